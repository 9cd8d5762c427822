/*
 * Keeps one shared login-hint dialog and shows it only while no earlier show is pending.
 * getInstance creates the instance lazily with double-checked locking.
 */
package com.obrivex.gravida.helper

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.obrivex.gravida.ui.activity.LoginActivity
import com.obrivex.gravida.ui.dialog.LoginHintDialog

/*
单例模式：构造方法私有，应用程序运行过程中只有一个实例。
*/

class LoginHintHelper private constructor() {

    /**
     * Set after showing. Further show calls are ignored until the dialog's first callback clears
     * it.
     */
    private var shown: Boolean = false

    /*懒加载*/
    private val dialog: LoginHintDialog by lazy {
        // The second callback opens the login screen and finishes the caller when it is an
        // Activity.
        LoginHintDialog({ shown = false },
                { context ->
                    LoginActivity.start(context)
                    if (context is Activity) {
                        context.finish()
                    }
                }
        )
    }

    fun show(manager: FragmentManager, tag: String) {

        if (!shown) {
            dialog.showDialog(manager, tag)
            shown = true
        }
    }

    companion object {

        /*懒汉单例模式*/
        @Volatile private var instance: LoginHintHelper? = null
        fun getInstance(): LoginHintHelper {
            // The fast path skips the lock once created. Inside the lock the check repeats, so two
            // threads cannot both create an instance.
            if (instance != null) return instance!!
            synchronized(this) {
                return instance ?: LoginHintHelper().also {
                    instance = it
                }
            }
        }
    }
}
