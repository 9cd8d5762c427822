/*
 * Saves menstrual info: the presenter's submitMensesInfo takes the request, the model sends it and
 * answers a Boolean through an Observer, and the view shows whether the save worked.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQExtraInfo;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * mvp contract of setting menses info
 */
public interface SetMensesInfoContract {

    interface Model extends BaseContract.BaseModel {

        void saveMenstrualInfo(@NotNull final Observer<NetBaseEntity<Boolean>> callback,
                               @NotNull final RQExtraInfo request);
    }

    interface Presenter extends BaseContract.BasePresenter {
        /**
         * The only presenter method declared in these contracts; the other presenters add nothing
         * to their base.
         */
        void submitMensesInfo(@NotNull RQExtraInfo request);

    }

    interface View extends BaseContract.BaseView {

        void showSaveResult(boolean success);
    }
}
