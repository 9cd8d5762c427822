/*
 * Presenter for the article details view that adds nothing to BasePresenterImpl except its model,
 * an ArticleDetailsModelImpl built lazily on the first read of mModel.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.ArticleDetailsContract
import com.obrivex.gravida.mvp.model.ArticleDetailsModelImpl

/**
 * description: 文章详情
 */
class ArticleDetailsPresenterImpl(view: ArticleDetailsContract.View) :
    BasePresenterImpl<ArticleDetailsContract.View, ArticleDetailsContract.Model>(view),
    ArticleDetailsContract.Presenter {

    override val mModel: ArticleDetailsContract.Model by lazy { ArticleDetailsModelImpl() }

}
