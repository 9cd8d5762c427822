/*
 * Hosts four tab pages in a ViewPager and keeps four nav views in step with the page shown,
 * choosing the first page from a stored userStatus. initView registers the bus, sends a heartbeat,
 * builds the pages, tints the status bar per page, selects the tab given by the "showIndex" extra,
 * requests storage permissions and runs an update check only when they are granted, then loads a
 * notice. onNewIntent and bus events reselect tabs later. The presenter reports back through
 * showNotice and showVersion. Back must be pressed twice within 2000 ms to call
 * finishAllActivities.
 */
package com.obrivex.gravida.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dratetix.lib_base.versionCode
import com.dratetix.lib_base.versionName
import androidx.viewpager.widget.ViewPager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.dratetix.lib_version.UpdateHelper
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.PageAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQHeartBeen
import com.obrivex.gravida.entity.request.VersionBeen
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.mvp.contract.MainContract
import com.obrivex.gravida.mvp.presenter.MainPresenterImpl
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.dialog.VersionDialog
import com.obrivex.gravida.ui.fragment.HomeFragment
import com.obrivex.gravida.ui.fragment.KnowledgeFragment
import com.obrivex.gravida.ui.fragment.MineFragment
import com.obrivex.gravida.ui.activity.home.pregnant.PregnantHomePageFragment
import com.obrivex.gravida.ui.fragment.ToolsFragment
import com.obrivex.gravida.utils.AppManager
import com.obrivex.gravida.utils.SharedPrefUtil
import com.obrivex.gravida.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 主界面
 */
class MainActivity : BaseMVPActivity<MainPresenterImpl>(), MainContract.View {
    override val mPresenter: MainPresenterImpl by lazy {
        MainPresenterImpl(this)
    }


    private val rxPermissions: RxPermissions by lazy {
        RxPermissions(this)
    }


    // selectTab uses each view's index here as the pager position, so this order must match the
    // order of pages in fragmentList.
    private val tabViewArray: Array<View> by lazy {
        arrayOf<View>(
            nvHome,
            nvTools,
            nvKnowledge,
            nvMine
        )
    }

    // List order defines pager positions 0 to 3.
    private val fragmentList: MutableList<Fragment> by lazy {
        ArrayList<Fragment>()
    }
    private val versionDialog: VersionDialog by lazy {
        VersionDialog()
    }


