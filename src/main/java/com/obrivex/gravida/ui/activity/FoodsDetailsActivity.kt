/*
 * Shows the detail rows for one food item that is passed in the launch Intent as a Parcelable,
 * with a tag that selects the kind of details. initView reads both extras, sets the title and asks
 * the presenter for the rows. The presenter returns them to showFoodDetails, which replaces the
 * list the adapter shows. The adapter's click lambda opens the correction screen for this item,
 * with a mode that depends on the tag.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.FoodsDetailsAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.mvp.contract.FoodsDetailsContract
import com.obrivex.gravida.mvp.presenter.FoodsDetailsPresenterImpl
import kotlinx.android.synthetic.main.activity_foods_details.*

/**
 * 食物详情的展示界面
 */
class FoodsDetailsActivity : BaseMVPActivity<FoodsDetailsPresenterImpl>(), FoodsDetailsContract.View {

    override val mPresenter: FoodsDetailsPresenterImpl by lazy { FoodsDetailsPresenterImpl(this) }
    private val dataList: MutableList<Any> by lazy {
        mutableListOf<Any>()
    }
    private val adapter: FoodsDetailsAdapter by lazy {
        FoodsDetailsAdapter(this, dataList) {
            //打开纠错页面
            ErrorCorrectionActivity.start(this, data.id, if (tag == 9999) {
                2
            } else {
                3
            })
        }
    }

    // Set in initView before the adapter is attached, so the click lambda can read its id.
    private lateinit var data: EatTypeBeen

    //跳转标记
    private var tag = 9999

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Replaces the field's initial 9999; a missing extra yields 0, while start() always writes
        // one, 9999 by default.
        tag = intent.getIntExtra("tag", 0)
        // Launching without the "data" extra throws here, so the screen never loads without an
        // item.
        data = intent?.getParcelableExtra<EatTypeBeen>("data") ?: throw Exception("参数错误！")
        tvTitle.text = data.name
        mRecyclerView.adapter = adapter
        mPresenter.loadDetails(data.id, tag)
    }

    //展示食物详情信息
    override fun showFoodDetails(data: List<Any>) {
        // Clearing first makes each result replace the rows shown before instead of adding to
        // them.
        dataList.clear()
        dataList.addAll(data)
        adapter.notifyDataSetChanged()
    }


    override fun getLayoutId(): Int = R.layout.activity_foods_details

    override fun getPresenter(): FoodsDetailsPresenterImpl = mPresenter

    companion object {
        fun start(context: Context, data: EatTypeBeen, tag: Int = 9999) {
            val targetIntent = Intent(context.applicationContext, FoodsDetailsActivity::class.java)
            targetIntent.putExtra("data", data)
            targetIntent.putExtra("tag", tag)
            context.startActivity(targetIntent)
        }
    }
}
