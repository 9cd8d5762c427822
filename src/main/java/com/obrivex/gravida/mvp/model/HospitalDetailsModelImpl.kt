/*
 * Serves the hospital details screen. It loads a hospital by id, pages through comments by target
 * id, and posts, deletes or likes comments. Each method forwards one ApiService call to doNet with
 * the caller's observer, so results and errors arrive there. The service is built lazily on first
 * access.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.entity.request.RQThumbUpBeen
import com.obrivex.gravida.entity.response.CommentBeen
import com.obrivex.gravida.entity.response.HospitalDetailsBeen
import com.obrivex.gravida.mvp.contract.HospitalDetailsContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

/**
 * 医院详情 modelImpl
 */
class HospitalDetailsModelImpl : BaseModelImpl<ApiService>(), HospitalDetailsContract.Model {
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun fetchHospitalDetails(
        observer: Observer<NetBaseEntity<HospitalDetailsBeen>>,
        id: String
    ) {
        doNet(observer, api.fetchHospitalDetails(id))
    }

    override fun deleteComment(observer: Observer<NetBaseEntity<Boolean>>, id: String) {
        doNet(observer, api.deleteComment(id))
    }

    override fun fetchComments(
        observer: Observer<NetBaseEntity<NetBaseListBeen<CommentBeen>>>,
        targetId: String,
        page: Int
    ) {
        // Only targetId and page are sent; no page size is passed, unlike the home article lists.
        doNet(observer, api.fetchComments(targetId, page))
    }

    /**
     * Uses the same postComment request as ImageTextReleaseModelImpl.publishImageText.
     */
    override fun submitComment(observer: Observer<NetBaseEntity<Boolean>>, data: RQCommentBeen) {
        doNet(observer, api.postComment(data))
    }

    override fun submitThumbUp(observer: Observer<NetBaseEntity<Boolean>>, data: RQThumbUpBeen) {
        doNet(observer, api.submitThumbUp(data))
    }
}
