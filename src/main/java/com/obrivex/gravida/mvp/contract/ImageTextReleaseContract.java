/*
 * Declares the image-text publishing contract. The model sends an RQCommentBeen, the same request
 * type as the hospital comment submission, and reports a wrapped Boolean to an RxJava Observer,
 * and the view shows the primitive outcome.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQCommentBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ImageTextReleaseContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        void publishImageText(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQCommentBeen data);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showPublishResult(boolean result);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
