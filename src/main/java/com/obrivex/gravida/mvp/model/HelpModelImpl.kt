/*
 * Gives the help model an ApiService that NetManager builds lazily on first access; it adds no
 * requests of its own.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.HelpContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

/**
 * 帮助 modelImpl
 */
class HelpModelImpl : BaseModelImpl<ApiService>(), HelpContract.Model {
    override val api:ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }
}
