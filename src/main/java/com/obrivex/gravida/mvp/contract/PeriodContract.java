/*
 * Declares the MVP contract for month-based period data. The Model loads a DateAllBeen for a month
 * string into a NetBaseEntity Observer, and the View shows it. The Presenter takes a selected date
 * string.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.DateAllBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface PeriodContract {
    public interface Model extends BaseContract.BaseModel {
        void loadPeriodData(@NotNull Observer<NetBaseEntity<DateAllBeen>> observer, @NotNull String month);
    }

    public interface View extends BaseContract.BaseView {
        void showPeriodData(@NotNull DateAllBeen request);
    }

    public interface Presenter extends BaseContract.BasePresenter {
        /**
         * selectDate passes a date string, whereas the Model's loadPeriodData asks for a month
         * string.
         */
        void selectDate(@NotNull String localDate);
    }

}
