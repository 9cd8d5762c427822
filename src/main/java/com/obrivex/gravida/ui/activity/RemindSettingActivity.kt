/*
 * Shows the user's reminder settings in a list and keeps each setting in step with the presenter's
 * save and delete results. Nothing loads until both calendar permissions are granted; otherwise a
 * toast is shown and the screen closes. The adapter and the activity share the same dataList, so
 * every presenter callback edits that list or its items and then refreshes the adapter. A row tap
 * records the item and its position before opening ScheduleSettingActivity, and a later
 * MODIFY_SCHEDULE event relies on that record to put the edited item back.
 */
package com.obrivex.gravida.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.luck.picture.lib.permissions.RxPermissions
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.RemindSettingAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.entity.response.RemindSettingBeen
import com.obrivex.gravida.mvp.contract.RemindSettingContract
import com.obrivex.gravida.mvp.presenter.RemindSettingPresenterImpl
import com.obrivex.gravida.utils.ToastUtils
import com.obrivex.gravida.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.activity_remind_setting.*

class RemindSettingActivity : BaseMVPActivity<RemindSettingPresenterImpl>(),RemindSettingContract.View {

    // The list is refilled in place rather than replaced, because the adapter holds this same list
    // object.
    override fun showRemindSettings(list: MutableList<out RemindSettingBeen>) {
        dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    // The item is unmarked only on success; a failed delete changes nothing and shows no message.
    override fun showDeleteResult(result: Boolean, data: RemindSettingBeen) {
        if (result){
            data.isSelect = false
            adapter.notifyDataSetChanged()
        }
    }

    override fun showUpdateResult(result: Boolean, data: RemindSettingBeen) {
    }

    private val dataList : MutableList<RemindSettingBeen> by lazy { ArrayList<RemindSettingBeen>() }
    // Set by the row-click callback and read in onMsgEvent; selectedPosition starts at 0 if no row
    // has been tapped yet.
    private var selectedRemind : RemindSettingBeen ?= null
    private var selectedPosition = 0
    override val mPresenter by lazy { RemindSettingPresenterImpl(this) }
    private val adapter by lazy { RemindSettingAdapter(this,dataList,{
        // A true flag removes the setting and a false flag saves it; the outcome comes back
        // through showDeleteResult or showSaveResult.
        set: RemindSettingBeen, b: Boolean, i: Int -> if (b) mPresenter.removeRemindSetting(set) else mPresenter.saveRemindSetting(set)
    },{
        set: RemindSettingBeen, i: Int -> selectedRemind = set ; selectedPosition = i
        ScheduleSettingActivity.start(this,set)
    }) }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context.applicationContext,RemindSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val rxPermissions by lazy { RxPermissions(this) }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        // Registering for bus events lets onMsgEvent receive the MODIFY_SCHEDULE event sent after
        // a schedule is edited.
        registerRxBus()
        super.initView(savedInstanceState)
        mRecyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        mRecyclerView.addItemDecoration(SuperDividerItemDecoration.Builder(this)
                .setIncludeLast(true)
                .setDividerSize(10)
                .setIncludeLast(false)
                .setDividerColor(Color.parseColor("#F7F7F7"))
                .build())
        mRecyclerView.adapter = adapter
        // The request emits true only when both calendar permissions are granted, so refusing
        // either one ends the screen.
        rxPermissions.request(Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR).subscribe {
            if (it){
                mPresenter.loadRemindSettings()
            }else{
                ToastUtils.createInstance().show("用户未授权，无法使用该功能")
                finish()
            }
        }
    }

    override fun showSaveResult(result: Boolean, data: RemindSettingBeen) {
        if (result){
            data.isSelect = true
            adapter.notifyDataSetChanged()
        }else{
            ToastUtils.createInstance().show("添加日程失败")
        }
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            MsgEvent.MODIFY_SCHEDULE -> {
                val remindData = msgEvent.get("curData") as RemindSettingBeen
                // The edited object takes the old one's slot; removeAt throws if selectedPosition
                // is no longer inside the list.
                dataList.removeAt(selectedPosition)
                dataList.add(selectedPosition,remindData)
                // The old object keeps the new time as well, and its isSelect decides whether the
                // presenter is asked to switch the edited reminder.
                selectedRemind?.remindTimeMinute = remindData.remindTimeMinute
                selectedRemind?.remindTimeHour = remindData.remindTimeHour
                adapter.notifyDataSetChanged()
                selectedRemind?.let {
                    if (it.isSelect){
                        mPresenter.switchRemindSetting(remindData)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_remind_setting
    }

    override fun getPresenter() = mPresenter
}
