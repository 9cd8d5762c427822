/*
 * Settings screen with three actions: signing out, showing and clearing the cache size, and
 * checking for a newer app version. Signing out asks the presenter to log out, opens the login
 * screen, closes MainActivity and wipes stored preferences before finishing. The update check runs
 * only after storage permissions are granted and is handed to UpdateHelper with the saved token as
 * a header. showVersion, from the view contract, opens the version dialog when a higher version
 * arrives.
 */
package com.obrivex.gravida.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obrivex.gravida.extends_.clickWithTrigger
import com.dratetix.lib_base.versionCode
import com.dratetix.lib_version.UpdateHelper
import com.obrivex.gravida.R
import com.obrivex.gravida.app.SharedPreferencesHelper
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.VersionBeen
import com.obrivex.gravida.mvp.contract.SystemSettingContract
import com.obrivex.gravida.mvp.presenter.SystemSettingPresenterImpl
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.dialog.VersionDialog
import com.obrivex.gravida.utils.AppManager
import com.obrivex.gravida.utils.DataCleanManager
import com.obrivex.gravida.utils.SharedPrefUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_system_setting.*

/**
 * Description: 系统设置页
 */
class SystemSettingActivity : BaseMVPActivity<SystemSettingPresenterImpl>(), SystemSettingContract.View {

    override val mPresenter: SystemSettingPresenterImpl by lazy { SystemSettingPresenterImpl(this) }

    private val rxPermissions by lazy { RxPermissions(this) }

    // One dialog instance is kept and reused for every showVersion call.
    private val versionDialog by lazy { VersionDialog() }

    companion object {

        fun start(context: Context) {

            val intent = Intent(context.applicationContext, SystemSettingActivity::class.java)

            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_system_setting

    override fun initView(savedInstanceState: Bundle?) {

        super.initView(savedInstanceState)

        btSignOut.clickWithTrigger {

            mPresenter.logout()

            LoginActivity.start(this@SystemSettingActivity)

            // MainActivity is finished so it no longer sits behind the login screen in the back
            // stack.
            AppManager.getInstance().finishActivityOfClass(MainActivity::class.java)

            // Stored preferences are cleared only after logout has been requested and the login
            // screen launched.
            SharedPreferencesHelper.removeAll()

            finish()

        }

        tvCache.text = DataCleanManager.getCacheSize(this)

        cacheLl.clickWithTrigger {

            DataCleanManager.clearCache(this@SystemSettingActivity)

            // The label is set to a fixed zero text instead of measuring the cache again after
            // clearing.
            tvCache.text = "0.0M"

        }

        llUpdate.clickWithTrigger {

            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {

                // True only when both storage permissions are granted; on denial nothing happens
                // and no message is shown.
                if (it) {

                    val builder = UpdateHelper.Builder(this@SystemSettingActivity).showToast(true)

                    val token = SharedPrefUtil.open("GRAVIDA").getString("token")

                    // Query the latest app version
                    builder.addHeader("uetk", token)
                            .url(NetManager.getBaseUrl() + "sys/app-version/last?deviceType=1")
                            .build().check()

                }

            }
        }

    }

    override fun showVersion(result: VersionBeen) {

        // The dialog appears only when result.version is greater than the installed version code.
        // Otherwise nothing is shown.
        if (result.version > versionCode) {

            versionDialog.show3(supportFragmentManager, VersionDialog::class.java.simpleName, result)
        }

    }

}