    // Time of the last back press that showed the exit toast. Starting at 0 makes the first press
    // always show the toast.
    private var lastBackPressTime: Long = 0


    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        registerRxBus()
        super.initView(savedInstanceState)
        presenter.sendHeartbeat(RQHeartBeen(versionCode.toString(), versionName))
        setLightStatusBar(false)
        // Clearing first keeps a repeated initView from adding a second set of pages.
        fragmentList.clear()
        // -2 is returned when nothing is stored. Any value other than 1, including -2, picks
        // HomeFragment.
        val userStatus = SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2)
        if (userStatus != 1) {
            fragmentList.add(HomeFragment.newInstance())
        } else {
            fragmentList.add(PregnantHomePageFragment.newInstance())
        }
        fragmentList.add(ToolsFragment.newInstance())
        fragmentList.add(KnowledgeFragment.newInstance())
        fragmentList.add(MineFragment.newInstance())
        mUnScrollViewPager.adapter = PageAdapter(supportFragmentManager, fragmentList)
        // With four pages, a limit of 4 keeps every page retained while switching tabs.
        mUnScrollViewPager.offscreenPageLimit = 4
        mUnScrollViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Pages 1 and 2 pass true. Pages 0 and 3 pass false, matching the call made before the
            // pages were built.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        setLightStatusBar(false)
                    }
                    1 -> {
                        setLightStatusBar(true)
                    }
                    2 -> {
                        setLightStatusBar(true)
                    }
                    3 -> {
                        setLightStatusBar(false)
                    }
                }

            }
        })
        // A missing extra gives 0, the home tab. Values outside 0 to 3 select no nav view, and the
        // pager stays on its default page.
        val index = intent.getIntExtra("showIndex", 0)
        when (index) {
            0 -> selectTab(nvHome)
            1 -> selectTab(nvTools)
            2 -> selectTab(nvKnowledge)
            3 -> selectTab(nvMine)
        }

        //申请SDCard读写权限
        rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(object : Consumer<Boolean> {
            // t is true only when both permissions are granted. Only then does the check run,
            // sending the stored token in the "uetk" header to the version endpoint with
            // deviceType=1.
            override fun accept(t: Boolean) {
                if (t) {
                    UpdateHelper.Builder(this@MainActivity)
                        .addHeader(
                            "uetk",
                            SharedPrefUtil.open("GRAVIDA").getString("token")
                        )
                        .showToast(false)
                        .url(NetManager.getBaseUrl() + "sys/app-version/last?deviceType=1")
                        .build()
                        .check()

                }
            }
        })

        presenter.loadNotice()
    }

    override fun showNotice(msg: String) {
        // The trim is used only for the emptiness test, so a whitespace-only message shows
        // nothing, while other messages are shown untrimmed.
        if (!TextUtils.isEmpty(msg.trim())) {
            ToastUtils.createInstance().show(msg)
        }
    }

    override fun isTransparentStatus(): Boolean
        = true

    override fun getLayoutId(): Int
        = R.layout.activity_main

    // Public view of the lazily created mPresenter. The first access constructs it.
    val presenter: MainPresenterImpl
        get() = mPresenter

    // All four ids go to selectTab. Any other id is ignored.
    fun onNvClick(view: View) {
        when (view.id) {
            R.id.nvHome -> {
                selectTab(view)
            }
            R.id.nvTools -> {
                selectTab(view)
            }
            R.id.nvKnowledge -> {
                selectTab(view)
            }
            R.id.nvMine -> {
                selectTab(view)
            }
        }
    }

    // Marks the given view, clears the others and jumps to its page without animation. A view not
    // in tabViewArray stays selected while every tab is cleared and the page is unchanged.
    fun selectTab(view: View) {
        view.isSelected = true
        for ((position, item) in tabViewArray.withIndex()) {
            if (item != view) {
                item.isSelected = false
            } else {
                mUnScrollViewPager.setCurrentItem(position, false)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with lastBackPressTime 0, a press at 10000 ms shows the toast and stores
            // 10000. A press at 11500 ms gives 1500, which is not above 2000, so all activities
            // finish. Returning true keeps back from reaching super.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.createInstance().show("再按一次退出")
                lastBackPressTime = System.currentTimeMillis()
            } else {
                AppManager.getInstance().finishAllActivities()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        presenter.sendHeartbeat(RQHeartBeen(versionCode.toString(), versionName))
        // A null intent or a missing extra falls back to 0, the home tab.
        val index = intent?.getIntExtra("showIndex", 0) ?: 0
        when (index) {
            0 -> selectTab(nvHome)
            1 -> selectTab(nvTools)
            2 -> selectTab(nvKnowledge)
            3 -> selectTab(nvMine)
            else -> {
            }
        }
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        // After the base handling, a SHOW_TOOL event switches to the tools tab at index 1.
        if (msgEvent.event == MsgEvent.SHOW_TOOL) {
            selectTab(nvTools)
        }
    }

    companion object {
        /**
         * showIndex defaults to 0 and is read back as "showIndex" by initView or onNewIntent.
         */
        fun start(context: Context, showIndex: Int = 0) {
            val intent = Intent(context.applicationContext, MainActivity::class.java)
            intent.putExtra("showIndex", showIndex)
            context.startActivity(intent)
        }
    }

    override fun showVersion(version: VersionBeen) {
        // The dialog appears only for a version above the installed version code. Any value
        // equal to or below it shows the up-to-date toast.
        if (version.version > versionCode) {
            versionDialog.show3(supportFragmentManager, VersionDialog::class.java.simpleName, version)
        } else {
            ToastUtils.createInstance().show("当前已是最新版本")
        }
    }


}
