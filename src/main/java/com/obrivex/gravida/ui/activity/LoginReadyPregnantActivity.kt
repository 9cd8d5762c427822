/*
 * Collects a user's menstrual details and any selected conditions, then submits them through the
 * presenter. initView puts default values into both the screen labels and rqData. It attaches each
 * row to a bottom picker that is built on first use, and each picker's callback updates its label
 * and the matching rqData field. The disease list arrives through showDiseases, and tapping a
 * label flips its isSelect flag. On Next, rqData is validated, a far-off date must be confirmed,
 * the selected disease ids are copied in, and saveExtraInfo runs; showSaveResult then either moves
 * on or shows a retry message.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.obrivex.gravida.extends_.clickWithTrigger
import com.obrivex.gravida.extends_.setBottomDialogStyle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dratetix.lib_tools.TimeUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.LabelAdapter
import com.obrivex.gravida.app.AppHelper
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQExtraInfo
import com.obrivex.gravida.entity.response.DiseaseBeen
import com.obrivex.gravida.entity.response.LastDaysOptionBeen
import com.obrivex.gravida.mvp.contract.LoginReadyPregnantContract
import com.obrivex.gravida.mvp.presenter.LoginReadyPregnantPresenterImpl
import com.obrivex.gravida.ui.dialog.hint.HintDialog
import com.obrivex.gravida.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_login_ready_pregnant.*

import java.util.Calendar

/**
 * The presenter calls back into this view through showDiseases after loadDiseases and through
 * showSaveResult after saveExtraInfo.
 */
class LoginReadyPregnantActivity :BaseMVPActivity<LoginReadyPregnantPresenterImpl>(),LoginReadyPregnantContract.View{

    override fun getLayoutId(): Int {
        return R.layout.activity_login_ready_pregnant
    }

    override val mPresenter: LoginReadyPregnantPresenterImpl by lazy {
        LoginReadyPregnantPresenterImpl(this)
    }


    /**
     * The same list object is shared with diseaseAdapter, so it is changed in place and never
     * reassigned. Selection lives on each item's isSelect flag and is read only at submit time.
     */
    val diseaseDataList: MutableList<DiseaseBeen> by lazy { mutableListOf<DiseaseBeen>() }


    /**
     * Lays the disease labels out as wrapping rows, like tags.
     */
    val layoutManager:  FlexboxLayoutManager by lazy {
        val layoutManager= FlexboxLayoutManager(this)
        layoutManager.run {
            //允许换行
            flexWrap=FlexWrap.WRAP
            //主轴为水平方向
            flexDirection=FlexDirection.ROW
            //主轴靠左
            justifyContent=JustifyContent.FLEX_START
        }
        layoutManager

    }

    val diseaseAdapter: LabelAdapter<DiseaseBeen> by lazy {

        // The click lambda reads diseaseAdapter inside its own lazy initializer. This works
        // because the lambda runs only on a click, after initialization has finished.
        LabelAdapter(this,diseaseDataList,{
            item, _ ->
            item.isSelect=!item.isSelect
            diseaseAdapter.notifyDataSetChanged()

        })

    }

    /**
     * Clearing and refilling the list replaces any earlier items, along with the selections made
     * on them.
     */
    override fun showDiseases(datas: MutableList<DiseaseBeen>) {
        diseaseDataList.clear()
        diseaseDataList.addAll(datas)
        diseaseAdapter.notifyDataSetChanged()
    }


