/*
 * Fetches a paged article list for an id and checks whether one article was bought. Each method
 * builds one ApiService request and passes it, with the caller's observer, to doNet, so results
 * reach that observer and the methods return Unit.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.mvp.contract.SpecialArticleContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.SharedPrefUtil

import io.reactivex.Observer

class SpecialArticleModelImpl : BaseModelImpl<ApiService>(), SpecialArticleContract.Model {

    /**
     * The service is created through NetManager on the first read of api and then reused by this
     * model instance.
     */
    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    /**
     * The user status is read from the GRAVIDA preferences on every call rather than cached, so a
     * value saved before the next page load is sent with it. If the key is absent, -2 is sent.
     */
    override fun loadArticles(observer: Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>>, id: String, page : Int , size : Int): Unit = doNet(observer, api.fetchSpecialArticles(id, page, size, SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2)))

    override fun loadArticleBuyInfo(observer: Observer<NetBaseEntity<ArticleBuyBeen>>, articleId: String): Unit = doNet(observer, api.checkArticleBought(articleId))

}
