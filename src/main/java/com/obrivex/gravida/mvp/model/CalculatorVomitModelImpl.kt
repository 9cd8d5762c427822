/*
 * Reads the vomit records from a JSON file bundled in the app's assets instead of calling the
 * network, and turns the text into a mutable list of CalculatorVomitBeen with Gson. Reading and
 * parsing run on the RxJava IO scheduler, and the caller's observer gets its callbacks on the
 * Android main thread.
 */
package com.obrivex.gravida.mvp.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_tools.AssetsUtil
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.CalculatorVomitBeen
import com.obrivex.gravida.mvp.contract.CalculatorVomitContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.LogUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CalculatorVomitModelImpl : BaseModelImpl<ApiService>(), CalculatorVomitContract.Model {
    /**
     * The service is built through NetManager only on first access, so creating the model does not
     * create it.
     */
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }


    override fun fetchVomitRecords(observer: Observer<MutableList<CalculatorVomitBeen>>) {
        AssetsUtil.getJsonStr("VomitData.json", GravidaApp.getAppContext())
                .map {
                    LogUtils.d(it, "CalculatorVomitModelImpl")
                    // The anonymous TypeToken subclass keeps the generic list type at runtime, so
                    // Gson builds CalculatorVomitBeen elements rather than generic maps.
                    Gson().fromJson<MutableList<CalculatorVomitBeen>>(it, object : TypeToken<MutableList<CalculatorVomitBeen>>() {}.type)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
