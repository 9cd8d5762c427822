/*
 * Loads a page into a web view under a title, both read from the "path" and "title" extras that
 * start() puts on the intent.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseInitActivity
import kotlinx.android.synthetic.main.activity_web.*

/** 通用的WebView */
class WebActivity : BaseInitActivity() {

    companion object {
        fun start(context: Context, path: String, title: String) {
            val intent = Intent(context.applicationContext, WebActivity::class.java)
            intent.putExtra("path", path)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = intent?.getStringExtra("title")
        // When the path extra is absent, toString() on the null value yields the text "null", and
        // that is what gets loaded.
        mWebView.loadUrl(intent?.getStringExtra("path").toString())
    }
}
