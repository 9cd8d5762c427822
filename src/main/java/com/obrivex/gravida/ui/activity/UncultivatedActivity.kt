/*
 * Shows a screen built only from the activity_uncultivated layout; start() launches it with no
 * extras and initView does no setup, so everything displayed comes from that layout.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseInitActivity

class UncultivatedActivity : BaseInitActivity() {


    companion object {
        fun start(context: Context) {
            val intent = Intent(context.applicationContext, UncultivatedActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_uncultivated

    override fun initView(savedInstanceState: Bundle?) {

    }
}
