/*
 * Shows the pregnancy record home screen: a RecyclerView of fixed feature entries with a header,
 * under a status bar placeholder and title bar that fade in as the list scrolls. The fragment owns
 * a presenter that fetches the hospital record and returns it through showRecordHospital. The
 * header holder can be created or rebound at any time, so the latest record is cached in
 * lastHospital and replayed into each new HeadController. A bus event with a specific code
 * triggers the same fetch again.
 */
package com.obrivex.gravida.ui.record.pregnancyhome

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basefragment.BaseMVPFragment
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.entity.response.RecordHospitalBeen
import com.obrivex.gravida.entity.response.RecordItemBeen
import com.obrivex.gravida.ui.diary.list.MyDiaryListActivity
import com.obrivex.gravida.ui.inspection.list.InspectionListActivity
import com.obrivex.gravida.ui.record.personal.RecordPersonalActivity
import com.obrivex.gravida.ui.school.SchoolRecordActivity
import kotlinx.android.synthetic.main.fragment_pregnancy_record_home.*

class PregnancyRecordHomeFragment : BaseMVPFragment<PregnancyRecordHomePresenterImpl>(),
    PregnancyRecordHomeContract.View {


    // Wraps the current header holder. It is null until the adapter first binds the header, so
    // every use is null-safe.
    private var headController: HeadController? = null
    // Most recent record from the presenter, kept so a HeadController created after the response
    // arrives can still show it.
    private var lastHospital: RecordHospitalBeen? = null

    companion object {


        /**
         * Scroll distance over which the bars go from transparent to opaque: 160dp converted with
         * the system display metrics, then halved, so 80dp. At density 2.0 that is 320px / 2 =
         * 160px.
         */
        val SCROLL_FADE_DISTANCE = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            160f,
            Resources.getSystem().displayMetrics
        ).toInt() / 2

        fun newInstance(): Fragment = PregnancyRecordHomeFragment()
    }

    // Lazy, so the presenter is built on first access with this fragment as its view.
    override val mPresenter: PregnancyRecordHomePresenterImpl by lazy { PregnancyRecordHomePresenterImpl(this) }


    // Fixed entries shown below the header. The string id is what the click handler switches on.
    private val dataList: List<RecordItemBeen> by lazy {
        listOf(
            RecordItemBeen("1", "我的日记", R.mipmap.record_home_diary, true, true),
            RecordItemBeen("2", "产检提醒", R.mipmap.record_home_inspection, true, false),
            RecordItemBeen("3", "孕妇学校", R.mipmap.record_home_school, true, false),
            RecordItemBeen("4", "体重监测", R.mipmap.record_home_weight, false, false),
            RecordItemBeen("5", "运动记录", R.mipmap.record_home_sport, false, false),
            RecordItemBeen("6", "胎动记录", R.mipmap.record_home_fetal_movement, false, false),
            RecordItemBeen("7", "健康评估", R.mipmap.record_home_healthy, false, false),
            RecordItemBeen("8", "宝宝相册", R.mipmap.record_home_album, false, false),
            RecordItemBeen("9", "胎心监测", R.mipmap.record_home_heart, false, false),
            RecordItemBeen("10", "血糖监测", R.mipmap.record_home_sugar, false, false)
        )
    }

    private val adapter by lazy {
        PregnancyRecordHomeAdapter(requireContext(), dataList, {
            // A new controller only when the head is bound to another holder; it gets the last
            // hospital shown.
            if (headController?.holder !== it) {
                headController = HeadController(this, it)
                lastHospital?.let { been -> headController?.bindHospitalData(been) }
            }
        }, {

            // Entries with ids other than "1", "2" or "3" fall through the when and do nothing on
            // click.
            when (it.id) {
                "1" -> MyDiaryListActivity.start(requireContext())
                "2" -> InspectionListActivity.start(requireContext())
                "3" -> SchoolRecordActivity.start(requireContext())
            }

        })
    }

    override fun initView(view: View) {
        super.initView(view)
        registerRxBus()
        val context = requireContext()
        // Size the status bar placeholder to the system status bar height, 24dp if unknown
        val statusLayoutParams = viewStatus.layoutParams
        if (statusLayoutParams is ViewGroup.MarginLayoutParams) {
            // getIdentifier returns 0 when the platform defines no such dimen, which selects the
            // 24dp fallback.
            val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            statusLayoutParams.height = if (identifier > 0) {
                context.resources.getDimensionPixelSize(identifier)
            } else {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            }
        }
        // Reassigning the params, rather than only mutating height, makes the view request a new
        // layout so the new height takes effect.
        viewStatus.layoutParams = statusLayoutParams
        val layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll deltas, used as the list's offset from the top. It
            // lives only in this listener.
            var result = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                result += dy
                // At or above the top, both bars are fully transparent.
                if (result <= 0) {
                    val bgColor = Color.argb(0, 245, 117, 170)
                    viewStatus.setBackgroundColor(bgColor)
                    titleBar.setBackgroundColor(bgColor)
                    return
                }
                if (1 <= result && SCROLL_FADE_DISTANCE > result) {
                    // Alpha scales linearly with the offset. With a fade distance of 160px, an
                    // offset of 80 gives 80 / 160 * 255 = 127.
                    val alpha = (result.toFloat() / SCROLL_FADE_DISTANCE * 255).toInt()
                    val bgColor = Color.argb(alpha, 245, 117, 170)

                    viewStatus.setBackgroundColor(bgColor)
                    titleBar.setBackgroundColor(bgColor)
                    return
                }

                // Past the fade distance, the bars stay fully opaque.
                val bgColor = Color.argb(255, 245, 117, 170)
                viewStatus.setBackgroundColor(bgColor)
                titleBar.setBackgroundColor(bgColor)

            }
        })


        tvRight.setOnClickListener { RecordPersonalActivity.start(requireContext()) }
    }

    override fun lazyLoad() {
        // Fetches the hospital record. The answer comes back through showRecordHospital.
        mPresenter.requestRecords()
    }

    override fun getLayoutId() = R.layout.fragment_pregnancy_record_home

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showRecordHospital(result: RecordHospitalBeen) {
        lastHospital = result
        // The record is cached first, then pushed to the header if it exists. Otherwise the
        // adapter callback applies the cached value when the header binds.
        headController?.bindHospitalData(result)
    }

    override fun hideLoading() {
        // No hospital on record. No-op before the header controller exists.
        headController?.toggleHospitalGroup(true)

    }

    override fun onMessageEvent(event: MsgEvent) {
        super.onMessageEvent(event)
        // Refetches the record only for this event code. Every event is still passed to super
        // first.
        if (event.event == 16752918) {
            mPresenter.requestRecords()
        }
    }
}
