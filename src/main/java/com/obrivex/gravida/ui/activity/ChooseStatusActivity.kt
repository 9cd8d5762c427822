/*
 * Offers two status choices on start-up. Only the first one saves a status, 0 under "userStatus"
 * in the "GRAVIDA" preferences, and then opens LoginReadyPregnantActivity. The second choice stays
 * on this screen and shows a toast.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseInitActivity
import com.obrivex.gravida.utils.SharedPrefUtil
import com.obrivex.gravida.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_choose_status.*

class ChooseStatusActivity : BaseInitActivity() {

    override fun initView(bundle: Bundle?) {
        tvReadyPregnant.clickWithTrigger {
            // The preference write happens before the next screen is started.
            SharedPrefUtil.open("GRAVIDA").putInt("userStatus", 0)
            LoginReadyPregnantActivity.start(this)
        }
        tvPregnantIng.clickWithTrigger {
            ToastUtils.createInstance().show("暂未开放！")
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_choose_status


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, ChooseStatusActivity::class.java))
        }
    }
}
