/*
 * Declares the feedback contract. The model submits an RQSuggestBeen and reports a
 * NetBaseEntity-wrapped Boolean to an RxJava Observer, and the view shows the outcome as a
 * primitive boolean.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQSuggestBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface FeedBackContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        void submitFeedback(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQSuggestBeen rqSuggestBeen);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showFeedbackResult(boolean result);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
