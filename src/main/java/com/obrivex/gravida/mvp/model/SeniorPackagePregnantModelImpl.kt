/*
 * Gives the pregnancy senior package screen a model that only holds a lazily created ApiService
 * and adds no calls.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.SeniorPackagePregnantContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

class SeniorPackagePregnantModelImpl : BaseModelImpl<ApiService>(), SeniorPackagePregnantContract.Model {
    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }
}
