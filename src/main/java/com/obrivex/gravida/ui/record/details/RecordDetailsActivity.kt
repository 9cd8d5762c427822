/*
 * Hosts one record form, chosen by the stage and type passed in the launching intent, and saves it
 * through the presenter. initView sets the title from the same stage and type pair. If an id extra
 * is present, it asks the presenter to load that record and builds the form later in
 * showRecordDetails with the loaded data; otherwise it builds an empty form at once. In both paths
 * the right title-bar button collects the form's fields and sends an update or add request.
 * showSubmitResult then shows a toast, posts a bus event and closes the screen.
 */
package com.obrivex.gravida.ui.record.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.RQRecordParam
import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.net.RxBus
import com.obrivex.gravida.ui.record.details.fragment.RecordDetails113Fragment
import com.obrivex.gravida.ui.record.details.fragment.RecordDetails147Fragment
import com.obrivex.gravida.ui.record.details.fragment.RecordDetails1810Fragment
import com.obrivex.gravida.ui.record.details.fragment.RecordDetails213Fragment
import com.obrivex.gravida.ui.record.details.fragment.RecordDetails247Fragment
import com.obrivex.gravida.ui.record.details.fragment.RecordDetailsChildbirth1Fragment
import com.obrivex.gravida.ui.record.details.fragment.RecordDetailsChildbirth2Fragment
import com.obrivex.gravida.ui.record.details.fragment.RecordDetailsIm
import com.obrivex.gravida.ui.record.details.fragment.RecordDetailsPostpartumFragment
import com.obrivex.gravida.ui.record.details.fragment.RecordDetailsPuerperiumFragment
import com.obrivex.gravida.ui.record.details.fragment.RecordDetailsVisitFragment
import com.obrivex.gravida.utils.ToastUtils

class RecordDetailsActivity : BaseMVPActivity<RecordDetailsPresenterImpl>(), RecordDetailsContract.View {
    override fun showSubmitResult(isChecked: Boolean) {
        ToastUtils.createInstance().show("数据已保存！")
        // Posts a MsgEvent on RxBus so subscribers elsewhere learn that a save finished.
        RxBus.getInstance().post(MsgEvent(16752917))
       finish()
    }

    /**
     * Called after loadRecordDetails returns; the form is created with the loaded data instead of
     * null.
     */
    override fun showRecordDetails(result: RQRecordParam.AllRecordParam) {
        val fragment = createFragment(recordId, recordType, result)
        replaceFragment(R.id.flContent, fragment);

        val tvRight: TextView = findViewById(R.id.tvRight);
        tvRight.setOnClickListener {

            if (fragment is RecordDetailsIm) {
                // If collecting the fields or building the request throws, the exception message
                // is shown as a toast and no request is sent.
                try {
                    // An update sends the collected params with the record id and null stage and
                    // type; the add path at creation is the reverse.
                    mPresenter.updateRecordDetails(RQRecordParam(fragment.collectParams(), null, null,id))
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.createInstance().show(e.message.toString())
                }
            }
        }
    }

    companion object {

        /**
         * With id left null the screen opens a blank form for adding; passing an id opens that
         * record for editing.
         */
        fun start(context: Context,  recordId: Int, recordType: Int, id: String?=null) {
            val intent = Intent(context.applicationContext, RecordDetailsActivity::class.java)
            intent.putExtra("recordId",recordId)
            intent.putExtra("recordType", recordType)
            intent.putExtra("id", id)
            context.startActivity(intent)

        }
    }

    /**
     *
     * recordId   记录阶段 1～6
     */
    val recordId: Int by lazy { intent.getIntExtra("recordId", 1) }
    /**
     *
     * recordType   1 自我记录   2 检查记录
     */
    val recordType: Int by lazy { intent.getIntExtra("recordType", 1) }


    /**
     * Server id of an existing record; null or empty means a new record is being added.
     */
    val id: String? by lazy { intent.getStringExtra("id") }

    override fun getLayoutId(): Int
        = R.layout.activty_record_details


    override val mPresenter: RecordDetailsPresenterImpl by lazy { RecordDetailsPresenterImpl(this) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Both branches map stage 1 to 6 to a title; any other recordId gives an empty title.
        var title = ""
        if (recordType == 1) {
            title = when (recordId) {
                1 -> "备孕"
                2 -> "孕1～3月自我记录"
                3 -> "孕4～7月自我记录"
                4 -> "孕8～10月自我记录"
                5 -> "分娩情况自我记录"
                6 -> "产褥期情况自我记录"
                else -> ""
            }
        } else {
            title = when (recordId) {
                1 -> "孕1～3月检查记录"
                2 -> "孕4～7月检查记录"
                3 -> "孕8～10月检查记录"
                4 -> "分娩情况检查记录"
                5 -> "产后访视检查记录"
                6 -> "产后42天检查记录"
                else -> ""

            }
        }
        val tvTitle: TextView = findViewById(R.id.tvTitle);
        tvTitle.text = title
        // Copies the lazy property into a local so the null check smart-casts it to String.
        val id = id
        // With an id, the form is built later in showRecordDetails, so the method returns before
        // creating an empty one.
        if (id!=null&& !TextUtils.isEmpty(id)){
            mPresenter.loadRecordDetails(id)
            return
        }
        // New record path: the form gets a null param, and saving adds a record tagged with
        // recordId and recordType but no id.
        val fragment = createFragment(recordId, recordType, null)
        replaceFragment(R.id.flContent, fragment);
        val tvRight: TextView = findViewById(R.id.tvRight);
        tvRight.setOnClickListener {

            if (fragment is RecordDetailsIm) {
                try {
                    mPresenter.addRecordDetails(RQRecordParam(fragment.collectParams(), recordId, recordType, null))
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.createInstance().show(e.message.toString())
                }
            }
        }
    }

    /**
     * commit() schedules the transaction, so the fragment is attached after this method returns,
     * not during it.
     */
    private fun replaceFragment(id: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(id, fragment).commit()
    }

    /**
     * Maps stage and type to a form fragment. For example, recordType 2 with recordId 4 gives
     * RecordDetailsChildbirth2Fragment, and any type other than 1 uses the second table. A
     * recordId outside 1..6 throws IndexOutOfBoundsException, which neither caller catches.
     */
    fun createFragment(recordId: Int, recordType: Int, param: RQRecordParam.AllRecordParam?): Fragment {
        var fragment: Fragment
        if (recordType == 1) {
            fragment = when (recordId) {
                // Self-record stage 1 gets a bare Fragment. It is not a RecordDetailsIm, so the
                // save button sends nothing.
                1 -> Fragment()
                2 -> RecordDetails113Fragment.newInstance(param)
                3 -> RecordDetails147Fragment.newInstance(param)
                4 -> RecordDetails1810Fragment.newInstance(param)
                5 -> RecordDetailsChildbirth1Fragment.newInstance(param)
                6 -> RecordDetailsPuerperiumFragment.newInstance(param)
                else -> {
                    throw IndexOutOfBoundsException()
                }
            }
        } else {
            fragment = when (recordId) {
                1 -> RecordDetails213Fragment.newInstance(param)
                2 -> RecordDetails247Fragment.newInstance(param)
                3 -> RecordDetails247Fragment.newInstance(param)
                4 -> RecordDetailsChildbirth2Fragment.newInstance(param)
                5 -> RecordDetailsVisitFragment.newInstance(param)
                6 -> RecordDetailsPostpartumFragment.newInstance(param)
                else -> {
                    throw IndexOutOfBoundsException()
                }
            }
        }
        return fragment
    }
}
