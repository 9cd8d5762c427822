/*
 * Presenter for the image-and-text article view that inherits comment handling from
 * BaseCommentPresenterImpl and only supplies ArticleImgModelImpl, created lazily when mModel is
 * first read.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.comment.BaseCommentPresenterImpl
import com.obrivex.gravida.mvp.contract.ArticleImgContract
import com.obrivex.gravida.mvp.model.ArticleImgModelImpl

/**
 * 描述　: 图文
 */
class ArticleImgPresenterImpl(view: ArticleImgContract.View) :
    BaseCommentPresenterImpl<ArticleImgContract.View, ArticleImgContract.Model>(view),
    ArticleImgContract.Presenter {

    override val mModel: ArticleImgContract.Model by lazy { ArticleImgModelImpl() }

}
