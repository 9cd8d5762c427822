/*
 * Implements KnowledgeContract.Model by supplying only an ApiService from NetManager, created
 * lazily on first access of api and reused after that.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.KnowledgeContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

class KnowledgeModelImpl : BaseModelImpl<ApiService>(), KnowledgeContract.Model {
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }
}
