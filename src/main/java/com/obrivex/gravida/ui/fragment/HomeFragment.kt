/*
 * Runs the home screen: a horizontal day picker filled month by month from the presenter, two
 * short article lists, and a panel for the selected day's data (messages, folic-acid status,
 * likelihood percentage). Requests go out through mPresenter, and results come back through the
 * HomeContract.View overrides such as showDateAll, showHomeArticles and showFolicAcidResult. The
 * calendar code shares dateList, selectedPosition, todayPosition, loadDirection and
 * scrollDirection. initView wires the views and lazyLoad sends the first requests with
 * loadDirection 0, so the first date result replaces the list. Later, the scroll listener sets
 * loadDirection to 1 or 2 before asking for another month, and showDateAll uses it to prepend or
 * append.
 */
package com.obrivex.gravida.ui.fragment

import android.annotation.SuppressLint
import android.content.res.Resources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.ArticleAdapter
import com.obrivex.gravida.adapter.DateAdapter
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.request.RQMakeLoveBeen
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.DateAllBeen
import com.obrivex.gravida.entity.response.DateLocalBeen
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.entity.response.UserCalendarBeen
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.layoutmanager.PickerLayoutManager
import com.obrivex.gravida.mvp.contract.HomeContract
import com.obrivex.gravida.mvp.presenter.HomePresenterImpl
import com.obrivex.gravida.net.RxBus
import com.obrivex.gravida.ui.activity.ArticleDetailsActivity
import com.obrivex.gravida.ui.activity.DailyLearnActivity
import com.obrivex.gravida.ui.activity.DossierActivity
import com.obrivex.gravida.ui.activity.PeriodActivity
import com.obrivex.gravida.ui.activity.ReadyCalendarActivity
import com.obrivex.gravida.ui.activity.RemindSettingActivity
import com.obrivex.gravida.ui.activity.SearchActivity
import com.obrivex.gravida.ui.activity.SeniorPackageActivity
import com.obrivex.gravida.ui.activity.SpecialDetailsActivity
import com.obrivex.gravida.ui.activity.TemperatureActivity
import com.obrivex.gravida.ui.dialog.ExplanationDialog
import com.obrivex.gravida.ui.dialog.PurchaseHintDialog
import com.obrivex.gravida.utils.SharedPrefUtil
import com.obrivex.gravida.utils.ToastUtils
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_home.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HomeFragment : BaseMVPFragment<HomePresenterImpl>(), HomeContract.View {
    /**
     * Built on first access and handed this fragment as its view, so its results arrive in the
     * show* overrides below.
     */
    override val mPresenter: HomePresenterImpl by lazy { HomePresenterImpl(this) }

    /**
     * 加载后续日历时当前选中的日期
     */
    private var currentDate: String = System.currentTimeMillis().toString()
    /**
     * 日历加载方向：0首次加载，1向左滑动，2向右滑动
     */
    private var loadDirection = 0
    /**
     * 日历滚动方向：0默认，1向左滚动，2向右滚动
     */
    private var scrollDirection = 0

    /**
     * Index in dateList of the selected day. Comparing it with a newly selected index gives the
     * direction: for example, 10 to 12 gives 2 and 10 to 8 gives 1.
     */
    private var selectedPosition = 0
    private val layoutManager: PickerLayoutManager by lazy {
        PickerLayoutManager(mContext, rcvCalendar, RecyclerView.HORIZONTAL, false,
                7, 0.5f, false)
                .apply {
                    // Runs when the picker settles on an item. It keeps exactly one isSelect flag
                    // set, redraws the list and shows that day's data.
                    setOnSelectedViewListener { _, position ->
                        scrollDirection = if (selectedPosition < position) {
                            2
                        } else {
                            1
                        }
                        selectedPosition = position
                        if (dateList.isNotEmpty()) {
                            dateList.forEach { it.isSelect = false }
                        }
                        dateList[position].isSelect = true
                        calendarAdapter.notifyDataSetChanged()
                        showUserCalendar(dateList[position].userCalendar, position == todayPosition)
                    }
                }
    }
    private val dateList: MutableList<DateLocalBeen> by lazy { mutableListOf<DateLocalBeen>() }
    private val calendarAdapter: DateAdapter by lazy {
        // Tapping a day scrolls the picker to it and then repeats the selection steps of the
        // picker listener, so a tap and a swipe leave the same state.
        DateAdapter(mContext, dateList) {
            layoutManager.scrollToPosition(it)
            scrollDirection = if (selectedPosition < it) {
                2
            } else {
                1
            }
            selectedPosition = it
            if (dateList.isNotEmpty()) {
                dateList.forEach { it.isSelect = false }
            }
            dateList[it].isSelect = true
            calendarAdapter.notifyDataSetChanged()
            showUserCalendar(dateList[it].userCalendar, it == todayPosition)
        }
    }
    /**
     * Index of today in dateList, as given by the first full load. It moves forward whenever
     * earlier months are put in front.
     */
    private var todayPosition = 0

    private val dailyDataList: MutableList<ArticleBeen> by lazy { mutableListOf<ArticleBeen>() }
    private val dailyAdapter: ArticleAdapter by lazy {
        // A daily article opens its detail page directly, with no purchase check.
        ArticleAdapter(mContext, dailyDataList) { data, _ ->
            ArticleDetailsActivity.start(mContext, data.id, data.title,
                    data.contentType)
        }
    }
    /**
     * Replaces the whole list with each result.
     */
    override fun showHomeArticles(results: MutableList<ArticleBeen>) {
        dailyDataList.clear()
        dailyDataList.addAll(results)
        dailyAdapter.notifyDataSetChanged()
    }

    private val specialDataList: MutableList<ArticleBeen> by lazy { mutableListOf<ArticleBeen>() }
    private val specialAdapter: ArticleAdapter by lazy {
        // A recommended article first asks the presenter about its purchase state, and the answer
        // arrives in showArticleBuyInfo.
        ArticleAdapter(mContext, specialDataList) { data, _ ->
            mPresenter.buyArticle(data)
        }
    }
    override fun showRecommendArticles(results: MutableList<ArticleBeen>) {
        specialDataList.clear()
        specialDataList.addAll(results)
        specialAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun getPresenter(): HomePresenterImpl {
        return mPresenter
    }

    override fun initView(view: View) {
        // Registers for bus events, which are delivered to onMessageEvent (PERIOD_RESET reloads
        // the calendar).
        registerRxBus()
        super.initView(view)
        mShockEllipseView.startRotateAnimation()
        mPresenter.loadUserExtraInfo()
        //状态栏占位高度
        mContext.run {
            statusView.layoutParams.apply {
                if (this is ViewGroup.MarginLayoutParams) {
                    // Reads the platform status_bar_height dimen. If it is missing, 24dp is
                    // converted to pixels with the system density (for example 72px at density 3).
                    // The height is set only when the params are MarginLayoutParams.
                    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                    height = if (resourceId > 0) {
                        resources.getDimensionPixelSize(resourceId)
                    } else {
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f,
                                Resources.getSystem().displayMetrics).toInt()
                    }
                }
                statusView.layoutParams = this
            }
        }
        //日历模块
        rcvCalendar.layoutManager = layoutManager
        rcvCalendar.adapter = calendarAdapter
        // While the calendar is dragged or settling, llContent is dimmed to half opacity. Once
        // idle, it checks both ends of the list to decide whether another month is needed.
        rcvCalendar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    llContent.alpha = 0.5f
                } else {
                    llContent.alpha = 1f
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                    // Requests the next month when the last visible item is within six of the end
                    // and the user was moving right. For example, with 60 items and 55 last
                    // visible, 54 <= 55 passes.
                    if (layoutManager.itemCount - 6 <= lastItemPosition
                            && layoutManager.itemCount >= lastItemPosition
                            && scrollDirection == 2) {
                        loadDirection = 2
                        // The month is counted from the last visible day's date and sent as an
                        // epoch-millisecond string, the same form lazyLoad uses.
                        val date = TimeUtils.parseDate(dateList[lastItemPosition].date)
                        val calendar = Calendar.getInstance()
                        calendar.clear()
                        calendar.time = date
                        calendar.add(Calendar.MONTH, 1)
                        mPresenter.loadDateInfo(calendar.time.time.toString())
                        scrollDirection = 0
                    }
                    val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Mirror case: when the first visible index is 0 to 6 and the user was moving
                    // left, it loads the month before the first visible day.
                    if (0 <= firstItemPosition && 6 >= firstItemPosition && scrollDirection == 1) {
                        loadDirection = 1
                        val date = TimeUtils.parseDate(dateList[firstItemPosition].date)
                        val calendar = Calendar.getInstance()
                        calendar.clear()
                        calendar.time = date
                        calendar.add(Calendar.MONTH, -1)
                        mPresenter.loadDateInfo(calendar.time.time.toString())
                        scrollDirection = 0
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A positive dx means moving toward later days (2). Zero or negative counts as
                // leftward (1).
                scrollDirection = if (dx > 0) {
                    2
                } else {
                    1
                }
            }
        })
        mDoubleWaveView.startAnimation()
        tvToday.clickWithTrigger {
            // Returns early when dateList is empty or todayPosition is out of range.
            if (todayPosition !in dateList.indices) return@clickWithTrigger
            dateList.forEach { it.isSelect = false }
            dateList[todayPosition].isSelect = true
            calendarAdapter.notifyDataSetChanged()
            layoutManager.scrollToPosition(todayPosition)
        }
        //今日学习模块
        rcvDaily.layoutManager = object : LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        rcvDaily.addItemDecoration(SuperDividerItemDecoration.Builder(mContext)
                .setDividerSize(1)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.color_line)).build())
        rcvDaily.adapter = dailyAdapter
        //专题模块
        rcvSpecial.layoutManager = object : LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        rcvSpecial.addItemDecoration(SuperDividerItemDecoration.Builder(mContext)
                .setDividerSize(1)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.color_line)).build())
        rcvSpecial.adapter = specialAdapter
        tvTitleDaily.clickWithTrigger { DailyLearnActivity.start(mContext) }
        tvDailyMore.clickWithTrigger { DailyLearnActivity.start(mContext) }
        tvTitleSpecial.clickWithTrigger { SeniorPackageActivity.start(mContext, 0) }
        tvSpecialMore.clickWithTrigger { SeniorPackageActivity.start(mContext, 0) }

        tvReady.clickWithTrigger { ReadyCalendarActivity.start(mContext) }
        ivCalendar.clickWithTrigger { ReadyCalendarActivity.start(mContext) }

        tvTemperature.clickWithTrigger { TemperatureActivity.start(mContext) }

        tvDossier.clickWithTrigger { DossierActivity.start(mContext) }

        // Shows the tools through the bus, for whichever receiver handles SHOW_TOOL.
        tvMore.clickWithTrigger { RxBus.getInstance().post(MsgEvent(MsgEvent.SHOW_TOOL)) }

        ivAlarmClock.setOnClickListener { RemindSettingActivity.start(mContext) }

        mArcGradualView.clickWithTrigger {
            // Opens the period page for the selected day's date, and does nothing when no day is
            // selected.
            val dateLocalBeen = dateList.firstOrNull { it.isSelect }
            if (dateLocalBeen != null) {
                PeriodActivity.start(mContext, dateLocalBeen.date)
            }
        }

        tvSearch.clickWithTrigger { SearchActivity.start(mContext) }
        folicAcidExplanation.setOnClickListener {
            ExplanationDialog().show(childFragmentManager,
                    ExplanationDialog::class.java.simpleName,
                    object : ExplanationDialog.ExplanationData {
                        override fun getTitle() = "温馨提示"

                        override fun getContent() = getString(R.string.explanation_folic_acid)

                    })
        }
        ivFolicAcid.setOnClickListener {
            // Does nothing when no day is selected, and refuses future days with a toast.
            val dateLocalBeen = dateList.firstOrNull { it.isSelect } ?: return@setOnClickListener
            if (TimeUtils.parseMillis(dateLocalBeen.date) > System.currentTimeMillis()) {
                ToastUtils.createInstance().show("无法设置未来的时间！")
                return@setOnClickListener
            }
            // Flips the check state first and then sends it as status "1" or "0".
            it.isSelected = !it.isSelected
            val rq = RQMakeLoveBeen()
            rq.status = if (it.isSelected) "1" else "0"
            // The day's yyyy-MM-dd text is parsed to epoch millis. If parsing fails, "0" is sent
            // as recordDate.
            val recordTime = try {
                SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateLocalBeen.date).time
            } catch (e: ParseException) {
                e.printStackTrace()
                0L
            }
            rq.recordDate = recordTime.toString()
            mPresenter.submitFolicAcid(rq)
        }
    }

    /**
     * Sends three requests. Because loadDirection is still 0, the date result replaces the
     * calendar instead of being merged.
     */
    override fun lazyLoad() {
        //每日学习数据初始化请求
        mPresenter.loadArticlesByDate(currentDate, 1, 3)
        mPresenter.loadArticles(1, 3)
        mPresenter.loadDateInfo(currentDate)
    }

    /**
     * A full load (loadDirection 0) replaces the list and selects today. It then preloads a
     * neighbouring month when today sits near either end, and returns before the merge code.
     */
    override fun showDateAll(result: DateAllBeen) {
        if (loadDirection == 0) {
            dateList.clear()
            dateList.addAll(result.dataList)
            currentDate = result.currentDate

            // A negative todayPosition means no day is selected, scrolled to or shown.
            if (result.todayPosition >= 0) {
                todayPosition = result.todayPosition
                selectedPosition = result.todayPosition
                layoutManager.scrollToPosition(result.todayPosition)
                showUserCalendar(result.dataList[result.todayPosition].userCalendar, true)
                // Saves today's percent in the "GRAVIDA" prefs. If userCalendar is null, the safe
                // call yields null and the string "null" is stored.
                SharedPrefUtil.open("GRAVIDA").putString("percent", result.dataList[result.todayPosition].userCalendar?.percent.toString())
                // This fragment's own handler reacts only to PERIOD_RESET, so PERIOD_RESET2 does
                // not start another reload here.
                RxBus.getInstance().post(MsgEvent(MsgEvent.PERIOD_RESET2))
            }
            calendarAdapter.notifyDataSetChanged()
            // With 31 days and today at 28, 25 <= 28 asks for the next month. With today at 3, the
            // else branch asks for the previous month.
            if (result.dataList.size - 6 <= result.todayPosition
                    && result.dataList.size >= result.todayPosition) {
                loadDirection = 2
                // currentDate must hold a numeric millisecond string here, because toLong throws
                // on anything else.
                val date = Date(currentDate.toLong())
                val calendar = Calendar.getInstance()
                calendar.clear()
                calendar.time = date
                calendar.add(Calendar.MONTH, 1)
                mPresenter.loadDateInfo(calendar.time.time.toString())
                scrollDirection = 0
            } else if (0 <= result.todayPosition && 6 >= result.todayPosition) {
                loadDirection = 1
                val date = Date(currentDate.toLong())
                val calendar = Calendar.getInstance()
                calendar.clear()
                calendar.time = date
                calendar.add(Calendar.MONTH, -1)
                mPresenter.loadDateInfo(calendar.time.time.toString())
                scrollDirection = 0
            }
            // 首次加载的数据已放入列表，只有后续请求的结果才按方向拼接
            return
        }
        // A month added in front or behind brings no selected day: the model marks the day it was asked for.
        result.dataList.forEach { it.isSelect = false }
        // Prepending moves every old index forward by the added count. For example, with 30 days
        // added, selected 5 becomes 35 and today moves the same way, and the scroll keeps the same
        // day in view. Appending leaves the indices unchanged.
        when (loadDirection) {
            1 -> {
                dateList.addAll(0, result.dataList)
                calendarAdapter.notifyDataSetChanged()
                selectedPosition += result.dataList.size
                todayPosition += result.dataList.size
                layoutManager.scrollToPosition(selectedPosition)
            }
            2 -> {
                dateList.addAll(result.dataList)
                calendarAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun showArticleBuyInfo(result: ArticleBuyBeen, data: ArticleBeen) {
        if (result.asBuy) {
            ArticleDetailsActivity.start(mContext, data.id, data.title, data.contentType)
        } else {
            // If the article is not bought, the dialog receives result.specialId. Its callback
            // opens that special's details page with the value it passes back.
            purchaseHintDialog.show(childFragmentManager, PurchaseHintDialog::class.java.simpleName,
                    result.specialId)
        }
    }

    private val purchaseHintDialog: PurchaseHintDialog by lazy {
        PurchaseHintDialog {
            SpecialDetailsActivity.start(mContext, it)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showUserCalendar(data: UserCalendarBeen?, isToday: Boolean) {
        if (data != null) {
            currentUserData = data
            tv1.text = StringBuilder()
                    .append(data.msg1)
                    .append('\n')
                    .append(data.msg2)
                    .toString()
            tvPeriod.text = data.msg3
            updateFolicAcidView(data.asFolate)
            // Only 1 counts as done and checks the button.
            ivFolicAcid.isSelected = data.asFolate == 1
            val background = tvPregnantLevel.background
            tvPercentage.text = "<${data.percent}%"
            tvPregnantLevel.text = when {
                data.percent < 30 -> {
                    background.level = 1
                    "低"
                }
                data.percent in 30..50 -> {
                    background.level = 2
                    "中"
                }
                else -> {
                    background.level = 3
                    "高"
                }
            }
        }
    }

    /**
     * Only success changes state. On false, the button keeps its toggled check. This needs
     * currentUserData to have been set by an earlier showUserCalendar call with non-null data, or
     * the lateinit read throws.
     */
    override fun showFolicAcidResult(data: Boolean) {
        if (data) {
            ivFolicAcid.isSelected = true
            updateFolicAcidView(1)
            currentUserData.asFolate = 1
        }
    }

    /**
     * 当前显示的用户日历数据
     */
    private lateinit var currentUserData: UserCalendarBeen

    /**
     * 1做了叶酸任务
     * 0未做叶酸任务
     */
    fun updateFolicAcidView(asFolic: Int) {
        // A value of 1 hides the tap button and shows the done text. Any other value does the
        // reverse.
        if (asFolic == 1) {
            ivFolicAcid.visibility = View.GONE
            tvFolicAcid.visibility = View.VISIBLE
        } else {
            ivFolicAcid.visibility = View.VISIBLE
            tvFolicAcid.visibility = View.GONE
        }
    }

    override fun onMessageEvent(msgEvent: MsgEvent) {
        super.onMessageEvent(msgEvent)
        when (msgEvent.event) {
            // Goes back to full-load mode and reloads around currentDate, so the list is rebuilt
            // and today is selected again.
            MsgEvent.PERIOD_RESET -> {
                loadDirection = 0
                mPresenter.loadDateInfo(currentDate)
            }
        }
    }

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
