/*
 * Backs a hospital detail page by loading the hospital and its comment list and by posting,
 * deleting and thumbing up comments. Each method makes one model call and forwards the success
 * result to a view method. For deleteComment and thumbUp, the list position is kept in the
 * observer closure and returned with the result, so the model never sees it.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.entity.request.RQThumbUpBeen
import com.obrivex.gravida.entity.response.CommentBeen
import com.obrivex.gravida.entity.response.HospitalDetailsBeen
import com.obrivex.gravida.mvp.contract.HospitalDetailsContract
import com.obrivex.gravida.mvp.model.HospitalDetailsModelImpl

class HospitalDetailsPresenterImpl(view: HospitalDetailsContract.View)
    : BasePresenterImpl<HospitalDetailsContract.View, HospitalDetailsContract.Model>(view), HospitalDetailsContract.Presenter {
    override val mModel: HospitalDetailsContract.Model by lazy { HospitalDetailsModelImpl() }
    // 医院详情
    fun loadHospitalDetails(id: String) {
        mModel.fetchHospitalDetails(object : CommonObserver<HospitalDetailsBeen>() {
            override fun onSuccess(result: HospitalDetailsBeen) {
                // The whole details object is passed through unchanged.
                mView.showHospitalDetails(result)
            }
        }, id)
    }

    /**
     * Only id goes to deleteComment. position never leaves the presenter and is handed back so
     * the view can update that row.
     */
    fun deleteComment(id: String, position: Int) {
        mModel.deleteComment(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                mView.showDeleteCommentResult(result, position)
            }
        }, id)
    }

    // 评论列表
    fun loadComments(targetId: String, page: Int) {
        // page is forwarded as given and only records reach showComments, and the presenter keeps
        // no page counter.
        mModel.fetchComments(object : CommonObserver<NetBaseListBeen<CommentBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<CommentBeen>) {
                mView.showComments(result.records)
            }
        }, targetId, page)
    }

    // thumb-up
    fun thumbUp(data: RQThumbUpBeen, position: Int) {
        // As in deleteComment, position stays local and is returned with the result.
        mModel.submitThumbUp(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                mView.showThumbUpResult(result, position)
            }
        }, data)
    }

    // 提交评论
    fun submitComment(data: RQCommentBeen) {
        // Unlike deleteComment and thumbUp, no position is involved, and the view receives just
        // the Boolean result.
        mModel.submitComment(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                mView.showCommentResult(result)
            }
        }, data)
    }
}
