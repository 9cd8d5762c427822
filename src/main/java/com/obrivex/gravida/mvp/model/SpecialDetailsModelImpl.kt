/*
 * Backs a package details screen: buying or cancelling packages by a list of ids, loading one
 * package, its paged articles and an article's bought state. Every method hands one ApiService
 * request and the caller's observer to doNet and returns Unit.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.SeniorPackageBeen
import com.obrivex.gravida.mvp.contract.SpecialDetailsContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.SharedPrefUtil

import io.reactivex.Observer

class SpecialDetailsModelImpl : BaseModelImpl<ApiService>(), SpecialDetailsContract.Model {

    /**
     * Built lazily on the first request and then shared by all five methods of this instance.
     */
    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    /**
     * The observer gets a Boolean payload, and the same ids list shape is used by cancelPackages
     * below.
     */
    override fun buyPackages(observer: Observer<NetBaseEntity<Boolean>>, params: List<String>): Unit = doNet(observer, api.buySpecialPackages(params))

    override fun cancelPackages(observer: Observer<NetBaseEntity<Boolean>>, params: List<String>): Unit = doNet(observer, api.cancelSpecialPackages(params))

    override fun loadPackageDetails(observer: Observer<NetBaseEntity<SeniorPackageBeen>>, id: String): Unit = doNet(observer, api.fetchSeniorPackageDetails(id))

    override fun loadArticleBuyInfo(observer: Observer<NetBaseEntity<ArticleBuyBeen>>, articleId: String): Unit = doNet(observer, api.checkArticleBought(articleId))

    /**
     * Same request as the article list model: the user status is read fresh from the GRAVIDA
     * preferences on each call, and -2 is sent when the key is absent.
     */
    override fun loadArticles(observer: Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>>, id: String, page : Int,size: Int): Unit = doNet(observer, api.fetchSpecialArticles(id, page, size, SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2)))

}
