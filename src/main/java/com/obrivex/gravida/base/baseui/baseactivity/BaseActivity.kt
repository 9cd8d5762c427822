/*
 * Base activity for the screens that extend it. onCreate registers the activity with AppManager,
 * applies the status bar through the abstract hooks, inflates the layout, passes the optional
 * titleTb toolbar to initToolbar and then calls initView. onDestroy unregisters the activity. It
 * also provides keyboard helpers and an opt-in RxBus subscription whose events arrive in
 * onMsgEvent.
 */
package com.obrivex.gravida.base.baseui.baseactivity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.obrivex.gravida.R
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.net.RxBus
import com.obrivex.gravida.utils.AppManager
import io.reactivex.functions.Consumer

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 加入所有存活的Activity
        AppManager.getInstance().pushActivity(this)
        // Runs before setContentView, so the status-bar hooks must not rely on views from the
        // layout.
        setStatusBar(isTransparentStatus(),getStatusBarColor())
        val layoutId = getLayoutId()
        // A layout id of 0 or less skips inflation and leaves the content view to the subclass.
        if (layoutId > 0) {
            setContentView(layoutId)
        }

        // findViewById returns null when the layout has no titleTb view, which is why initToolbar
        // takes a nullable Toolbar.
        initToolbar(findViewById(R.id.titleTb))

        // Called last, so the layout and toolbar are already in place.
        initView(savedInstanceState)

    }

    /***
     * 设置状态栏颜色
     * isTransparent 透明
     * @param statusBarColor 状态栏背景
     */
    abstract fun setStatusBar (isTransparent: Boolean,statusBarColor: Int)

    abstract fun getStatusBarColor (): Int

    // 是否显示透明状态栏
    abstract fun isTransparentStatus () :Boolean

    //布局id
    abstract fun getLayoutId(): Int

    /***
     * 设置Toolabr
     */
    abstract fun initToolbar(toolbar: Toolbar?)

    //初始化
    abstract fun initView(savedInstanceState: Bundle?)

    fun showSoftInput(view: View){
        val img = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        img.showSoftInput(view, 0) }

    /**
     * onCreate does not call this, so a subclass must call it for MsgEvent posts to reach
     * onMsgEvent.
     */
    @SuppressLint("CheckResult")
    fun registerRxBus() {
        //注册接收MsgEvent对象
        RxBus.getInstance().observeEvent(this, MsgEvent::class.java)
            .subscribe(Consumer<MsgEvent> {
                // A handler exception is logged here so the subscription stays active; stream
                // errors are logged by the consumer below.
                try {
                    onMsgEvent(it)
                } catch (e: Exception) {
                    Log.e("BaseActivity", "onMsgEvent failed", e)
                }
            }, Consumer<Throwable> {
                Log.e("BaseActivity", "MsgEvent stream error", it)
            })
    }

    /**
     * Empty by default, so received events are dropped unless a subclass overrides this.
     */
    open fun onMsgEvent(msgEvent: MsgEvent) {

    }
    fun closeKeyBord(view: View? = null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no view given, the window's decor view supplies the token. peekDecorView returns
        // null before the decor exists, and in that case nothing is hidden.
        if(view == null){
            val view = window.peekDecorView()
            view?.let { imm.hideSoftInputFromWindow(view.windowToken,0) }
        } else{
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

    }

    override fun onDestroy() {
        // 关闭当前Activity
        AppManager.getInstance().finishActivity(this)
        super.onDestroy()
    }
}
