/*
 * Ties the article HTML screen's model, view and presenter to BaseCommentContract without adding
 * methods of their own.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.basemvp.comment.BaseCommentContract;

public interface ArticleHtmlContract {
    //model层
    interface Model extends BaseCommentContract.BaseModel {

    }

    //view层
    interface View extends BaseCommentContract.BaseView {

    }

    //presenter层
    interface Presenter extends BaseCommentContract.BasePresenter {

    }
}
