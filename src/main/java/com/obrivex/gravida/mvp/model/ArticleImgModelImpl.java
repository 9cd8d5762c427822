package com.obrivex.gravida.mvp.model;

import com.obrivex.gravida.base.basemvp.comment.BaseCommentModelImpl;
import com.obrivex.gravida.mvp.contract.ArticleImgContract;

/**
 * mvp model impl
 */
public final class ArticleImgModelImpl extends BaseCommentModelImpl implements ArticleImgContract.Model {

}
