/*
 * Declares the error correction contract. The model fetches ErrorReasonBeen entries and submits an
 * RQErrorCorrectBeen, both through RxJava Observers, and the view shows either the reason list or
 * a boolean outcome.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQErrorCorrectBeen;
import com.obrivex.gravida.entity.response.ErrorReasonBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ErrorCorrectionContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        /**
         * Reasons come as a bare list, while the submission reply is wrapped in NetBaseEntity.
         */
        void fetchErrorReasons(@NotNull Observer<List<ErrorReasonBeen>> observer);

        void submitErrorCorrection(@NotNull Observer<NetBaseEntity<Boolean>> observer,
                                   @NotNull RQErrorCorrectBeen data);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showErrorReasons(@NotNull List<ErrorReasonBeen> list);

        /**
         * Takes a primitive boolean, so a null Boolean from the wrapped reply must be handled
         * before this call, because unboxing null throws NullPointerException.
         */
        void showErrorCorrectionResult(boolean result);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
