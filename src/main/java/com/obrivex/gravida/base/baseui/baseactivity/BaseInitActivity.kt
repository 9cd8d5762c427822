/*
 * Gives BaseActivity's status-bar and toolbar hooks concrete defaults: an opaque white status bar
 * with light-mode icons, and a toolbar used as the action bar with a back arrow. The
 * lightStatusBar flag feeds setStatusBar. setLightStatusBar changes the flag and reapplies the
 * whole status bar.
 */
package com.obrivex.gravida.base.baseui.baseactivity

import android.os.Build
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.view.WindowManager
import com.obrivex.gravida.R

abstract class BaseInitActivity : BaseActivity() {

    override fun getStatusBarColor(): Int {
        return ContextCompat.getColor(this, R.color.color_FFFFFF)
    }

    /**
     * Set when the object is constructed, before onCreate first calls setStatusBar, so that first
     * pass uses the light-status-bar flag.
     */
    private var lightStatusBar = true

    /**
     * Can be called after onCreate. It reruns setStatusBar with the current transparency and color
     * instead of toggling only the icon flag.
     */
    fun setLightStatusBar(isLight: Boolean) {
        this.lightStatusBar = isLight
        setStatusBar(isTransparentStatus(),getStatusBarColor())
    }

    override fun isTransparentStatus(): Boolean = false

    /**
     * 初始化toolbar
     */
    override fun initToolbar(toolbar: Toolbar?) {
        if (toolbar != null) {
            //设置默认没有标题
            toolbar.title = ""
            setSupportActionBar(toolbar)
            val supportActionBar = supportActionBar
            if (supportActionBar != null) {
                supportActionBar.setHomeButtonEnabled(true)
                supportActionBar.setDisplayHomeAsUpEnabled(true)
            }

            // The navigation arrow behaves like the system back button.
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }
    }

    override fun setStatusBar(isTransparent: Boolean,statusBarColor: Int) {
        //如果是透明状态栏
        if(isTransparent){
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // This assigns rather than ORs, so earlier systemUiVisibility flags are dropped. The
            // light-icon bit below is then added on top.
            window.decorView.systemUiVisibility = option
            //让窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices get only a
        // color. In transparent mode they use color_half_transparent instead of full transparency.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(lightStatusBar){
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // Clears only the light-icon bit and keeps the layout flags set above.
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            if(isTransparent){
                window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
            } else{
                window.statusBarColor = statusBarColor
            }
        } else {
            if(isTransparent){
                window.statusBarColor = ContextCompat.getColor(this, R.color.color_half_transparent)
            } else {
                window.statusBarColor = statusBarColor
            }
        }
    }
}
