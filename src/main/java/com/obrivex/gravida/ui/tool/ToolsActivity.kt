package com.obrivex.gravida.ui.tool

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseInitActivity
import com.obrivex.gravida.ui.tool.pregnancy.PregnancyToolsFragment
import com.obrivex.gravida.ui.tool.ready.ReadyToolsFragment
import com.obrivex.gravida.utils.SharedPrefUtil

class ToolsActivity : BaseInitActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context.applicationContext, ToolsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_tools

    // A stored userStatus of 1 (pregnant) shows the pregnancy tools, any other value the ready
    // tools, as MainActivity picks its Home page.
    override fun initView(savedInstanceState: Bundle?) {
        val fragment = if (SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2) == 1) {
            PregnancyToolsFragment.newInstance()
        } else {
            ReadyToolsFragment.newInstance()
        }
        // After a restore the fragment manager has brought the page back already.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.flContent, fragment).commit()
    }
}
