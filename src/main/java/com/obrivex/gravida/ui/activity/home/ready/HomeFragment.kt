/*
 * Drives a home screen with a horizontally scrolling strip of calendar days, an info panel for the
 * selected day, and two short article lists. Day data arrives from the presenter through
 * showDateAll, which either rebuilds the list (loadMode 0) or prepends or appends a neighbouring
 * month (loadMode 1 or 2). The picker listener, the adapter tap handler and the scroll listener
 * share selectedPosition, todayPosition, scrollDirection and loadMode to keep one day selected and
 * to decide when to request the next or previous month. Selecting a day feeds its UserCalendarBeen
 * to updateUserInfo, which fills the texts, the folic-acid toggle and the level badge. A
 * PERIOD_RESET event reloads the days from scratch, and tapping the folic-acid icon sends the
 * choice for the selected day through saveMakeLove.
 */
package com.obrivex.gravida.ui.activity.home.ready

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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

class HomeFragment : BaseMVPFragment<HomePresenterImpl>(),HomeContract.View {

    override val mPresenter: HomePresenterImpl by lazy {
        HomePresenterImpl(this)
    }


    /**
     * Index into dateList of the selected day; it is compared with each new index to set
     * scrollDirection, and shifted by the number of prepended days so it keeps naming the same
     * day.
     */
    private var selectedPosition = 0

    /**
     * 加载方式：0 初始化，1 向前加载上一月，2 向后加载下一月
     */
    private var loadMode = 0

    /**
     * 今日位置
     */
    private var todayPosition = 0

    /**
     * 滑动方向：2 向右，1 向左
     */
    private var scrollDirection = 0


    /**
     * Assigned only inside updateUserInfo when non-null data arrives; showProgress writes through
     * it, so reading it before any day with data has been shown throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentUserData: UserCalendarBeen

    /**
     * 当前日期
     */
    private var currentDate = System.currentTimeMillis().toString()

    /**
     * Lazy because it needs rcvCalendar, which only exists after the layout is inflated; its
     * selection callback keeps exactly one DateLocalBeen marked as selected and refreshes the info
     * panel for it.
     */
    private val layoutManager: PickerLayoutManager by lazy {
        PickerLayoutManager(
            mContext, rcvCalendar, 0, false, 7, 0.5f, false
        ).apply {
            setOnSelectedViewListener(object : PickerLayoutManager.OnSelectedViewListener {
                override fun onViewSelected(view: View?, position: Int) {
                    // Moving from index 10 to 12 gives 2 and from 12 to 10 gives 1; reselecting
                    // the same index also gives 1.
                    scrollDirection = if (selectedPosition < position)
                        2 else 1
                    selectedPosition = position

                    dateList.forEach {
                        it.isSelect = false
                    }
                    dateList[position].isSelect = true

                    calendarAdapter.notifyDataSetChanged()
                    updateUserInfo(dateList[position].userCalendar, position == todayPosition)
                }
            })
        }

    }

    private val dateList: MutableList<DateLocalBeen> by lazy {
        mutableListOf<DateLocalBeen>()
    }
    /**
     * Tapping a day scrolls the picker there and then repeats the same selection steps as the
     * picker callback, so a tap and a swipe leave the same state.
     */
    private val calendarAdapter: DateAdapter by lazy {
        DateAdapter(mContext, dateList) {
            layoutManager.scrollToPosition(it)

            scrollDirection = if (selectedPosition < it)
                2 else 1
            selectedPosition = it
            dateList.forEach {
                it.isSelect = false
            }
            dateList[it].isSelect = true
            calendarAdapter.notifyDataSetChanged()
            updateUserInfo(dateList[it].userCalendar, it == todayPosition)
        }
    }


    private val dailyDataList: MutableList<ArticleBeen> by lazy { mutableListOf<ArticleBeen>() }
    /**
     * Daily articles open their detail page directly with no purchase check.
     */
    private val dailyAdapter: ArticleAdapter by lazy {
        ArticleAdapter(mContext, dailyDataList) { item: ArticleBeen, position: Int ->
            ArticleDetailsActivity.start(mContext, item.id, item.title, item.contentType)
        }
    }

    private val specialDataList: MutableList<ArticleBeen> by lazy { mutableListOf<ArticleBeen>() }
    /**
     * Special articles first go through the presenter's purchase check, whose answer comes back in
     * showArticleBuy.
     */
    private val specialAdapter: ArticleAdapter by lazy {
        ArticleAdapter(mContext, specialDataList) { item: ArticleBeen, position: Int ->
            getPresenter().checkArticleBuy(item)
        }
    }


