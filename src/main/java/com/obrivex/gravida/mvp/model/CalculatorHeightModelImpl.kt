/*
 * Computes a weight from the mother's height, shoe size and weight on an IO thread. The result is
 * delivered as colored text to the observer on the main thread.
 */
package com.obrivex.gravida.mvp.model

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.obrivex.gravida.R
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.CalculatorHeightContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/*Model层 数据提供*/

class CalculatorHeightModelImpl : BaseModelImpl<ApiService>(), CalculatorHeightContract.Model{

	@SuppressLint("CheckResult")
	override fun calculateHeight(observer: Observer<SpannableStringBuilder>, momHeight: Float, momShoeSize: Float, momWeight: Float) {
		// The result is (0.30 × shoeSize² × weight + 1.07 × height³) / 1000, formatted to two
		// decimals in the default locale. For example, shoe 2, weight 10 and height 10 give (12 +
		// 1070) / 1000 = 1.082, shown as "1.08 Kg".
		Observable.create(ObservableOnSubscribe<SpannableStringBuilder> { emitter ->
			val weight = String.format("%.2f", (momShoeSize * 0.30 * momShoeSize * momWeight + momHeight * 1.07 * momHeight * momHeight) / 1000)
			val resultStr = "$weight Kg"
			val spannable = SpannableStringBuilder()
			// Only the number and unit get the color_main span. The leading label keeps the
			// default color.
			spannable.append("计算结果：")
				.append(resultStr, ForegroundColorSpan(ContextCompat.getColor(GravidaApp.getAppContext(),R.color.color_main)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
			// Emits exactly one value and then completes, so each call yields one onNext.
			emitter.onNext(spannable)
			emitter.onComplete()
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer)

	}

	/**
	 * Created lazily through NetManager on first access.
	 */
	override val api: ApiService by lazy {
		NetManager.getInstance().createService(ApiService::class.java)
	}
}