    /**
     * Built on the first tap of linearStart. A chosen date is shown formatted in tvStart and
     * stored in rqData.lastMenses as epoch milliseconds in a string. A null date changes nothing.
     */
    val startTime: TimePickerView by lazy {
        val newTimePickerBuilder = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            if (date != null) {
                tvStart.text = TimeUtils.formatMillis(date.time)
                rqData.lastMenses = date.time.toString()

            }
        }).run {
            // Shows only the year, month and day columns.
            setType(booleanArrayOf(true, true, true, false, false, false))
            setCancelText("取消").setCancelColor(ContextCompat.getColor(
                this@LoginReadyPregnantActivity, R.color.color_text))
            setSubmitColor(ContextCompat.getColor(
                this@LoginReadyPregnantActivity, R.color.color_text))
            setSubmitText("完成")
            setSubCalSize(17)
            setTitleText("末次月经开始日期")
            setTitleBgColor(Color.parseColor("#F5F5F5"))
            setTitleColor(ContextCompat.getColor(
                this@LoginReadyPregnantActivity, R.color.color_main))
            setTitleSize(24)
            setTextColorCenter(ContextCompat.getColor(
                this@LoginReadyPregnantActivity, R.color.color_text))//设置选中项文字颜色
            setTextColorOut(Color.parseColor("#9C9EA8"))

            // The starting position is the time of first build, not the time of each later show.
            setDate(Calendar.getInstance())//设置系统时间
            isDialog(true)
            build()







        }

        // These window changes come after build() because the dialog exists only after that call.
        // They turn it into a full-width bottom sheet with 0.5 dimming and a slide animation.
        val view = newTimePickerBuilder.dialog.window!!
        view.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val dialogWindow: Window = newTimePickerBuilder.dialog.window!!
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        lp.gravity = Gravity.BOTTOM
        lp.dimAmount = 0.5F
        newTimePickerBuilder.dialog.window!!.attributes = lp
        newTimePickerBuilder.dialog.window!!
            .setWindowAnimations(R.style.popwin_anim_style_bottom)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        // Stretches the picker content across the width and pins it to the bottom with no side
        // margins.
        val dialogContainerLayout: ViewGroup = newTimePickerBuilder.dialogContainerLayout
        dialogContainerLayout.layoutParams = params

        newTimePickerBuilder
    }

    /**
     * Stays empty until lastDaysOptions is first built. On the first tap, the matching loop in
     * initView therefore finds nothing, and the initial position comes from setSelectOptions(6).
     */
    val lastDatas:MutableList<LastDaysOptionBeen> by lazy {
        mutableListOf<LastDaysOptionBeen>()
    }

    /**
     * Each integer in the resource array becomes one option. Picking an option whose content is 5
     * sets tvLastDays to "5天" and mensesDuration to 5.
     */
    val lastDaysOptions: OptionsPickerView<LastDaysOptionBeen> by lazy {
        val array=resources.getIntArray(R.array.last_days_option_data)
        array.forEach { lastDatas.add(LastDaysOptionBeen(it)) }

         val optionsPickerView  = OptionsPickerBuilder(this,OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val tx: String = "${lastDatas[options1].content}天"
            tvLastDays.text =tx
            rqData.mensesDuration=lastDatas[options1].content



        }).run {

                setCancelText("取消").setCancelColor(ContextCompat.getColor(
                      this@LoginReadyPregnantActivity, R.color.color_text))
                    setSubmitColor(ContextCompat.getColor(
                       this@LoginReadyPregnantActivity, R.color.color_text))
                    setSubmitText("完成")
                    setSubCalSize(17)

                    setTitleText("经期持续")
                    setTitleBgColor(Color.parseColor("#F5F5F5"))
                    setTitleColor(ContextCompat.getColor(
                      this@LoginReadyPregnantActivity, R.color.color_text))
                    setTitleSize(24)
                    // This index is used only for the first opening; later openings are positioned
                    // by the loop in initView.
                    setSelectOptions(6)
                    setTextColorCenter(ContextCompat.getColor(
                       this@LoginReadyPregnantActivity, R.color.color_main))//设置选中项文字颜色
                    setTextColorOut(Color.parseColor("#9C9EA8"))


                isDialog(true)
                build<LastDaysOptionBeen>()



            }.apply {


            // Applied after build(), so both the bottom styling and the option list are set on the
            // finished picker.
            setBottomDialogStyle()
            setPicker(lastDatas)
        }
        optionsPickerView
    }

    val cycleDatas:MutableList<LastDaysOptionBeen> by lazy {
        mutableListOf<LastDaysOptionBeen>()
    }

    /**
     * Works like lastDaysOptions but feeds tvCycleDays and rqData.mensesCycle, and first opens at
     * index 10.
     */
    val cycleDaysOptions: OptionsPickerView<LastDaysOptionBeen>  by lazy {
        val array=resources.getIntArray(R.array.cycle_days_option_data)
        array.forEach { cycleDatas.add(LastDaysOptionBeen(it)) }
        val regionOptions: OptionsPickerView<LastDaysOptionBeen> = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            val tx = "${cycleDatas[options1].content}天"
            tvCycleDays.setText(tx)
            rqData.mensesCycle=cycleDatas[options1].content

        }).run {
            setCancelText("取消").setCancelColor(ContextCompat.getColor(
                    this@LoginReadyPregnantActivity, R.color.color_text))
                setSubmitColor(ContextCompat.getColor(
                    this@LoginReadyPregnantActivity, R.color.color_text))
                setSubmitText("完成")
                setSubCalSize(17)

                setTitleText("月经周期")
                setTitleBgColor(Color.parseColor("#F5F5F5"))
                setTitleColor(ContextCompat.getColor(
                    this@LoginReadyPregnantActivity, R.color.color_text))
                setTitleSize(24)

                setTextColorCenter(ContextCompat.getColor(
                    this@LoginReadyPregnantActivity, R.color.color_main))//设置选中项文字颜色
                setTextColorOut(Color.parseColor("#9C9EA8"))
                setSelectOptions(10)
                isDialog(true)


                build<LastDaysOptionBeen>()


        }.apply {
            setBottomDialogStyle()
            setPicker(cycleDatas)
        }
        regionOptions
    }


    /**
     * The defaults are today, 7 and 30, kept the same in the labels and in rqData. Submitting an
     * untouched form therefore sends exactly these values.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        rcvDisease.layoutManager=layoutManager
        rcvDisease.adapter=diseaseAdapter
        tvStart.text=TimeUtils.formatMillis(System.currentTimeMillis())
        rqData.lastMenses=System.currentTimeMillis().toString()
        tvLastDays.text="7天"


        rqData.mensesDuration=7
        tvCycleDays.text="30天"
        rqData.mensesCycle=30



        linearStart.let {
            it.clickWithTrigger {
                startTime.show()
            }
        }

        linearLastDays.let {
           it.clickWithTrigger {
               // Opens the picker on the option whose text equals the current label. If no option
               // matches, the picker keeps its previous position.
               lastDatas.forEachIndexed { index, lastDaysOptionBeen ->
                   if (lastDaysOptionBeen.getPickerViewText()== tvLastDays.getText().toString()){
                       lastDaysOptions.setSelectOptions(index)

                   }
               }
                lastDaysOptions.show()

           }
        }

        linearCycleDays.let {
           it.clickWithTrigger {

               cycleDatas.forEachIndexed { index, lastDaysOptionBeen ->
                   if (lastDaysOptionBeen.getPickerViewText()== tvCycleDays.getText().toString()){
                        cycleDaysOptions.setSelectOptions(index)
                   }
               }
               cycleDaysOptions.show()
           }
        }

        // A non-null result from validateMensesInfo is a message to show, and nothing is
        // submitted.
        btNext.clickWithTrigger {

            val result= AppHelper.validateMensesInfo(rqData)
             if (result!=null){
                 ToastUtils.createInstance().show(result)


             }else {
                 val lastMenses = rqData.lastMenses!!.toLong()
                 // The threshold is 60 × 24 × 60 × 60 × 1000 = 5,184,000,000 ms. The absolute
                 // value catches dates both before and after now. A date 61 days ago opens the
                 // confirmation, while one 30 days ago submits straight away.
                 if (Math.abs(System.currentTimeMillis() - lastMenses) > 60L * 24 * 60 * 60 * 1000) {
                     val content = SpannableStringBuilder("您的末次月经时间为")
                         .append(TimeUtils.formatMillis(lastMenses),ForegroundColorSpan(Color.parseColor("#F575AA")),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                         .append("，请确认输入无误")
                    // Only the right button is given a listener here; it submits in the same way
                    // as the direct path below.
                    HintDialog.Builder(this).setTitle(content).setLeftButton("重新输入").setRightButton("确认",HintDialog.OnClickListener{
                       val list= diseaseDataList.filter { item->
                            item.isSelect
                        }.map {
                            item->
                            item.id
                        }
                        rqData.sickness=list
                        mPresenter.saveExtraInfo(rqData)

                    }).show(supportFragmentManager)
                }
                else {

                    // Sends only the ids of selected items, which gives an empty list when nothing
                    // is selected.
                    val list= diseaseDataList.filter { item->
                        item.isSelect
                    }.map {
                        item->
                        item.id
                    }
                    rqData.sickness=list
                    mPresenter.saveExtraInfo(rqData)

                }
            }

        }

        // Runs after the adapter is attached, so the data that showDiseases delivers can refresh
        // the list.
        mPresenter.loadDiseases()

    }

    /**
     * On failure the user stays on this screen with all entered values, so pressing Next again
     * resubmits the same rqData.
     */
    override fun showSaveResult(isSuccess: Boolean) {
        if (isSuccess){
            SeniorPackageActivity.start(this,1)

        }else {
            ToastUtils.createInstance().show("提交失败，请重新提交")
        }


    }



    /**
     * One request object serves the whole life of the activity. Although it is declared last, it
     * is lazy, so its first use in initView creates it.
     */
    val rqData:RQExtraInfo by lazy {
        RQExtraInfo()
    }

    companion object {
        fun start(context: Context){
            // The intent targets this activity through the application context, and the caller's
            // context starts it.
            val intent=Intent(context.applicationContext,LoginReadyPregnantActivity::class.java)
            context.startActivity(intent)
        }
    }


}
