/*
 * Shows the user's profile screen: avatar, nickname and phone number come from the presenter, and
 * a status section depends on the "userStatus" int stored in the "GRAVIDA" preferences. initView
 * registers for bus events and sets each entry to open an activity or the contact dialog. The
 * first lazyLoad loads the user info, refreshes the status views and clears tag. After that, every
 * onResume repeats both steps. A PERIOD_RESET2 event refreshes only the status views.
 */
package com.obrivex.gravida.ui.fragment

import android.annotation.SuppressLint
import android.view.View

import com.obrivex.gravida.R
import com.obrivex.gravida.app.SharedPreferencesHelper
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.entity.response.UserInfoBeen
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.loadUserRoundImage
import com.obrivex.gravida.mvp.contract.MineContract
import com.obrivex.gravida.mvp.presenter.MinePresenterImpl
import com.obrivex.gravida.ui.activity.HelpActivity
import com.obrivex.gravida.ui.activity.LoginPregnantIngActivity
import com.obrivex.gravida.ui.activity.MsgCenterActivity
import com.obrivex.gravida.ui.activity.MyCollectActivity
import com.obrivex.gravida.ui.activity.MyIllsActivity
import com.obrivex.gravida.ui.activity.MySpecialActivity
import com.obrivex.gravida.ui.activity.PersonalCenterActivity
import com.obrivex.gravida.ui.activity.RemindSettingActivity
import com.obrivex.gravida.ui.activity.SetMensesInfoActivity
import com.obrivex.gravida.ui.activity.SystemSettingActivity
import com.obrivex.gravida.ui.dialog.ContactDialog
import com.obrivex.gravida.utils.SharedPrefUtil

import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseMVPFragment<MinePresenterImpl>(), MineContract.View {

    // Created on first access with this fragment as its view, and getPresenter hands back this
    // same instance.
    override val mPresenter by lazy { MinePresenterImpl(this) }


    // Built once and reused on every tap of tvContact.
    private val contactDialog by lazy {
        ContactDialog()
    }

    // Stays true until the first lazy load has run
    private var tag: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun getPresenter(): MinePresenterImpl {
        return mPresenter
    }


    companion object {
        fun newInstance(): MineFragment =
            MineFragment()
    }

    override fun initView(view: View) {
        // Registers for bus events so that onMessageEvent receives MsgEvent before the base class
        // finishes its view setup.
        registerRxBus()
        super.initView(view)

        ivHead.clickWithTrigger{
           PersonalCenterActivity.start(mContext)
        }


        tvRemind.clickWithTrigger {
            RemindSettingActivity.start(mContext)

        }

        tvMyCollect.clickWithTrigger {
            MyCollectActivity.start(mContext)

        }

        tvHelp.clickWithTrigger {
            HelpActivity.start(mContext)

        }

        tvContact.clickWithTrigger {
            // The dialog is tagged with ContactDialog's simple class name in the child fragment
            // manager.
            contactDialog.showDialog(childFragmentManager, ContactDialog::class.java.simpleName)
        }


        ivMsg.clickWithTrigger {
            MsgCenterActivity.start(mContext)

        }

        tvSystemSetting.clickWithTrigger {
            SystemSettingActivity.start(mContext)

        }


        tvSpecial.clickWithTrigger {
            MySpecialActivity.start(mContext)

        }

        tvMyIlls.clickWithTrigger {
            MyIllsActivity.start(mContext)

        }


        tvSetting.clickWithTrigger {
            // Read on every tap, so a status changed since the view was built still applies. A
            // missing key gives -2, which matches no branch, so the tap does nothing.
            val userStatus = SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2)
            when(userStatus){
                // Statuses 0 and 2 both go to the menses settings. Any value other than 0, 1 or 2
                // falls through silently.
                0,2 -> {
                    SetMensesInfoActivity.start(mContext)
                }


                1->{
                    LoginPregnantIngActivity.start(mContext)
                }
            }

        }


    }


    @SuppressLint("SetTextI18n")
    override fun lazyLoad() {
        // One-shot guard: later reloads come from onResume once tag is false.
        if (tag) {
            tag = false
            mPresenter.loadUserInfo()
            refreshStatusViews()
        }

    }

    fun refreshStatusViews() {
        // Any value other than 0, 1 or 2, including the -2 default, leaves the views as inflated.
        val userStatus = SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2)
        when(userStatus){
            1->{
                tvSetting.text = "修改预产期设置"
                tvReady.text = "怀孕中"
                // tvPercent is shown only for status 0.
                tvPercent.visibility = View.GONE
            }

            0->{
                tvSetting.text = "修改经期设置"
                tvReady.text = "备孕中"
                tvPercent.visibility = View.VISIBLE
                // The percent is read when this runs, so a stored value of 30 shows as "今日好孕率30%".
                tvPercent.text = "今日好孕率${SharedPreferencesHelper.percent}%"
            }

            2->{
                tvSetting.text = "修改经期设置"
                tvReady.text = "已生产"
                tvPercent.visibility = View.GONE
            }
        }
    }


    // On the first resume tag is still true, so nothing reloads here and lazyLoad does the first
    // load.
    override fun onResume() {
        // The qualifier picks BaseMVPFragment's onResume.
        super<BaseMVPFragment>.onResume()
        // Reload on every resume once the first lazy load has happened
        if (!tag) {
            mPresenter.loadUserInfo()
            refreshStatusViews()
        }
    }

    override fun showUserInfo(been: UserInfoBeen) {
        // Called back by the presenter after loadUserInfo.
        ivHead.loadUserRoundImage(been.userAvatar)
        tvName.text = been.nickName

        tvAccount.text = been.telNo
    }

    override fun onMessageEvent(event: MsgEvent) {
        super.onMessageEvent(event)
        // Only PERIOD_RESET2 is handled here. Other events reach only the base handler.
        when (event.event) {
            MsgEvent.PERIOD_RESET2 -> {
                refreshStatusViews()
            }
        }
    }

    override fun onDestroyView() {
        // Only delegates to the base class.
        super<BaseMVPFragment>.onDestroyView()
    }

}
