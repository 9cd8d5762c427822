/*
 * Shows one special topic: its cover, title, introductions, subscribe state and a list of its
 * articles. The topic comes from the "id" extra put by start. Both initView and onNewIntent ask
 * the presenter for the package details and for a page of 20 articles with current at 1, and the
 * presenter answers through the View callbacks below. Taps on paid articles and on the subscribe
 * button go through presenter checks first. When an item is not bought, a purchase dialog opens,
 * and confirming it rechecks the buy status.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.finishAll
import com.obrivex.gravida.extends_.loadGlide
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.ArticleAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.entity.response.SeniorPackageBeen
import com.obrivex.gravida.mvp.contract.SpecialDetailsContract
import com.obrivex.gravida.mvp.presenter.SpecialDetailsPresenterImpl
import com.obrivex.gravida.net.RxBus
import com.obrivex.gravida.ui.dialog.PurchaseHintDialog
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.activity_special_details.*

class SpecialDetailsActivity : BaseMVPActivity<SpecialDetailsPresenterImpl>(), SpecialDetailsContract.View {

    companion object {
        fun start(context: Context, id: String) {
            val intent = Intent(context.applicationContext, SpecialDetailsActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override val mPresenter: SpecialDetailsPresenterImpl by lazy { SpecialDetailsPresenterImpl(this) }
    private val dataList: MutableList<ArticleBeen> by lazy { mutableListOf<ArticleBeen>() }
    private val adapter: ArticleAdapter by lazy {
        ArticleAdapter(this, dataList) { item, _ ->
            if (item.articleType == 1) {
                mPresenter.buyArticle(item)
            } else {
                ArticleDetailsActivity.start(this, item.id, item.title, item.contentType)
            }
        }
    }
    private val purchaseHintDialog: PurchaseHintDialog by lazy {
        // The dialog hands back an id, and the buy status of that id is checked again.
        PurchaseHintDialog { id -> mPresenter.checkBuyStatus(listOf(id)) }
    }

    private lateinit var specialId: String
    // Page number for the next article request: 1 means first page, and showArticles increments it
    // after each page it keeps.
    private var current = 1

    override fun isTransparentStatus(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_special_details

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mSmartRefreshLayout?.setEnableRefresh(false)
        mSmartRefreshLayout?.setEnableLoadMore(false)
        specialId = intent!!.getStringExtra("id")
        // click listener helper, default options
        ivBack.clickWithTrigger { onBackPressed() }
        // Scrolling is turned off in both directions, so the list never scrolls by itself.
        rcvKnowledge.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean = false
            override fun canScrollVertically(): Boolean = false
        }
        rcvKnowledge.addItemDecoration(SuperDividerItemDecoration.Builder(this)
                .setDividerSize(16)
                .setDividerColor(Color.WHITE)
                .build())
        rcvKnowledge.adapter = adapter
        tvSubscribe.clickWithTrigger {
            // The selected state mirrors asBuy from showPackageDetails, so a subscribed topic goes
            // to checkFavoriteStatus and an unsubscribed one to checkBuyStatus.
            if (tvSubscribe.isSelected) {
                mPresenter.checkFavoriteStatus(listOf(specialId))
            } else {
                mPresenter.checkBuyStatus(listOf(specialId))
            }
        }
        mPresenter.loadPackageDetail(specialId)
        mPresenter.loadArticles(specialId, current, 20)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Resetting to 1 makes showArticles treat the reply as a first page and clear the previous
        // topic's articles.
        current = 1
        specialId = intent!!.getStringExtra("id")
        mPresenter.loadPackageDetail(specialId)
        mPresenter.loadArticles(specialId, current, 20)
    }

    override fun showArticles(results: List<ArticleBeen>) {
        // Only a first page clears the list; an empty first page shows the empty state, stops
        // load-more and leaves current at 1.
        if (current == 1) {
            dataList.clear()
            if (results.isEmpty()) {
                multipleStatusView?.showEmpty()
                mSmartRefreshLayout?.finishAll(true, false)
                return
            }
        }
        // For example, 20 results on page 1 move current to 2 and keep load-more on, while 7
        // results turn it off.
        current++
        dataList.addAll(results)
        adapter.notifyDataSetChanged()
        // a full page means more may follow
        mSmartRefreshLayout?.finishAll(true, results.size == 20)
    }

    override fun showPackageDetails(result: SeniorPackageBeen) {
        // load the cover image with default options
        ivCover.loadGlide(result.backImage)

        tvKnowledge.text = "${result.articleNum}个知识点"
        tvTitle.text = result.specialName
        ftDoctorIntroduce.setText(result.doctorIntroduction)
        ftSpecialIntroduce.setText(result.specialIntroduction)
        // The selected state here later decides which check the subscribe button triggers.
        tvSubscribe.isSelected = result.asBuy
        tvSubscribe.text = if (result.asBuy) "已订阅" else "订阅"
    }

    override fun showBuyInfo(result: ArticleBuyBeen, data: ArticleBeen) {
        if (result.asBuy) {
            ArticleDetailsActivity.start(this, data.id, data.title, data.contentType)
        } else {
            // The topic's specialId is passed, not the article's, so confirming the dialog checks
            // the whole topic.
            purchaseHintDialog.show(supportFragmentManager, PurchaseHintDialog::class.java.simpleName, result.specialId, "是否订阅该专题？")
        }
    }

    override fun showBuyResult(success: Boolean) {
        // Flips the current state rather than setting it from success, then posts a refresh event
        // so other listeners reload.
        tvSubscribe.isSelected = !tvSubscribe.isSelected
        tvSubscribe.text = "已订阅"
        // notify listeners that the subscription state changed
        RxBus.getInstance().post(MsgEvent(MsgEvent.SENIOR_REFRESH))
    }

    override fun showCancelResult(success: Boolean) {
        // Mirrors showBuyResult, setting the label back to the unsubscribed text and posting the
        // same refresh event.
        tvSubscribe.isSelected = !tvSubscribe.isSelected
        tvSubscribe.text = "订阅"
        RxBus.getInstance().post(MsgEvent(MsgEvent.SENIOR_REFRESH))
    }
}
