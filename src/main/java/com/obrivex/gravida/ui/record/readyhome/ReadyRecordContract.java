/*
 * Declares the MVP roles for the calendar record home: the model loads per-day attributes into a
 * string-keyed LinkedHashMap and submits temperature, weight, make-love, folic-acid and
 * menstruation entries, each through an RxJava Observer receiving a NetBaseEntity, while the view
 * gets the day map and one result callback per entry type.
 */
package com.obrivex.gravida.ui.record.readyhome;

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

/**
 * @ClassName: ReadyRecordContract
 * @Description: 记录首页-日历界面
 */
public interface ReadyRecordContract {

    interface View extends BaseContract.BaseView {

        /**
         * The contract passes the flag along with the map and does not define it; what it means is
         * up to the presenter and view implementations.
         */
        void showDayAttrs(@NotNull LinkedHashMap<String, DayAttrsBeen> data,int flag);

        /**
         * Weight and temperature results carry an info string; the other results report only
         * success.
         */
        void showWeightResult(boolean success, @NotNull String info);

        void showTemperatureResult(boolean success, @NotNull String info);

        void showMakeLoveResult(boolean success);

        void showFolicAcidResult(boolean success);

        void showMenstruationResult(boolean success);

    }

    interface Model extends BaseContract.BaseModel {

        /**
         * Takes a start time plus an existing map of the same type the observer gets back; whether
         * the returned map is the one passed in depends on the implementation.
         */
        void loadDayAttrs(@NotNull Observer<NetBaseEntity<LinkedHashMap<String, DayAttrsBeen>>> observer, @NotNull String startTime, @NotNull LinkedHashMap<String, DayAttrsBeen> data);

        void addTemperature(@NotNull Observer<NetBaseEntity<Boolean>> observer,@NotNull RQTemperature temperature);

        void addWeight(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQWeightBeen rqWeightBeen);

        /**
         * Make-love records are added and folic-acid records updated; temperature, weight and
         * menstruation are add-only in this contract.
         */
        void addMakeLove(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQMakeLoveBeen rqMakeLoveBeen);

        void updateFolicAcid(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQMakeLoveBeen rqMakeLoveBeen);

        void addMenstruation(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQMenstruation rqMenstruation);

    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
