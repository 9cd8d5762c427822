/*
 * Shows a paged list of articles for one special, taken from the intent's "id" and "title" extras,
 * and routes each tap either straight to article details or through a purchase check first.
 * Initial load, refresh and load-more all ask the presenter for page current with a page size of
 * 20. The presenter answers through showArticles, which fills or extends dataList behind the
 * adapter and advances current. For type 1 articles the presenter answers through showBuyInfo,
 * which opens details if bought and otherwise shows a hint dialog leading to
 * SpecialDetailsActivity.
 */
package com.obrivex.gravida.ui.activity

import android.graphics.Color
import android.os.Bundle
import com.obrivex.gravida.extends_.finishAll
import androidx.recyclerview.widget.LinearLayoutManager
import android.widget.LinearLayout

import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.ArticleAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.mvp.contract.SpecialArticleContract
import com.obrivex.gravida.mvp.presenter.SpecialArticlePresenterImpl
import com.obrivex.gravida.ui.dialog.PurchaseHintDialog
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.activity_special_article.*

class SpecialArticleActivity : BaseMVPActivity<SpecialArticlePresenterImpl>(), SpecialArticleContract.View {

    override val mPresenter: SpecialArticlePresenterImpl by lazy { SpecialArticlePresenterImpl(this) }

    override fun getPresenter(): SpecialArticlePresenterImpl {
        return mPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_special_article
    }

    lateinit var specialId: String

    // Next page to request, starting at 1; showArticles increments it after each delivered page
    // and onRefresh resets it.
    var current = 1

    // The adapter holds this same list, so any change here needs a notifyDataSetChanged to show on
    // screen.
    private val dataList by lazy { arrayListOf<ArticleBeen>() }
    private val adapter by lazy {
        ArticleAdapter(this@SpecialArticleActivity, dataList) { data: ArticleBeen, position: Int ->
            // Articles of type 1 go through the purchase check first
            if (data.articleType == 1) {
                // The presenter replies through showBuyInfo with this same data.
                mPresenter.purchaseArticle(data)
            } else {
                ArticleDetailsActivity.start(this, data.id, data.title, data.contentType)
            }
        }
    }

    companion object {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // current already points one past the last loaded page, so this fetches the next one.
        mPresenter.loadArticles(specialId, current, 20)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting first makes showArticles treat the reply as page 1 and clear the old items.
        current = 1
        mPresenter.loadArticles(specialId, current, 20)
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // specialId is lateinit, so it must be set here before the first loadArticles call below.
        specialId = intent!!.getStringExtra("id")
        tvTitle.text = intent!!.getStringExtra("title")
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        mRecyclerView.addItemDecoration(
                SuperDividerItemDecoration.Builder(this)
                        .setDividerSize(10)
                        .setDividerColor(Color.WHITE)
                        .build()
        )
        mRecyclerView.adapter = adapter
        mPresenter.loadArticles(specialId, current, 20)
    }

    override fun showArticles(results: List<ArticleBeen>) {
        // On page 1 old items are dropped; an empty page 1 shows the empty view and returns with
        // current still 1.
        if (current == 1) {
            dataList.clear()
            if (results.isEmpty()) {
                adapter.notifyDataSetChanged()
                multipleStatusView?.showEmpty()
                mSmartRefreshLayout?.finishAll(true, false)
                return
            }
        }
        current++
        dataList.addAll(results)
        adapter.notifyDataSetChanged()
        // The second flag is true only for a full page: 20 results gives true, 13 gives false.
        mSmartRefreshLayout?.finishAll(true, results.size == 20)
    }

    // Lazy, so a single dialog instance is reused for every purchase hint this activity shows.
    private val purchaseHintDialog by lazy {
        PurchaseHintDialog {
            SpecialDetailsActivity.start(this, it)
        }
    }

    override fun showBuyInfo(result: ArticleBuyBeen, data: ArticleBeen) {
        if (result.asBuy) {
            ArticleDetailsActivity.start(this, data.id, data.title, data.contentType)
        } else {
            val supportFragmentManager = supportFragmentManager
            purchaseHintDialog.show(supportFragmentManager, PurchaseHintDialog::class.java.simpleName, result.specialId)
        }
    }

}
