/*
 * Supplies the personal record model; its ApiService is created through the NetManager instance on
 * the first read of api and reused after that.
 */
package com.obrivex.gravida.ui.record.personal

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

class RecordPersonalModelImpl : BaseModelImpl<ApiService>(), RecordPersonalContract.Model {
    override val api: ApiService by lazy{NetManager.getInstance().create(ApiService::class.java)}
}
