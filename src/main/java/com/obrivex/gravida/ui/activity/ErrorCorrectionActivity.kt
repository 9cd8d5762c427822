/*
 * Lets the user report an error against a target item. Selectable reasons load into a three-column
 * grid, and the chosen reason plus free text are gathered into one request object and submitted.
 * initView fills targetId and correctedType from the intent, wires the submit button and requests
 * the reasons. Tapping a reason writes its content into params.reason. Submission checks the
 * reason, then the description, before calling the presenter.
 */
package com.obrivex.gravida.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.text.TextUtils
import com.obrivex.gravida.R
import com.obrivex.gravida.adapter.ErrorReasonAdapter
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.request.RQErrorCorrectBeen
import com.obrivex.gravida.entity.response.ErrorReasonBeen
import com.obrivex.gravida.mvp.contract.ErrorCorrectionContract
import com.obrivex.gravida.mvp.presenter.ErrorCorrectionPresenterImpl
import com.obrivex.gravida.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_error_correction.*

class ErrorCorrectionActivity : BaseMVPActivity<ErrorCorrectionPresenterImpl>(),
    ErrorCorrectionContract.View {

    companion object {
        fun start(context: Context, id: String, from: Int) {
            val intent = Intent(context.applicationContext, ErrorCorrectionActivity::class.java)
            intent.putExtra("targetId", id)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }


    override val mPresenter: ErrorCorrectionPresenterImpl by lazy { ErrorCorrectionPresenterImpl(this) }

    // A true result shows success and closes the screen; otherwise the screen stays open.
    override fun showErrorCorrectionResult(result: Boolean) {
        if (!result) {
            ToastUtils.createInstance().show("提交失败！")
            return
        }
        ToastUtils.createInstance().show("提交成功！")
        finish()
    }

    // Replaces the reason list wholesale on each call rather than appending.
    override fun showErrorReasons(result: MutableList<ErrorReasonBeen>) {
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
    }

    private val dataList by lazy { mutableListOf<ErrorReasonBeen>() }

    private val adapter by lazy {
        // Each tap overwrites params.reason, so the last reason tapped is the one submitted.
        ErrorReasonAdapter(this, dataList) { value, postion ->
            params.reason = value.content
        }
    }

    private val params by lazy { RQErrorCorrectBeen() }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val targetId = intent.getStringExtra("targetId")
        params.targetId = targetId
        // Defaults to 1 when the caller passed no "from" extra.
        val from = intent.getIntExtra("from", 1)
        params.correctedType = from

        rcvReason.layoutManager = GridLayoutManager(this, 3)
        rcvReason.adapter = adapter

        tvRight.setOnClickListener {
            // Read at tap time so the latest typed text is used, and it is stored in params before
            // validation.
            params.description = edtContent.text.toString()

            // The reason is checked first, so when both fields are empty only the missing-reason
            // message appears.
            if (TextUtils.isEmpty(params.reason)) {
                ToastUtils.createInstance().show("请选择原因！")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(params.description)) {
                ToastUtils.createInstance().show("请输入纠错内容！")
                return@setOnClickListener
            }

            // Sends the same shared params object, so a retry after a failed submission resends
            // the current selections.
            mPresenter.submitErrorCorrection(params)
        }

        mPresenter.loadErrorReasons()
    }

    override fun getLayoutId(): Int = R.layout.activity_error_correction
}
