/*
 * Model for PregnantHomePageContract with no request methods of its own, only the ApiService that
 * NetManager creates on first use.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.PregnantHomePageContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

class PregnantHomePageModelImpl : BaseModelImpl<ApiService>(), PregnantHomePageContract.Model {
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }
}