    /**
     * Created once and reused for every unpurchased special article; the value its callback
     * receives is forwarded to SpecialDetailsActivity.
     */
    private val purchaseHintDialog: PurchaseHintDialog by lazy {
        PurchaseHintDialog {
            SpecialDetailsActivity.start(mContext, it)
        }
    }


    companion object {
        fun newInstance(): HomeFragment {
            val frag = HomeFragment()
            return frag
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home
    }

    override fun getPresenter(): HomePresenterImpl {
        return mPresenter
    }

    /**
     * asFolate 1 hides the icon and shows the text; any other value does the reverse.
     */
    private fun updateFolicAcidView(asFolate: Int) {
        if (asFolate == 1){
            ivFolicAcid.visibility = View.GONE
            tvFolicAcid.visibility = View.VISIBLE
        }else{
            ivFolicAcid.visibility = View.VISIBLE
            tvFolicAcid.visibility = View.GONE
        }
    }

    /**
     * Replaces the special list wholesale, so a repeated response never duplicates items.
     */
    override fun showArticleList(results: List<ArticleBeen>) {
        specialDataList.clear()
        specialDataList.addAll(results)
        specialAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces the daily list wholesale, in the same way as the special list.
     */
    override fun showBannerArticles(results: List<ArticleBeen>) {
        dailyDataList.clear()
        dailyDataList.addAll(results)
        dailyAdapter.notifyDataSetChanged()
    }

    /**
     * With loadMode 0 the list is rebuilt; otherwise the reply is treated as a neighbouring month
     * and merged in by the second when.
     */
    override fun showDateAll(result: DateAllBeen) {
        when (loadMode) {
            0 -> {
                //初始化日期数据
                dateList.clear()
                dateList.addAll(result.dataList)
                currentDate = result.currentDate
                if (result.todayPosition >= 0) {
                    todayPosition = result.todayPosition
                    layoutManager.scrollToPosition(result.todayPosition)
                    updateUserInfo(result.dataList[result.todayPosition].userCalendar, true)
                    val percent = result.dataList[result.todayPosition].userCalendar?.percent
                    // Today's percent is saved under "GRAVIDA"/"percent" and PERIOD_RESET2 is
                    // posted; that event differs from PERIOD_RESET, so this does not start another
                    // reload here.
                    SharedPrefUtil.open("GRAVIDA").putString("percent",percent.toString())
                    RxBus.getInstance().post(MsgEvent(MsgEvent.PERIOD_RESET2))
                }
                calendarAdapter.notifyDataSetChanged()
                // With 30 days and todayPosition 26, 30 - 6 = 24 <= 26 and 30 >= 26, so the next
                // month is requested; with todayPosition 3 this test fails and the 0..6 test below
                // requests the previous month.
                if (
                //最后一页
                    result.dataList.size - 6 <= result.todayPosition &&
                    result.dataList.size >= result.todayPosition) {
                    loadMode = 2
                    val date = result.currentDate.toLong()
                    val curCalendar = Calendar.getInstance()
                    curCalendar.clear()
                    curCalendar.time = Date(date)
                    // Calendar.add rolls the year over and clamps the day to the target month's
                    // length; the result is sent back as a millisecond string.
                    curCalendar.add(Calendar.MONTH, 1)
                    getPresenter().getDateAll(curCalendar.time.time.toString())
                    //防止重复加载
                    scrollDirection = 0
                } else if (
                    0 <= result.todayPosition &&
                    6 >= result.todayPosition
                ) {
                    //第一页
                    loadMode = 1
                    val date = result.currentDate.toLong()
                    val curCalendar = Calendar.getInstance()
                    curCalendar.clear()
                    curCalendar.time = Date(date)
                    curCalendar.add(Calendar.MONTH, -1)
                    getPresenter().getDateAll(curCalendar.time.time.toString())
                    //防止重复加载
                    scrollDirection = 0
                }
                // Returning skips the merge step; loadMode stays at 1 or 2 if a neighbour was
                // requested, so that reply is merged instead of replacing the list.
                return
            }
        }
        when (loadMode) {
            // Prepending shifts every existing index, so selectedPosition and todayPosition grow
            // by the inserted count, e.g. 31 days prepended turn index 5 into 36, and the picker
            // is scrolled to keep the same day in view.
            1 -> {
                //初始第1页
                dateList.addAll(0, result.dataList)
                calendarAdapter.notifyDataSetChanged()
                selectedPosition += result.dataList.size
                todayPosition += result.dataList.size
                layoutManager.scrollToPosition(selectedPosition)
            }
            // Appending leaves existing indices untouched, so no position needs adjusting.
            2 -> {
                dateList.addAll(result.dataList)
                calendarAdapter.notifyDataSetChanged()
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun updateUserInfo(userCalendar: UserCalendarBeen?, isToday: Boolean) {
        userCalendar?.let {
            currentUserData = userCalendar
            tv1.text = "${it.msg1}\n${it.msg2}"
            tvPeriod.text = it.msg3
            updateFolicAcidView(it.asFolate)
            ivFolicAcid.isSelected = it.asFolate == 1


            val bg = tvPregnantLevel.background


            tvPercentage.text = "<${it.percent}%"

            // Percent 29 gives level 1 and 低, 30 through 50 give level 2 and 中, and 51 or more
            // give level 3 and 高; the drawable level is set alongside each label.
            tvPregnantLevel.text = if (it.percent < 30) {
                bg.level = 1
                "低"
            } else if (30 <= it.percent && 50 >= it.percent) {
                bg.level = 2
                "中"
            } else {
                bg.level = 3
                "高"
            }
        }
    }

    /**
     * true forces the folic-acid state on in the view and in currentUserData; false changes
     * nothing.
     */
    override fun showProgress(show: Boolean) {
        if (show){
            ivFolicAcid.isSelected = true
            updateFolicAcidView(1)
            currentUserData.asFolate=1
        }
    }

    /**
     * A bought article opens directly; otherwise the purchase hint dialog is shown with the
     * specialId from the result.
     */
    override fun showArticleBuy(result: ArticleBuyBeen, data: ArticleBeen) {
        if (result.asBuy) {
            ArticleDetailsActivity.start(mContext, data.id, data.title, data.contentType)
        } else {
            purchaseHintDialog.showDialog(childFragmentManager, PurchaseHintDialog::class.java.simpleName, result.specialId)
        }
    }

    /**
     * The three requests are independent; the date request runs while loadMode is still 0, so its
     * reply rebuilds the list.
     */
    override fun loadInitialData() {
        getPresenter().getDailyArticles(currentDate, 1, 3)
        getPresenter().getSpecialArticles(1, 3)
        getPresenter().getDateAll(currentDate)
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            MsgEvent.PERIOD_RESET -> {
                // Resetting loadMode to 0 makes the reply rebuild the strip around currentDate
                // instead of merging into it.
                loadMode = 0
                getPresenter().getDateAll(currentDate)
            }
        }
    }

    override fun onViewCreated(view: View) {

        beforeInitView()
        super.onViewCreated(view)


        mShockEllipseView.startAnim()
        getPresenter().updatePush()

        //状态栏占位高度
        val layoutParams = statusView.layoutParams
        // Uses the platform's status_bar_height dimension; if that resource is not found the id is
        // 0 and 24dp converted to pixels is used instead.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            val identifier = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
            layoutParams.height = if (identifier > 0) mContext.resources.getDimensionPixelSize(identifier)
            else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt()
        }
        // Assigning the params back is what applies the new height.
        statusView.layoutParams = layoutParams

        rcvCalendar.layoutManager = layoutManager
        rcvCalendar.adapter = calendarAdapter
        // While dragging or settling mView is dimmed to half opacity; once idle, the edges are
        // checked so that a month is requested only when the strip is near an end and was moving
        // toward it.
        rcvCalendar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                    newState == RecyclerView.SCROLL_STATE_SETTLING
                ) {
                    mView.alpha = 0.5f
                } else {
                    mView.alpha = 1f
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastPosition = layoutManager.cq()
                    val itemCount = layoutManager.itemCount
                    // With itemCount 60, any lastPosition from 54 to 60 qualifies, but only after
                    // a forward scroll (scrollDirection 2).
                    if (lastPosition >= (itemCount - 6) &&
                        lastPosition <= itemCount &&
                        scrollDirection == 2
                    ) {
                        loadMode = 2
                        //最后一页
                        val date = TimeUtils.string2Date(dateList[lastPosition].date)
                        val curCalendar = Calendar.getInstance()
                        curCalendar.clear()
                        curCalendar.time =date
                        curCalendar.add(Calendar.MONTH,1)
                        getPresenter().getDateAll(curCalendar.time.time.toString())
                        //防止重复加载
                        scrollDirection = 0
                    }
                    // Because the first check resets scrollDirection to 0, at most one of the two
                    // requests can start per idle event.
                    val firstPosition = layoutManager.aq()
                    if (firstPosition >= 0 &&
                        firstPosition <= 6 &&
                        scrollDirection == 1
                    ) {
                        //第一页
                        loadMode = 1
                        val date = TimeUtils.string2Date(dateList[firstPosition].date)
                        val curCalendar = Calendar.getInstance()
                        curCalendar.clear()
                        curCalendar.time =date
                        curCalendar.add(Calendar.MONTH,-1)
                        getPresenter().getDateAll(curCalendar.time.time.toString())
                        //防止重复加载
                        scrollDirection = 0
                    }

                }
            }

            // Any positive dx counts as forward (2); zero or negative dx counts as backward (1).
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollDirection = if (dx > 0) {
                    2
                } else {
                    1
                }
            }
        })

        mDoubleWaveView.startAnim()

        tvToday.clickWithTrigger {
            // Ignored until dateList holds an entry at todayPosition, e.g. before the first date
            // response.
            if (todayPosition !in dateList.indices) return@clickWithTrigger
            dateList.forEach {
                it.isSelect = false
            }
            dateList[todayPosition].isSelect = true
            calendarAdapter.notifyDataSetChanged()
            layoutManager.scrollToPosition(todayPosition)
        }



        rcvDaily.layoutManager = object : LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            override fun Np(): Boolean {
                return false
            }

            override fun Mp(): Boolean {
                return false
            }
        }
        // Both article lists use the same vertical divider built from color_line.
        rcvDaily.addItemDecoration(
            SuperDividerItemDecoration.Builder(mContext)
                .setOrientation(1)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.color_line))
                .build())
        rcvDaily.adapter = dailyAdapter




        rcvSpecial.layoutManager = object : LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            override fun Np(): Boolean {
                return false
            }

            override fun Mp(): Boolean {
                return false
            }
        }
        rcvSpecial.addItemDecoration(
            SuperDividerItemDecoration.Builder(mContext)
                .setOrientation(1)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.color_line))
                .build())
        rcvSpecial.adapter = specialAdapter




        //每日学更多
        tvTitleDaily.clickWithTrigger { DailyLearnActivity.start(mContext) }
        tvDailyMore.clickWithTrigger { DailyLearnActivity.start(mContext) }

        //专注礼包更多
        tvTitleSpecial.clickWithTrigger { SeniorPackageActivity.start(mContext) }
        tvSpecialMore.clickWithTrigger { SeniorPackageActivity.start(mContext) }

        //准备时刻
        tvReady.clickWithTrigger { ReadyCalendarActivity.start(mContext) }
        ivCalendar.clickWithTrigger { ReadyCalendarActivity.start(mContext) }

        //胎温统计
        tvTemperature.clickWithTrigger { TemperatureActivity.start(mContext) }
        //录入档案
        tvDossier.clickWithTrigger { DossierActivity.start(mContext, 9998) }
        // The tool panel is opened elsewhere by whoever listens for SHOW_TOOL on RxBus.
        tvMore.clickWithTrigger { RxBus.getInstance().post(MsgEvent(MsgEvent.SHOW_TOOL)) }

        //闹钟设置
        ivAlarmClock.setOnClickListener { RemindSettingActivity.start(mContext) }

        //跳转分析
        mArcGradualView.clickWithTrigger {
            // Nothing happens when no day is selected, e.g. before data loads.
            dateList.firstOrNull {
                it.isSelect
            }?.let {
                PeriodActivity.start(mContext, it.date)
            }
        }


        //搜索
        tvSearch.clickWithTrigger { SearchActivity.start(mContext) }

        // A fresh dialog is built on each click with a fixed title and the folic-acid explanation
        // string.
        folicAcidExplanation.setOnClickListener {
            var explanationDialog= ExplanationDialog()
            explanationDialog.showDialog(childFragmentManager,ExplanationDialog::class.java.simpleName,object : ExplanationDialog.ExplanationData{
                override fun getTitle(): String {
                    return "温馨提示"
                }

                override fun getContent(): String {
                    return getString(R.string.explanation_folic_acid)
                }
            })
        }
        // Acts on the selected day only; future days are refused with a toast and the icon is left
        // unchanged.
        ivFolicAcid.setOnClickListener {
            dateList.firstOrNull {
                it.isSelect
            }?.let { dateLocalBeen ->
                val timeSelect = TimeUtils.string2Millis(dateLocalBeen.date)
                if(timeSelect>System.currentTimeMillis()){
                    ToastUtils.createInstance().show("无法设置未来的时间！")
                    return@setOnClickListener
                }
                // Here it is the clicked icon view, so the request status follows the icon's new
                // selected state: 1 when selected, 0 when not.
                it.isSelected = !it.isSelected
                val rqMakeLoveBeen = RQMakeLoveBeen()
                rqMakeLoveBeen.status = if (it.isSelected) "1" else "0"
                val date = dateLocalBeen.date

                // The yyyy-MM-dd date is parsed in the device's default time zone; an unparseable
                // date is sent as 0.
                val date1 = try {
                    SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.CHINA
                    ).parse(date).time
                } catch (e: ParseException) {
                    e.printStackTrace()
                    0L
                }
                rqMakeLoveBeen.recordDate = date1.toString()
                getPresenter().saveMakeLove(rqMakeLoveBeen)
            }
        }


    }

    /**
     * Only delegates to the base class; no extra teardown happens here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
