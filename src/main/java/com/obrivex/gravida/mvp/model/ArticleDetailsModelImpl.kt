/*
 * Supplies the API service for the article details contract. It is created lazily through
 * NetManager on first access.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.mvp.contract.ArticleDetailsContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

class ArticleDetailsModelImpl : BaseModelImpl<ApiService>(), ArticleDetailsContract.Model{

	override val api: ApiService by lazy {
		NetManager.getInstance().createService(ApiService::class.java)
	}
}
