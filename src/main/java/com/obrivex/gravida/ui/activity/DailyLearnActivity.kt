/*
 * Shows a calendar and, below it, a paged list of articles for the selected day. Loads go to the
 * presenter with a date in epoch millis, a page number and a page size of 20. Results come back
 * through showDailyArticles, and read dates come back through showDailyTopics. specialMap holds
 * the selection and read flags per yyyy-MM-dd key and is pushed to the calendar after each change.
 * The page counter `current` must be reset to 1 before a new date is loaded, so that the list is
 * replaced rather than appended.
 */
package com.obrivex.gravida.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.obrivex.gravida.extends_.finishAll
import com.dratetix.lib_calendarview.entity.DayAttrsBeen
import com.dratetix.lib_calendarview.entity.DayBeen
import com.dratetix.lib_calendarview.widget.CalendarView
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.ArticleAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.mvp.contract.DailyLearnContract
import com.obrivex.gravida.mvp.presenter.DailyLearnPresenterImpl
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_daily_learn.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 每日学习界面
 */
class DailyLearnActivity :
    BaseMVPActivity<DailyLearnPresenterImpl>(),
    DailyLearnContract.View {

    /**
     * Backing list shared with the adapter; it is changed in place, so the adapter always sees the
     * latest items.
     */
    private val dailyDataList by lazy { mutableListOf<ArticleBeen>() }
    override val mPresenter: DailyLearnPresenterImpl by lazy { DailyLearnPresenterImpl(this) }
    private val dailyAdapter by lazy {
        ArticleAdapter(
            this,
            dailyDataList
        ) { model, _ -> ArticleDetailsActivity.start(this, model.id, model.title, model.contentType) }
    }
    /**
     * Next page to request: starts at 1, is reset to 1 on a date click and is advanced after each
     * page delivered.
     */
    private var current = 1

    companion object {
        fun start(context: Context) {
            val starter = Intent(context.applicationContext, DailyLearnActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * 更新每日文章列表
     */
    override fun showDailyArticles(list: List<ArticleBeen>) {
        /**
         * 如果是第1页，把集合清空
         */
        if (current == 1) {
            // The list is only cleared on page 1, so pages loaded with load more append to it.
            dailyDataList.clear()
            //如果集合是空的，就显示空页面
            if (list.isEmpty()) {
                // An empty first page returns before current++, so `current` stays at 1 and load
                // more is turned off.
                multipleStatusView?.showEmpty()
                smart_refresh_layout?.finishAll(true, false)
                return
            }
        }
        // For example, after page 1 arrives `current` becomes 2, so onLoadMore then asks for page
        // 2.
        current++
        dailyDataList.addAll(list)
        dailyAdapter.notifyDataSetChanged()
        multipleStatusView?.showContent()
        // More data is expected only when a full page came back; 13 items turns load more off, 20
        // keeps it on.
        smart_refresh_layout?.finishAll(true, list.size == 20)
    }

    /**
     * 更新每总学习的日期
     */
    override fun showDailyTopics(topicModel: List<String>) {
        topicModel.forEach {
            // Each entry is read as epoch millis; a non-numeric entry throws
            // NumberFormatException.
            val date = it.toLong()
            //得到SimpleDateFormat类的实例
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val dateStr = sdf.format(date)
            // An existing entry, such as the selected day, keeps its isSelect flag and only gains
            // isRead.
            val attrsBeen = specialMap[dateStr]
            if (attrsBeen == null) {
                specialMap[dateStr] = DayAttrsBeen(isSelect = false, isRead = true)
            } else {
                attrsBeen.isRead = true
            }
        }
        mCalendarView.setSpecialMap(specialMap)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_daily_learn
    }

    /**
     * 选择的日期
     */
    private var selectedDate: String = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
    /**
     * Keys use the same yyyy-MM-dd form as selectedDate and dayBeen.date, so lookups match across
     * both.
     */
    private val specialMap = linkedMapOf<String, DayAttrsBeen>()

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Pull-to-refresh is off and only load more is on; this activity is the listener that
        // handles it in onLoadMore.
        smart_refresh_layout?.setEnableRefresh(false)
        smart_refresh_layout?.setOnLoadMoreListener(this)
        tvTitle.text = SimpleDateFormat("yyyy年MM月dd日").format(System.currentTimeMillis())
        mCalendarView.listener = object : CalendarView.OnItemClickListener {
            override fun onItemClick(dayBeen: DayBeen, row: Int, column: Int) {
                // A parse failure falls back to 0L, so the title then shows the epoch date.
                tvTitle.text = SimpleDateFormat("yyyy年MM月dd日").format(
                    try {
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dayBeen.date).time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        0L
                    }
                )
                // The previous day is deselected but kept in the map, so its read flag survives.
                val attrsBeenCurrent = specialMap[selectedDate]
                attrsBeenCurrent?.let { it.isSelect = false }
                selectedDate = dayBeen.date
                // The day's own attrs object is reused when present, so an isRead flag already set
                // stays on it.
                val attrsBeenNew = dayBeen.dayAttrs
                if (attrsBeenNew == null) {
                    specialMap[selectedDate] = DayAttrsBeen(isSelect = true)
                } else {
                    attrsBeenNew.isSelect = true
                    specialMap[selectedDate] = attrsBeenNew
                }
                mCalendarView.setSpecialMap(specialMap)
                // Reset before loading, so showDailyArticles clears the old date's articles.
                current = 1
                mPresenter.loadArticles(
                    try {
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dayBeen.date).time
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        0L
                    }.toString(),
                    current, 20
                )
            }
        }
        // Today starts selected, matching the initial value of selectedDate.
        specialMap[selectedDate] = DayAttrsBeen(isSelect = true)

        mCalendarView.setSpecialMap(specialMap)
        mRecyclerView.adapter = dailyAdapter
        mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration
                .Builder(this)
                .setDividerSize(16)
                .setDividerColor(Color.WHITE)
                .build()
        )
        //加载今日的
        mPresenter.loadArticles(System.currentTimeMillis().toString(), current, 20)
        // The current time is passed as the date.
        mPresenter.loadLearnByDate(System.currentTimeMillis().toString())
    }

    /** 加载所选日期的下一页 */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // selectedDate is turned back into millis at the start of that day; `current` has already
        // been advanced past the last page delivered.
        mPresenter.loadArticles(SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(selectedDate).time.toString(), current, 20)
    }
}
