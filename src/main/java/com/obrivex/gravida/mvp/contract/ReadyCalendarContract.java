/*
 * Declares the MVP contract for a calendar screen that records daily entries and loads per-day
 * attributes. The Model's five save calls each report a Boolean inside NetBaseEntity through an
 * Observer. The View receives either a success flag with a value or a selection state for each
 * entry type. Day attributes travel as a LinkedHashMap from String keys to DayAttrsBeen, passed in
 * along with a date.
 */
package com.obrivex.gravida.mvp.contract;

import com.dratetix.lib_calendarview.entity.DayAttrsBeen;
import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQMakeLoveBeen;
import com.obrivex.gravida.entity.request.RQMenstruation;
import com.obrivex.gravida.entity.request.RQTemperature;
import com.obrivex.gravida.entity.request.RQWeightBeen;

import io.reactivex.Observer;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public interface ReadyCalendarContract {
    public interface Model extends BaseContract.BaseModel {
        void saveMakeLove(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQMakeLoveBeen request);

        void saveMenstruation(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQMenstruation request);

        void saveWeight(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQWeightBeen request);

        /**
         * loadCalendarAttrs both takes and reports a map of the same type, and LinkedHashMap keeps
         * its keys in insertion order.
         */
        void loadCalendarAttrs(@NotNull Observer<NetBaseEntity<LinkedHashMap<String, DayAttrsBeen>>> observer, @NotNull String date, @NotNull LinkedHashMap<String, DayAttrsBeen> map);

        /**
         * saveFolicAcid sends an RQMakeLoveBeen, the same request type saveMakeLove uses.
         */
        void saveFolicAcid(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQMakeLoveBeen request);

        void saveTemperature(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQTemperature request);
    }

    public interface View extends BaseContract.BaseView {
        /**
         * showCalendarAttrs pairs the map with an int month.
         */
        void showCalendarAttrs(@NotNull LinkedHashMap<String, DayAttrsBeen> map, int month);
        /**
         * Weight and temperature results both hand back the entered value as a String.
         */
        void showWeightResult(boolean success, @NotNull String value);
        void showTemperatureResult(boolean success, @NotNull String value);
        /**
         * These three report a boolean selection state rather than a success flag with a value.
         */
        void showMakeLoveState(boolean select);
        void showMenstruationState(boolean select);
        void showFolicAcidState(boolean select);
    }


    public interface Presenter extends BaseContract.BasePresenter {
        void saveMenstruation(@NotNull RQMenstruation params);

        void saveFolicAcid(@NotNull RQMakeLoveBeen params);

        void saveMakeLove(@NotNull RQMakeLoveBeen params);

        /**
         * saveTemperature and saveWeight take the entered value as a separate String beside the
         * request bean, matching the String the View's result methods hand back.
         */
        void saveTemperature(@NotNull RQTemperature params, @NotNull String temperature);

        void saveWeight(@NotNull RQWeightBeen params, @NotNull String weight);

        /**
         * loadCalendarData adds a flag for showing loading and an int position to the date and map
         * that the Model call takes.
         */
        void loadCalendarData(@NotNull String localDate, @NotNull LinkedHashMap<String, DayAttrsBeen> specialMap, boolean isLoadingShow, int position);
    }
}
