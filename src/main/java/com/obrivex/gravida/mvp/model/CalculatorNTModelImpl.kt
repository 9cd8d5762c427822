/*
 * Filters rows of the NT.json asset whose crl matches a rounded CRL value. Parsing runs on an IO
 * thread and the list is delivered on the main thread. A second method sends an NT record through
 * the API via doNet.
 */
package com.obrivex.gravida.mvp.model

import com.dratetix.lib_tools.AssetsUtil
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.NTResultBeen
import com.obrivex.gravida.mvp.contract.CalculatorNTContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

class CalculatorNTModelImpl : BaseModelImpl<ApiService>(), CalculatorNTContract.Model {


	override fun fetchNTResults(observer: Observer<List<NTResultBeen>>, crlResult: Float) {
		// Rounded to a whole number with no decimals, so 45.6 becomes "46". It is compared as
		// text, so a JSON crl of "46.0" would not match.
		val decimalCrlResult = String.format("%.0f", crlResult)
		AssetsUtil.getJsonStr("NT.json", GravidaApp.getAppContext())
			.map { content ->
				if (content.isEmpty()) return@map ArrayList<NTResultBeen>()
				val resultList = ArrayList<NTResultBeen>()
				val jsonArray = JSONArray(content)
				for (index in 0 until jsonArray.length()) {
					val jsonObject = jsonArray.getJSONObject(index)
					if (decimalCrlResult == jsonObject.getString("crl")) {
						// Every matching row is kept in file order as its age, crl and nt strings.
						resultList.add(NTResultBeen(jsonObject.getString("age"), jsonObject.getString("crl"), jsonObject.getString("nt")))
					}
				}
				resultList
			}.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(observer)
	}

	override fun saveNTRecord(observer: Observer<NetBaseEntity<String>>, crl: String, nt: String) {
		// Builds the request from crl and nt and hands it, with the observer, to doNet.
		doNet(observer, api.fetchToolContent(crl, nt))
	}

	override val api: ApiService by lazy {
		NetManager.getInstance().createService(ApiService::class.java)
	}
}
