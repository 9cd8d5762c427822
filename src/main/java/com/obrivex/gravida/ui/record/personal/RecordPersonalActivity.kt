/*
 * Hosts the personal record screen. The start function opens it, getLayoutId supplies its layout,
 * and the presenter is created lazily with this activity as its view, so nothing is built until
 * first use.
 */
package com.obrivex.gravida.ui.record.personal

import android.content.Context
import android.content.Intent
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity

class RecordPersonalActivity : BaseMVPActivity<RecordPersonalPresenterImpl>(), RecordPersonalContract.View {
    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext,RecordPersonalActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_record_personal
    }

    override val mPresenter: RecordPersonalPresenterImpl by lazy { RecordPersonalPresenterImpl(this) }

}
