/*
 * Sends edited menstrual details to the server. saveMenstrualInfo passes the RQExtraInfo straight
 * to editMenstrualInfo and hands the Boolean response to doNet with the caller's observer.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQExtraInfo
import com.obrivex.gravida.mvp.contract.SetMensesInfoContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class SetMensesInfoModelImpl : BaseModelImpl<ApiService>(), SetMensesInfoContract.Model {
    /**
     * Created on the first call and reused afterwards.
     */
    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun saveMenstrualInfo(observer: Observer<NetBaseEntity<Boolean>>, data: RQExtraInfo) {
        doNet(observer,api.editMenstrualInfo(data))
    }
}
