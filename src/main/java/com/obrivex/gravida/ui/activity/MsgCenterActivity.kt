/*
 * Shows a fixed, vertical list of three message categories and opens a detail screen for the
 * tapped one. The entries are built locally, not loaded through the presenter. The adapter's click
 * callback routes each entry by its id: "1" opens the reply screen, "2" opens the praise screen,
 * and any other id opens the system screen with the entry's title.
 */
package com.obrivex.gravida.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.MsgTypeAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.MsgTypeBeen
import com.obrivex.gravida.mvp.contract.MsgCenterContract
import com.obrivex.gravida.mvp.presenter.MsgCenterPresenterImpl
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.activity_msg_center.*

/**
 * 消息中心
 */
@SuppressLint("Registered")
class MsgCenterActivity : BaseMVPActivity<MsgCenterPresenterImpl>(), MsgCenterContract.View {
    override val mPresenter: MsgCenterPresenterImpl by lazy { MsgCenterPresenterImpl(this) }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, MsgCenterActivity::class.java))
        }
    }

    // Only the first two entries get an id; the third is left with whatever id MsgTypeBeen gives
    // by default, so it falls to the else branch below.
    private val dataList by lazy {
        mutableListOf(
                MsgTypeBeen(R.mipmap.ic_msg_reply, title = "回复", type = 1).apply { id = "1" },
                MsgTypeBeen(R.mipmap.ic_msg_praise, title = "赞", type = 1).apply { id = "2" },
                MsgTypeBeen(R.mipmap.ic_msg_notice, title = "通知", type = 2)
        )
    }

    private val adapter by lazy {
        // The position argument is ignored, so routing depends only on the entry's id and not on
        // its place in the list.
        MsgTypeAdapter(this, dataList) { been, _ ->
            when {
                been.id == "1" -> MsgReplyActivity.start(this)
                been.id == "2" -> MsgPraiseActivity.start(this)
                else -> MsgSystemActivity.start(this,been.title)
            }
        }
    }
    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // The decoration draws a 1-pixel line after every row, including the last one.
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.addItemDecoration(SuperDividerItemDecoration.Builder(this)
                .setDividerColor(ContextCompat.getColor(this,R.color.color_line))
                .setDividerSize(1)
                .setIncludeLast(true)
                .build())
        // This first read creates the lazy adapter, and with it the lazy dataList.
        mRecyclerView.adapter = adapter
    }

    override fun getLayoutId(): Int = R.layout.activity_msg_center
}
