/*
 * Publishes an image-and-text post by sending an RQCommentBeen through ApiService.postComment, the
 * same request HospitalDetailsModelImpl uses for comments, and hands it to doNet with the caller's
 * observer.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.mvp.contract.ImageTextReleaseContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class ImageTextReleaseModelImpl : BaseModelImpl<ApiService>(), ImageTextReleaseContract.Model {
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun publishImageText(observer: Observer<NetBaseEntity<Boolean>>, data: RQCommentBeen) {
        doNet(observer, api.postComment(data))
    }
}
