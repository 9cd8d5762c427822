/*
 * Shows the articles of one type, one per pregnancy week, and highlights the user's stored week.
 * start passes the type id and title as extras. initView sets the title, attaches the adapter and
 * asks the presenter to load. The presenter later calls showArticles with the results, and tapping
 * an article opens its details page.
 */
package com.obrivex.gravida.ui.article

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.PregnancyArticleBeen
import com.obrivex.gravida.ui.activity.ArticleDetailsActivity
import com.obrivex.gravida.ui.activity.SpecialDetailsActivity
import com.obrivex.gravida.ui.dialog.PurchaseHintDialog
import com.obrivex.gravida.utils.SharedPrefUtil

import kotlinx.android.synthetic.main.activity_article_list.*

class ArticleListActivity : BaseMVPActivity<ArticleListPresenterImpl>(), ArticleListContract.View {

    companion object {
        /**
         * Extras are read back by key: typeId feeds the presenter request and title becomes the
         * header text.
         */
        fun start(context: Context, typeId: String, title: String) {
            val intent = Intent(context.applicationContext, ArticleListActivity::class.java)
            intent.putExtra("typeId", typeId)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override val mPresenter: ArticleListPresenterImpl by lazy { ArticleListPresenterImpl(this) }

    override fun getLayoutId(): Int
        = R.layout.activity_article_list

    private val typeId by lazy { intent.getStringExtra("typeId") }

    private val purchaseHintDialog by lazy {
        PurchaseHintDialog { id ->
            //点击购买
            SpecialDetailsActivity.start(this, id)
        }
    }


    // showArticles refills this list in place rather than reassigning it, and the adapter is built
    // once from this same list.
    private val dataList: MutableList<PregnancyArticleBeen> by lazy {
        ArrayList<PregnancyArticleBeen>()
    }

    private val adapter by lazy {
        ArticleAdapter(this, dataList) { bean ->
            ArticleDetailsActivity.start(this, bean.articleId, bean.articleTitle,bean.articleContentType)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvTitle.text = intent.getStringExtra("title")
        mRecyclerView.adapter = adapter
        mPresenter.loadArticles(typeId)
    }


    override fun showArticles(list: List<PregnancyArticleBeen>) {
        dataList.clear()
        dataList.addAll(list)
        // mark the last article of the stored pregnancy week as selected
        val last = dataList.lastOrNull {
            it.pregnantWeek == SharedPrefUtil.open("GRAVIDA_PREGNANCY")
                .getInt("pregnancy_week").toString()
        }
        last?.isSelect = true
        adapter.notifyDataSetChanged()

        if (dataList.isEmpty()) {
            getMultipleStatusView()?.showEmpty()
        } else {
            getMultipleStatusView()?.showContent()
        }

        // Scrolling uses the first match, while the highlight above goes to the last match. For
        // example, with articles for weeks 3, 5, 5 and stored week 5, index 2 is marked and the
        // list scrolls to index 1.
        mRecyclerView.scrollToPosition(dataList.indexOfFirst {
            it.pregnantWeek == SharedPrefUtil.open("GRAVIDA_PREGNANCY")
                .getInt("pregnancy_week").toString()
        })
    }

    override fun showArticleBuy(been: ArticleBuyBeen) {
    }
}
