package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQTemperature;
import com.obrivex.gravida.entity.response.RemindSettingBeen;
import com.obrivex.gravida.entity.response.TemperatureBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * mvp contract of temperature recording
 */
public interface TemperatureContract {

    interface Model extends BaseContract.BaseModel {

        /**
         * Fetches the readings for the months up to date into dataList and answers with a list,
         * unlike saveTemperature, which sends one request and answers with a Boolean.
         */
        void fetchTemperatures(@NotNull final Observer<NetBaseEntity<List<TemperatureBeen>>> callback,
                               @NotNull final String date,
                               @NotNull final List<TemperatureBeen> dataList);

        void saveTemperature(@NotNull final Observer<NetBaseEntity<Boolean>> callback,
                             @NotNull final RQTemperature request);

        /**
         * The callback gets a bare list, not a NetBaseEntity, unlike the fetch and save methods
         * above.
         */
        void loadTemperatures(@NotNull final Observer<List<TemperatureBeen>> callback, @NotNull final String date);

        /**
         * Remind callbacks are also unwrapped; this one hands back a RemindSettingBeen rather than
         * a flag.
         */
        void loadRemindSetting(@NotNull final Observer<RemindSettingBeen> callback,
                               @NotNull final RemindSettingBeen entity);

        void enableRemind(@NotNull final Observer<Boolean> callback, @NotNull final RemindSettingBeen entity);

        void disableRemind(@NotNull final Observer<Boolean> callback, @NotNull final RemindSettingBeen entity);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }

    interface View extends BaseContract.BaseView {

        /**
         * Recent and all readings use separate view methods with the same list type.
         */
        void showRecentTemperatures(@NotNull final List<TemperatureBeen> entity);

        void showAllTemperatures(@NotNull final List<TemperatureBeen> entity);

        void showDisableResult(final boolean success);

        void showRemindSetting(@NotNull final RemindSettingBeen entity);

        void showEnableResult(final boolean success);

        void showSaveResult(final boolean success);
    }
}
