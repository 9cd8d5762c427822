/*
 * Lets the settings screen log the user out through the model, whose Observer gets a NetBaseEntity
 * of Object, and show version info in the view.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.VersionBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * mvp contract of the system settings
 */
public interface SystemSettingContract {

    interface Model extends BaseContract.BaseModel {

        void logoutUser(@NotNull final Observer<NetBaseEntity<Object>> callback);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }

    /**
     * The view declares no method for the logout result, only showVersion.
     */
    interface View extends BaseContract.BaseView {

        void showVersion(@NotNull final VersionBeen entity);
    }
}
