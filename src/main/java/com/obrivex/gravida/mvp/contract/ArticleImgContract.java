/*
 * Binds the image article screen's model, view and presenter to BaseCommentContract without adding
 * methods, so all of their behaviour comes from that base.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.basemvp.comment.BaseCommentContract;

public interface ArticleImgContract {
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
