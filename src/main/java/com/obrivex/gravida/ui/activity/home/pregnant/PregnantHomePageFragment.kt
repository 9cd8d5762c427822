/*
 * Shows the pregnancy home page as a RecyclerView whose position 0 is always a header item,
 * followed by content items supplied by the presenter. lazyLoad asks the presenter for today's
 * calendar and home data, which come back through showCalendar and showPregnantHome. Calendar data
 * reaches the header only once the adapter's initHead callback has created headController. Item
 * clicks open activities directly, except paid articles, which go through presenter.loadArticleBuy
 * and return in showArticleAndGeneralize. The forceRefresh flag is set by lazyLoad and by one bus
 * event, and cleared by the next showCalendar.
 */
package com.obrivex.gravida.ui.activity.home.pregnant

import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.CalendarBeen
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.ui.activity.ArticleDetailsActivity
import com.obrivex.gravida.ui.activity.DailyLearnActivity
import com.obrivex.gravida.ui.activity.SeniorPackageActivity
import com.obrivex.gravida.ui.activity.SpecialDetailsActivity
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen
import com.obrivex.gravida.ui.article.ArticleListActivity
import com.obrivex.gravida.ui.dialog.PurchaseHintDialog
import com.obrivex.gravida.ui.pregnancychange.PregnancyChangeActivity
import com.obrivex.gravida.utils.LogUtils
import com.obrivex.gravida.app.ToolsHelper
import kotlinx.android.synthetic.main.fragment_pregnant_home_page.*

class PregnantHomePageFragment : BaseMVPFragment<PregnantHomePagePresenterImpl>(),
        PregnantHomePageContract.View {
    companion object {
        fun newInstance(): PregnantHomePageFragment {
            return PregnantHomePageFragment()
        }
    }

    override val mPresenter by lazy { PregnantHomePagePresenterImpl(this) }
    override fun getPresenter(): PregnantHomePagePresenterImpl {
        return mPresenter
    }

    // Starts with a single HeadBeen at index 0; showPregnantHome relies on that header staying at
    // position 0.
    private val dataList: MutableList<PregnantBeen.PregnantHomeIm> by lazy { mutableListOf<PregnantBeen.PregnantHomeIm>(PregnantBeen.HeadBeen()) }

    private val adapter by lazy {
        PregnantHomeAdapter(
                mContext,
                dataList,
                initHead = {
                    if (headController == null) {
                        // Only the first initHead callback creates the controller; later ones are
                        // ignored. Until then it stays null and summary types 1-3 do nothing.
                        headController = HeadController(this, it)
                    }
                },
                onGeneralizeClick = {
                    handleSummary(it)
                },
                onGridItemClick = {
                    ToolsHelper.openTool(mContext, it.id)
                },
                onArticleClick = {
                    if (it.summaryType == 1) {
                        ArticleDetailsActivity.start(mContext, it.articleId, it.articleTitle, it.articleContentType)
                    } else if (it.summaryType == 4) {
                        // Type 4 articles are not opened here; the presenter's purchase check
                        // answers through showArticleAndGeneralize.
                        getPresenter().loadArticleBuy(it)
                    }
                },
                onTitleClick = {
                    if (it.id == "1") {
                        DailyLearnActivity.start(mContext)
                    }
                }
        ) {
            // The trailing lambda opens an article from the item's id, title and contentType.
            ArticleDetailsActivity.start(mContext, it.id, it.title, it.contentType)
        }
    }
    private var headController: HeadController? = null
    private var forceRefresh = false
    override fun getLayoutId(): Int = R.layout.fragment_pregnant_home_page

    override fun initView(view: View) {
        super.initView(view)
        registerRxBus()
        mRecyclerView.adapter = adapter
    }

    override fun showCalendar(list: List<CalendarBeen>, isRefresh: Boolean) {
        // If headController does not exist yet, this data is dropped, yet forceRefresh is still
        // cleared below.
        headController?.setCalendarData(list, isRefresh, forceRefresh)
        // Clearing the flag here means only the first calendar response after lazyLoad or the
        // refresh event passes true.
        if (forceRefresh) {
            forceRefresh = false
        }
    }

    override fun showPregnantHome(list: List<PregnantBeen.PregnantHomeIm>) {
        // Keep only the header item, then append the new content
        val oldCount = dataList.size - 1
        dataList.removeAll { it !is PregnantBeen.HeadBeen }
        dataList.addAll(list)
        adapter.notifyItemRangeRemoved(1, oldCount)
        adapter.notifyItemRangeInserted(1, list.size)
    }

    override fun showArticleAndGeneralize(article: ArticleBuyBeen, generalize: PregnantBeen.GeneralizeBeen) {
        if (article.asBuy) {
            ArticleDetailsActivity.start(mContext, generalize.articleId, generalize.articleTitle, generalize.articleContentType)
        } else {
            // The purchase dialog gets the article's specialId; its callback below opens
            // SpecialDetailsActivity with the value it passes back.
            purchaseHintDialog.show(childFragmentManager, PurchaseHintDialog::class.java.simpleName, article.specialId)
        }
    }

    fun loadData(time: Long, isRefresh: Boolean) {
        getPresenter().loadCalendar(time, isRefresh)
    }


    override fun lazyLoad() {
        // Set before loadData so that the showCalendar reply to this request sees true.
        forceRefresh = true
        loadData(System.currentTimeMillis(), false)
        getPresenter().loadPregnantHome(System.currentTimeMillis())
    }

    private fun handleSummary(it: PregnantBeen.GeneralizeBeen) {
        // Types 1 to 3 do nothing while headController or getCurrentInfo() is null. Inside run,
        // pregnantWeek comes from the current info, while it is still the clicked GeneralizeBeen.
        // Types 2 and 3 differ only in the constant passed, and any other type is ignored.
        when (it.summaryType) {
            1 -> headController?.getCurrentInfo()?.run {
                ArticleListActivity.start(mContext, it.summaryId, it.summaryName)
            }
            2 -> headController?.getCurrentInfo()?.run {
                PregnancyChangeActivity.start(mContext, 9999, pregnantWeek)
            }
            3 -> headController?.getCurrentInfo()?.run {
                PregnancyChangeActivity.start(mContext, 9998, pregnantWeek)
            }
            4 -> SeniorPackageActivity.start(mContext, 0)
        }
    }

    override fun onMessageEvent(event: MsgEvent) {
        LogUtils.d("handlerMsg", "PregnantHomePageFragment")
        super.onMessageEvent(event)
        // This event reloads only today's calendar, with forceRefresh set; the home list is not
        // reloaded.
        if (event.event == 16752916) {
            forceRefresh = true
            loadData(System.currentTimeMillis(), false)
        }
    }

    // Created lazily on the first unpaid article and reused after that.
    private val purchaseHintDialog by lazy { PurchaseHintDialog() {
        SpecialDetailsActivity.start(mContext, it)
    } }
}
