/*
 * Shows the splash layout, asks the presenter for splash data and, 2000 ms later, routes to
 * another screen by the userStatus saved in the "GRAVIDA" preferences. showBaseData writes that
 * status when the presenter delivers data, so the timed step reads whatever value is stored when
 * it fires. If the reply came within 2000 ms, that is the fresh value; otherwise it is the one
 * kept from an earlier launch. Error codes that trigger the login hint cancel the timed step
 * instead.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.BaseData
import com.obrivex.gravida.helper.LoginHintHelper
import com.obrivex.gravida.mvp.contract.SplashContract
import com.obrivex.gravida.mvp.presenter.SplashPrenterImpl
import com.obrivex.gravida.ui.dialog.LoginHintDialog
import com.obrivex.gravida.utils.SharedPrefUtil
import com.obrivex.gravida.utils.ToastUtils

/**
 * Description: 启动页
 */
class SplashActivity : BaseMVPActivity<SplashPrenterImpl>(), SplashContract.View {

    override val mPresenter: SplashPrenterImpl by lazy { SplashPrenterImpl(this) }

    private val delayMillis = 2000L

    companion object {

        fun start(context: Context) {

            val intent = Intent(context.applicationContext, SplashActivity::class.java)

            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_splash

    override fun initView(savedInstanceState: Bundle?) {

        mPresenter.fetchSplashData()

        super.initView(savedInstanceState)

        // After 2000 ms, route by the stored userStatus. A login error and onDestroy cancel this
        // pending step.
        handler.postDelayed({

            // -2 is returned when no status has been stored
            val userStatus = SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2)

            // Values outside -2 to 2, for example 3, match no branch, so no screen is opened and
            // the splash stays up.
            when (userStatus) {

                -1 -> {

                    // Rewritten to 0 before leaving, so a later launch goes to MainActivity unless
                    // new data stores -1 again.
                    SharedPrefUtil.open("GRAVIDA").putInt("userStatus", 0)

                    LoginReadyPregnantActivity.start(this)

                    finish()
                }

                -2 -> {

                    MainActivity.start(this)

                    finish()
                }

                0, 1, 2 -> {

                    MainActivity.start(this)

                    finish()
                }
            }

        }, delayMillis)
    }

    override fun showError(errorCode: String?, errorMsg: String?) {

        // A null errorCode skips the code check and only shows errorMsg as a toast, the same as
        // any unlisted code.
        if (errorCode != null) {

            when (errorCode) {

                "0x003", "0x110", "0x120" -> {

                    LoginHintHelper.getInstance().show(supportFragmentManager, LoginHintDialog::class.java.simpleName)

                    // The login hint cancels the pending navigation, leaving the splash on screen under it.
                    handler.removeCallbacksAndMessages(null)
                }

                else -> {

                    ToastUtils.createInstance().show(errorMsg)

                }
            }

        } else {

            ToastUtils.createInstance().show(errorMsg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the pending routing step so it cannot start another activity after this one is
        // destroyed.
        handler.removeCallbacksAndMessages(null)

        finish()
    }

    override fun showBaseData(data: BaseData) {

        val userStatus = data.userStatus

        SharedPrefUtil.open("GRAVIDA").putInt("userStatus", userStatus)
    }

}
