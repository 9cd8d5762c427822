/*
 * Drives the comment detail screen: loading a comment and its paged replies, and posting, deleting
 * and liking. Each method passes a CommonObserver to the model together with the request data and
 * overrides only onSuccess, which forwards the result to one view method. Whatever happens on
 * failure is left to CommonObserver. Position and target arguments never go to the model; they are
 * captured and handed back to the view with the result.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.entity.request.RQThumbUpBeen
import com.obrivex.gravida.entity.response.CommentDetailsBeen
import com.obrivex.gravida.entity.response.ReplayBeen
import com.obrivex.gravida.mvp.contract.ReplyCommentContract
import com.obrivex.gravida.mvp.model.ReplyCommentModelImpl

class ReplyCommentPresenterImpl(view: ReplyCommentContract.View) :
    BasePresenterImpl<ReplyCommentContract.View, ReplyCommentContract.Model>(view),
    ReplyCommentContract.Presenter {


    override val mModel: ReplyCommentContract.Model by lazy {
        ReplyCommentModelImpl()
    }

    fun loadComment(id: String) {
        mModel.loadCommentDetails(object : CommonObserver<CommentDetailsBeen>(){
            override fun onSuccess(t: CommentDetailsBeen) {
                mView.showCommentDetails(t)
            }

        },id)
    }

    fun submitComment(data: RQCommentBeen) {
        mModel.postComment(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
               mView.showPostResult(t)
            }

        },data)
    }

    fun deleteComment(id: String, position: Int, target: Int) {
        mModel.deleteComment(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
               // position and target travel only to the view, letting it locate the affected item
               // once the server answers.
               mView.showDeleteResult(t,position,target)
            }

        },id)
    }

    fun loadReplies(id: String, page: Int) {
        mModel.loadReplies(object : CommonObserver<NetBaseListBeen<ReplayBeen>>(){
            override fun onSuccess(t: NetBaseListBeen<ReplayBeen>) {
                // Only the records list of the returned wrapper reaches the view, and the
                // wrapper's other fields are not passed on.
                mView.showReplies(t.records)
            }

        },id,page)
    }

    fun thumbUpComment(data: RQThumbUpBeen,position:Int) {
      mModel.thumbUp(object : CommonObserver<Boolean>(){
          // The branch depends on the request data captured from the enclosing call, and a
          // targetType other than 2, 3 or 4 produces no view update.
          override fun onSuccess(t: Boolean) {
              // target types 3 and 4 report with the item position, type 2 without
              if(data.targetType == 3 || data.targetType==4) {
                  mView.showCommentResult(t,position)
              }else if(data.targetType == 2){
                  mView.showCancelResult(t)
              }
          }

      },data)
    }
}
