/*
 * Maps each reply and comment action to one ApiService call and passes the resulting stream, with
 * the caller's observer, to doNet from BaseModelImpl. Nothing is cached or transformed here, so
 * each result type is the endpoint's own.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.entity.request.RQThumbUpBeen
import com.obrivex.gravida.entity.response.CommentDetailsBeen
import com.obrivex.gravida.entity.response.ReplayBeen
import com.obrivex.gravida.mvp.contract.ReplyCommentContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class ReplyCommentModelImpl : BaseModelImpl<ApiService>(), ReplyCommentContract.Model {

    /**
     * Created lazily on the first call and shared by every method of this instance.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    /**
     * The request object is passed unchanged to submitThumbUp.
     */
    override fun thumbUp(observer: Observer<NetBaseEntity<Boolean>>, data: RQThumbUpBeen) {
        doNet(observer, api.submitThumbUp(data))
    }

    override fun deleteComment(observer: Observer<NetBaseEntity<Boolean>>, id: String) {
        // Sends the id to the deleteComment endpoint.
        doNet(observer, api.deleteComment(id))
    }

    override fun loadCommentDetails(
        observer: Observer<NetBaseEntity<CommentDetailsBeen>>, id: String
    ) {
        doNet(observer, api.fetchCommentDetails(id))
    }

    override fun postComment(observer: Observer<NetBaseEntity<Boolean>>, data: RQCommentBeen) {
        doNet(observer, api.postComment(data))
    }

    override fun loadReplies(
        observer: Observer<NetBaseEntity<NetBaseListBeen<ReplayBeen>>>, id: String, page: Int
    ) {
        // Page size is fixed at 20; only the comment id and the page number vary, so the caller
        // advances page to load more replies.
        doNet(observer, api.fetchReplies(id, page, 20))
    }
}
