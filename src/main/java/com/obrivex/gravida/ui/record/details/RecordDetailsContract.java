/*
 * Declares the MVP roles for one record's detail screen: the presenter loads a record by id or
 * submits it as an add or an update, the model runs each request through an RxJava Observer, and
 * the view shows the record or a success flag.
 */
package com.obrivex.gravida.ui.record.details;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.RQRecordParam;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface RecordDetailsContract {

    interface View extends BaseContract.BaseView {

        void showRecordDetails(@NotNull RQRecordParam.AllRecordParam param);

        void showSubmitResult(boolean success);


    }

    interface Model extends BaseContract.BaseModel {

        /**
         * Loading yields the nested AllRecordParam, while add and update send the outer
         * RQRecordParam and report back only a Boolean.
         */
        void loadRecordDetails(@NotNull Observer<NetBaseEntity<RQRecordParam.AllRecordParam>> observer,@NotNull String recordId);

        void addRecordDetails(@NotNull Observer<NetBaseEntity<Boolean>> observer,@NotNull RQRecordParam param);

        void updateRecordDetails(@NotNull Observer<NetBaseEntity<Boolean>> observer,@NotNull RQRecordParam param);

    }

    interface Presenter extends BaseContract.BasePresenter {

        void addRecordDetails(@NotNull RQRecordParam params);

        void updateRecordDetails(@NotNull RQRecordParam params);

        void loadRecordDetails(@NotNull String id);
    }
}
