package com.obrivex.gravida.mvp.model;

import com.obrivex.gravida.base.basemvp.comment.BaseCommentModelImpl;
import com.obrivex.gravida.mvp.contract.ArticleHtmlContract;

/**
 * mvp model impl
 */
public final class ArticleHtmlModelImpl extends BaseCommentModelImpl implements ArticleHtmlContract.Model {

}
