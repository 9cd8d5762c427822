/*
 * Loads base data for the splash screen: the model delivers a NetBaseEntity of BaseData to an
 * Observer, and the view receives the unwrapped BaseData through showBaseData.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.BaseData;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * mvp contract of the splash screen
 */
public interface SplashContract {

    interface Model extends BaseContract.BaseModel {

        void loadBaseData(@NotNull final Observer<NetBaseEntity<BaseData>> callback);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }

    interface View extends BaseContract.BaseView {

        void showBaseData(@NotNull final BaseData entity);
    }
}
