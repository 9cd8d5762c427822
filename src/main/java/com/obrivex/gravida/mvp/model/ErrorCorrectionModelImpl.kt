/*
 * Implements the error-correction contract's model. Submitting a correction sends the request to
 * the API through doNet. The list of reasons is not fetched from the network; it is read from a
 * bundled JSON asset and parsed locally. The API service is created lazily, on first access, and
 * then reused.
 */
package com.obrivex.gravida.mvp.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_tools.AssetsUtil
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQErrorCorrectBeen
import com.obrivex.gravida.entity.response.ErrorReasonBeen
import com.obrivex.gravida.mvp.contract.ErrorCorrectionContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class ErrorCorrectionModelImpl : BaseModelImpl<ApiService>(), ErrorCorrectionContract.Model {

    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun submitErrorCorrection(observer: Observer<NetBaseEntity<Boolean>>, params: RQErrorCorrectBeen) {
        doNet(observer, api.submitErrorCorrection(params))
    }

    override fun fetchErrorReasons(observer: Observer<List<ErrorReasonBeen>>) {
        AssetsUtil.getJsonStr("error_reason_article.json", GravidaApp.getAppContext())
                .map {
                    // The anonymous TypeToken subclass keeps the full List<ErrorReasonBeen> type
                    // at runtime, so Gson builds ErrorReasonBeen elements instead of generic maps.
                    // A parse failure thrown here reaches the observer's onError.
                    Gson().fromJson<List<ErrorReasonBeen>>(it, object : TypeToken<List<ErrorReasonBeen>>() {}.type)
                }
                .subscribe(observer)
    }

}
