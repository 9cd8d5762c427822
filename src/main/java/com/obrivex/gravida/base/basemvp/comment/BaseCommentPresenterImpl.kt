/*
 * Translates view actions into model calls, giving each call a CommonObserver whose onSuccess
 * forwards the payload to the matching view method. Only getArticleDetails and getComments call
 * showLoading before the request. Values the view needs afterwards, such as the article in
 * checkArticleBuy and the list position in removeComment and thumbUp, are captured by the
 * anonymous observer and handed back with the result.
 */
package com.obrivex.gravida.base.basemvp.comment

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQCommentBeen
import com.obrivex.gravida.entity.request.RQThumbUpBeen
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.ArticleDetailsBeen
import com.obrivex.gravida.entity.response.CommentBeen

abstract class BaseCommentPresenterImpl<V : BaseCommentContract.BaseView, M : BaseCommentContract.BaseModel>(
    mView: V,
) : BasePresenterImpl<V, M>(mView), BaseCommentContract.BasePresenter {

    override fun getArticleDetails(articleId: String, mFileDir: String) {
        mView.showLoading()
        model.loadArticleDetails(object : CommonObserver<ArticleDetailsBeen>() {
            override fun onSuccess(result: ArticleDetailsBeen) {
                mView.showArticleDetails(result)
            }
        }, articleId, mFileDir)
    }


    override fun loadArticleList(articleId: String, page: Int) {
        model.loadArticles(object : CommonObserver<NetBaseListBeen<ArticleBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<ArticleBeen>) {
                // Only records reaches the view; any other paging data in the list wrapper is
                // dropped here.
                mView.showArticles(result.records)
            }
        }, articleId, page)
    }

    override fun collectArticle(articleId: String) {
        model.collectArticle(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                mView.showCollectState(result)
            }
        }, articleId)
    }

    override fun checkArticleBuy(data: ArticleBeen) {
        model.buyArticle(object : CommonObserver<ArticleBuyBeen>() {
            override fun onSuccess(result: ArticleBuyBeen) {
                // The original ArticleBeen is passed back with the result so the view knows which
                // article the check was for; data.id serves as the article id.
                mView.showBuyResult(result, data)
            }
        }, data.id)
    }

    override fun sendComment(data: RQCommentBeen) {
        model.postComment(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                mView.showPostResult(result)
            }
        }, data)
    }

    override fun getComments(articleId: String, page: Int) {
        mView.showLoading()
        model.loadComments(object : CommonObserver<NetBaseListBeen<CommentBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<CommentBeen>) {
                // As with articles, only records is handed to the view.
                mView.showComments(result.records)

            }
        }, articleId, page)
    }

    override fun removeComment(id: String, position: Int) {
        model.deleteComment(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                // position is the index the caller gave when asking for the delete, returned so
                // the view can update that row.
                mView.showDeleteResult(result, position)
            }
        }, id)
    }

    override fun thumbUp(data: RQThumbUpBeen, position: Int) {
        model.postThumbUp(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                // targetType 1 goes to showLikeState and ignores position. targetType 3 goes to
                // showThumbUpResult with position. Any other value leaves the view unchanged even
                // on success.
                if (data.targetType == 1) {
                    mView.showLikeState(result)
                } else if (data.targetType == 3) {
                    mView.showThumbUpResult(result, position)
                }
            }
        }, data)
    }

}
