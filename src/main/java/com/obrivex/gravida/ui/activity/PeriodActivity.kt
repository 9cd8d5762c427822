/*
 * Shows a menstrual-cycle disk for the month of a date passed in the launch intent. initView sizes
 * a status-bar spacer, reads selectDate and wires the disk's item clicks. It then labels the month
 * and asks the presenter for data, passing the date as a millisecond string. The presenter answers
 * through showPeriodData, which fills the disk and shows details for the preselected day.
 * showDayDetail maps a day's percent to a background drawable level of 1 to 3 and a matching
 * label.
 */
package com.obrivex.gravida.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import com.dratetix.lib_calendarview.utils.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.DateAllBeen
import com.obrivex.gravida.entity.response.DateLocalBeen
import com.obrivex.gravida.mvp.contract.PeriodContract
import com.obrivex.gravida.mvp.presenter.PeriodPresenterImpl
import com.obrivex.gravida.widget.disk.DiskIm
import com.obrivex.gravida.widget.disk.DiskView
import kotlinx.android.synthetic.main.activity_period.*
import java.text.SimpleDateFormat

/**
 * 生理周期
 */
class PeriodActivity : BaseMVPActivity<PeriodPresenterImpl>(), PeriodContract.View {

    override val mPresenter: PeriodPresenterImpl by lazy { PeriodPresenterImpl(this) }

    override fun getLayoutId() = R.layout.activity_period

    override fun isTransparentStatus() = true

    var selectDate = ""

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The spacer takes the status bar's height because the activity draws under a transparent
        // status bar.
        statusBarV.apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                val statusBarHeightId = this@PeriodActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
                // Fall back to 24dp when the system status bar height is unavailable
                height = if (statusBarHeightId > 0) {
                    this@PeriodActivity.resources.getDimensionPixelSize(statusBarHeightId)
                } else {
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt()
                }
            }
            // Reassigning the same params object makes the view apply the changed height and
            // re-layout.
            layoutParams = layoutParams
        }
        // A missing extra becomes an empty string, which is what parseToMillis then receives.
        selectDate = intent?.run {
            getStringExtra("selectDate")
        }?:""

        mDiskView.setOnItemClickListener(object : DiskView.OnItemClickListener {
            override fun onItemClick(data: DiskIm, position: Int) {
                // Only DateLocalBeen items show details; other DiskIm items are ignored.
                when (data) {
                    is DateLocalBeen -> {
                        showDayDetail(data)
                    }
                }
            }
        })
        tvToCalendar.setOnClickListener {
            ReadyCalendarActivity.start(this@PeriodActivity)
        }

        // The month is formatted as two digits, for example "03" for a March date, and the newline
        // puts the cycle label on a second line.
        tvMoth.text = SimpleDateFormat("MM").format(TimeUtils.parseToMillis(selectDate)) + "月\n生理周期"

        mPresenter.selectDate(TimeUtils.parseToMillis(selectDate).toString())
    }


    @SuppressLint("SetTextI18n")
    fun showDayDetail(bean: DateLocalBeen) {
        // The outer receiver is labelled so the nested run on userCalendar can still reach the
        // drawable.
        tvPregnantLevel.background.run bg@{
            tvDate.text = bean.date
            // When userCalendar is null, only the date text changes. The percentage, label and
            // drawable level keep whatever the previous day set.
            var pregnantLevel = ""
            bean.userCalendar?.let { tvPercentage.text = "<${it.percent}%" }
            bean.userCalendar?.run {
                when {
                    // The range 30..50 is inclusive. So 29 gives level 1 and "低", 30 or 50 gives
                    // level 2 and "中", and 51 gives level 3 and "高".
                    percent < 30 -> {
                        this@bg.level = 1
                        pregnantLevel = "低"
                    }
                    percent in 30..50 -> {
                        this@bg.level = 2
                        pregnantLevel = "中"
                    }
                    else -> {
                        this@bg.level = 3
                        pregnantLevel = "高"
                    }
                }
                tvPregnantLevel.text = pregnantLevel
            }
        }
    }

    override fun showPeriodData(bean: DateAllBeen) {
        mDiskView.setData(bean.dataList)
        // Only the first selected item is detailed; if none is selected, the detail views keep
        // their previous content.
        bean.dataList.firstOrNull {
            it.isSelect
        }?.run {
            showDayDetail(this)
        }
    }

    companion object {
        /**
         * selectDate must be in a form TimeUtils.parseToMillis accepts, since both the month label
         * and the presenter request come from it.
         */
        fun start(context: Context, selectDate: String) {
            context.startActivity(Intent(context.applicationContext, PeriodActivity::class.java).apply {
                putExtra("selectDate", selectDate)
            })
        }
    }

}
