/*
 * Screen showing one inspection's details, picked by the dicId extra. Once calendar permissions
 * are granted, the presenter loads the details and answers through showInspectionDetails, which
 * gives them to the adapter header. The adapter callbacks open the modify screen for a result,
 * open reports, enlarge a picture, toggle completion through the presenter and save a calendar
 * reminder. A RESULT_MODIFY return from the modify screen reloads the details, and
 * showCompleteStatus changes the cached details before redrawing.
 */
package com.obrivex.gravida.ui.inspection.details

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.luck.picture.lib.permissions.RxPermissions
import com.obrivex.gravida.R
import com.obrivex.gravida.base.baseui.baseactivity.BaseMVPActivity
import com.obrivex.gravida.entity.response.InspectionDetailsBeen
import com.obrivex.gravida.entity.response.RemindSettingBeen
import com.obrivex.gravida.ui.inspection.modify.ModifyInspectionActivity
import com.obrivex.gravida.ui.inspection.report.list.ReportActivity
import com.obrivex.gravida.ui.dialog.CheckBigPictureDailog
import com.obrivex.gravida.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_inspection_details.*

import java.util.Calendar

/**************************************
 * 类说明: 产检详情
 **************************************/
class InspectionDetailsActivity : BaseMVPActivity<InspectionDetailsPresenterImpl>(),
	InspectionDetailsContract.View {

	/**
	 * 传递的参数：dicId
	 */
	private val dicId by lazy { intent.getStringExtra("dicId") }
	override val mPresenter: InspectionDetailsPresenterImpl by lazy { InspectionDetailsPresenterImpl(this) }

	private val adapter by lazy {
		InspectionDetailsAdapter(
			this@InspectionDetailsActivity,
			mutableListOf(),
			{
				val intent = Intent(applicationContext, ModifyInspectionActivity::class.java)
					.putExtra("dicId", dicId)
					.putExtra("image", it.reportImg)
					.putExtra("content", it.content)
				// onActivityResult matches this request code and reloads the details when the
				// modify screen returns RESULT_MODIFY.
				startActivityForResult(intent, REQUEST_MODIFY)
			}, {
				ReportActivity.start(this, dicId, it)
			}, {
				CheckBigPictureDailog().show(supportFragmentManager, CheckBigPictureDailog::class.java.simpleName, it)
			}, {
				// Sends the opposite of the current completion flag, and the outcome comes back
				// through showCompleteStatus.
				mPresenter.updateStatus(dicId, !it)
			}, {
				// The value is epoch milliseconds. It fills both time arguments, and the hour and
				// minute are read in the device's default time zone.
				val calendar = Calendar.getInstance().apply { timeInMillis = it }
				val calendarEventParams by lazy {
					RemindSettingBeen(
						"产检提醒", "产检提醒", dicId,
						it, it,
						calendar[Calendar.HOUR_OF_DAY],
						calendar[Calendar.MINUTE], 1
					)
				}
				mPresenter.saveRemindSetting(calendarEventParams)
			}
		)
	}

	private val rxPermissions by lazy { RxPermissions(this) }

	/**
	 * This is the same object given to setHeadData, so showCompleteStatus changes it before
	 * redrawing.
	 */
	private var details: InspectionDetailsBeen? = null

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Both codes are 9999, and any other result, such as a cancel, leaves the screen
		// unchanged.
		if (requestCode == REQUEST_MODIFY && resultCode == RESULT_MODIFY) {
			mPresenter.loadDetails(dicId)
		}
	}

	@SuppressLint("CheckResult")
	override fun initView(savedInstanceState: Bundle?) {
		super.initView(savedInstanceState)
		mRecyclerView.adapter = adapter
		// If calendar access is refused, the screen shows a toast and closes. If it is granted,
		// details are requested.
		rxPermissions.request(
			Manifest.permission.READ_CALENDAR,
			Manifest.permission.WRITE_CALENDAR
		).subscribe {
			if (it) {
				mPresenter.loadDetails(dicId)
			} else {
				ToastUtils.createInstance().show("用户未授权，无法使用该功能")
				finish()
			}
		}
	}

	override fun showInspectionDetails(result: InspectionDetailsBeen) {
		details = result
		adapter.setHeadData(result)
	}

	override fun showCompleteStatus(isSuccess: Boolean, isCompleted: Boolean) {
		if (isSuccess) {
			// If no details have loaded yet, nothing is updated, but the adapter still redraws.
			details?.asComplete = isCompleted
			adapter.notifyDataSetChanged()
		}
	}

	companion object {

		private const val REQUEST_MODIFY = 9999
		private const val RESULT_MODIFY = 9999

		/**
		 * Starts the screen without requesting a result, so changes made here are not reported
		 * back to the caller.
		 */
		fun start(context: Context, dicId: String) {
			context.startActivity(
				Intent(context.applicationContext, InspectionDetailsActivity::class.java)
					.putExtra("dicId", dicId)
			)
		}

	}

	override fun getLayoutId(): Int = R.layout.activity_inspection_details

}
