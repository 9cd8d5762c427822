/*
 * Presenter for the HTML article view that inherits comment handling from BaseCommentPresenterImpl
 * and only supplies ArticleHtmlModelImpl, created lazily when mModel is first read.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.comment.BaseCommentPresenterImpl
import com.obrivex.gravida.mvp.contract.ArticleHtmlContract
import com.obrivex.gravida.mvp.model.ArticleHtmlModelImpl

/**
 * 描述　: 文章详情web
 */
class ArticleHtmlPresenterImpl(view: ArticleHtmlContract.View) :
    BaseCommentPresenterImpl<ArticleHtmlContract.View, ArticleHtmlContract.Model>(view),
    ArticleHtmlContract.Presenter {

    override val mModel: ArticleHtmlContract.Model by lazy { ArticleHtmlModelImpl() }

}
