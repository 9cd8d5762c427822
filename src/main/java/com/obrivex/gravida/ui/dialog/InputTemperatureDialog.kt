/*
 * Shows a centered dialog for entering one day's temperature. show() stores the day's record and
 * copies its timestamp into a reusable request. initView fills the title and field from that
 * record, and confirm checks the typed value and hands the request to onSure. Because data is
 * lateinit, it must be set before initView runs.
 */
package com.obrivex.gravida.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.obrivex.gravida.extends_.clickWithTrigger
import android.text.TextUtils
import android.view.View
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.basedialog.BaseCenterDialog
import com.obrivex.gravida.entity.request.RQTemperature
import com.obrivex.gravida.entity.response.TemperatureBeen
import com.obrivex.gravida.utils.LogUtils
import com.obrivex.gravida.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_input_temperature.view.*

@SuppressLint("ValidFragment")
class InputTemperatureDialog(private val onSure: (RQTemperature) -> Unit) : BaseCenterDialog() {

    // One request object serves the whole dialog: recordDate is set in show() and temperature is
    // set on each valid confirm.
    private val rqData by lazy { RQTemperature() }
    private lateinit var data: TemperatureBeen

    override fun initArguments(bundle: Bundle) {

    }

    override fun initView(view: View) {
        view.tvTitle.text = StringBuilder().append(data.realDate)
                .append("  ")
                .append(data.week)
                .toString()

        val tm = data.temperatures
        // A stored 0 counts as no reading, so the field is left empty for typing.
        if (tm == 0f) {
            view.edtTm.setText("")
        } else {
            view.edtTm.setText(tm.toString())
        }

        // Bind the click callback of the cancel button
        view.tvCancel.clickWithTrigger {
            dismissDialog(isResumed)
        }

        // Bind the click callback of the confirm button
        view.tvSure.clickWithTrigger {
            val tm = view.edtTm.text.toString()
            if (TextUtils.isEmpty(tm)) {
                ToastUtils.getInstance().show(message = "请输入体温")
            } else {
                val num = tm.toFloatOrNull()
                // Accepts 30 to 45 inclusive: "36.5" passes, while "29.9", "46" or "abc" get the
                // range toast.
                if (num == null || num > 45 || num < 30) {
                    ToastUtils.getInstance().show(message = "体温范围30~45℃")
                } else {
                    rqData.temperature = num
                    // The dialog is not dismissed here, so it stays open after a valid confirm.
                    onSure.invoke(rqData)
                }
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.dialog_input_temperature
    }

    fun show(manager: FragmentManager, tag: String, data: TemperatureBeen) {
        showDialog(manager, tag)
        this@InputTemperatureDialog.data = data
        LogUtils.d("time->" + data.timeLong, "InputTemperatureDialog")
        rqData.recordDate = data.timeLong.toString()
    }
}
