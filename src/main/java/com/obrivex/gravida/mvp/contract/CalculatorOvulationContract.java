/*
 * Declares the ovulation calculator contract. The model derives DateEntity lists from a Date and
 * marks chosen dates, all through RxJava Observers, and the view renders the lists as dates or as
 * a calendar, or refreshes itself.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.DateEntity;

import io.reactivex.Observer;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CalculatorOvulationContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        void fetchOvulationDates(@NotNull Observer<List<DateEntity>> observer, @NotNull Date parseDate);

        void fetchOvulationDatesForMonth(@NotNull Observer<List<DateEntity>> observer, @NotNull Date parseDate);

        /**
         * The observer gets only an Object, so callers learn of success from the event itself and
         * not from a typed payload.
         */
        void markOvulationDates(@NotNull Observer<Object> observer,
                                 @NotNull List<DateEntity> list, @NotNull String remark,
                                 int timeSpan, int totalTime);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showOvulationDates(@NotNull List<DateEntity> entityList);

        void showOvulationCalendar(@NotNull List<DateEntity> entityList);

        /**
         * Takes no data, unlike the other two view methods, which receive the DateEntity lists.
         */
        void refreshOvulationView();
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
