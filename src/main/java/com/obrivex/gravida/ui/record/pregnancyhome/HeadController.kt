/*
 * Drives the header row of the pregnancy record list. On construction it wires the two-tab pager
 * and the wrapping label list into the given holder's views; later, bindHospitalData fills the
 * hospital card from a RecordHospitalBeen. toggleHospitalGroup switches between two view groups,
 * and every bind first switches to the first one before filling it. The label list is shared with
 * LabelAdapter, so it is changed in place and never replaced.
 */
package com.obrivex.gravida.ui.record.pregnancyhome

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.loadGlide
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.PageAdapter
import com.obrivex.gravida.base.baseadapter.ViewHolder
import com.obrivex.gravida.entity.response.HospitalLabelBeen
import com.obrivex.gravida.entity.response.RecordHospitalBeen
import com.obrivex.gravida.ui.activity.DossierActivity
import com.obrivex.gravida.ui.activity.HospitalDetailsActivity
import com.obrivex.gravida.ui.record.check.CheckRecordFragment
import com.obrivex.gravida.ui.record.myself.MySelfRecordFragment
import com.obrivex.gravida.ui.record.notice.HospitalNoticeActivity

class HeadController(val mFragment: PregnancyRecordHomeFragment, val holder: ViewHolder) {
    /**
     * Views are looked up once, here, so every later bind reuses the same holder's views.
     */
    private val mSlidingTabLayout = holder.getView(R.id.stl) as SlidingTabLayout
    private val mViewPager = holder.getView(R.id.vp) as ViewPager
    private val rcvLabel = holder.getView(R.id.rcvLabel) as RecyclerView
    private val labelList = ArrayList<HospitalLabelBeen>()
    private var labelAdapter: LabelAdapter
    fun bindHospitalData(been: RecordHospitalBeen) {
        // Resets to the first group and makes the notice visible, so the notice check below
        // decides its final visibility.
        toggleHospitalGroup(false)
        (holder.getView(R.id.ivLogo) as ImageView).loadGlide(been.logo)
        holder.setText(R.id.tvHospitalName, been.name)
        (holder.getView(R.id.tvAddress) as TextView).text = been.addressShow()
        (holder.getView(R.id.tvPhone) as TextView).text = been.telShow()
        // Replaces the contents of the list LabelAdapter was built with, then redraws; the adapter
        // shows at most 3 of them.
        labelList.clear()
        labelList.addAll(been.labelList())
        labelAdapter.notifyDataSetChanged()
        (holder.getView(R.id.tvNotice) as TextView).run {
            // An empty or null title hides the notice; otherwise the title is shown and a click
            // opens the notice screen for this hospital.
            if (TextUtils.isEmpty(been.notice.title)) {
                setVisibility(View.GONE)
            } else {
                setVisibility(View.VISIBLE)
                text = been.notice.title
                clickWithTrigger { _: View ->
                    HospitalNoticeActivity.start(mFragment.mContext, been.id)
                }
            }
        }
        //点击进入机构详情
        (holder.getView(R.id.mCardView) as CardView).setOnClickListener {
            // Each bind sets a new listener, so a click always uses the most recently bound
            // hospital.
            HospitalDetailsActivity.start(mFragment.mContext, been.id, been.name)
        }
    }

    /**
     * true shows mGroup2 and hides mGroup1 and the notice; false does the reverse and shows the
     * notice again.
     */
    fun toggleHospitalGroup(useGroup2: Boolean) {
        when (useGroup2) {
            true -> {
                (holder.getView(R.id.mGroup1) as Group).setVisibility(View.GONE)
                (holder.getView(R.id.mGroup2) as Group).setVisibility(View.VISIBLE)
                (holder.getView(R.id.tvNotice) as TextView).setVisibility(View.GONE)
            }
            false -> {
                (holder.getView(R.id.mGroup1) as Group).setVisibility(View.VISIBLE)
                (holder.getView(R.id.mGroup2) as Group).setVisibility(View.GONE)
                (holder.getView(R.id.tvNotice) as TextView).setVisibility(View.VISIBLE)
            }
        }
    }


    /**
     * Runs after the properties above because Kotlin runs initializers and init blocks in the
     * order written; moving it above them would touch views not yet assigned.
     */
    init {
        //tab
        val fragments = listOf(MySelfRecordFragment.newInstance(), CheckRecordFragment.newInstance())
        val tabTitles = arrayOf("自我记录", "检查记录")
        val pageAdapter = PageAdapter(mFragment.childFragmentManager, fragments)
        mViewPager.adapter = pageAdapter
        // With only two pages, this keeps both fragments alive while switching tabs.
        mViewPager.offscreenPageLimit = 2
        mSlidingTabLayout.setViewPager(mViewPager, tabTitles)
        //label
        labelAdapter = LabelAdapter(mFragment.mContext, labelList, 3)
        val manager = FlexboxLayoutManager(mFragment.mContext)
        manager.flexWrap = FlexWrap.WRAP//换行
        manager.flexDirection = FlexDirection.ROW//从左向右
        manager.justifyContent = JustifyContent.FLEX_START//靠起始位置
        rcvLabel.layoutManager = manager
        rcvLabel.adapter = labelAdapter
        (holder.getView(R.id.tvAddHospital) as TextView).setOnClickListener {
            DossierActivity.start(mFragment.mContext)
        }
    }

}
