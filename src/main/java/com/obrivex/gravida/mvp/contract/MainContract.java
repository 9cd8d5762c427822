/*
 * Declares the main screen's MVP contract for a heartbeat request and a notice text. The
 * Presenter's sendHeartbeat and loadNotice share their names with the Model calls, whose results
 * arrive wrapped in NetBaseEntity on the given Observer.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQHeartBeen;
import com.obrivex.gravida.entity.request.VersionBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface MainContract {
    public interface Model extends BaseContract.BaseModel {
        /**
         * The heartbeat result payload is typed only as Object.
         */
        void sendHeartbeat(@NotNull Observer<NetBaseEntity<Object>> observer, @NotNull RQHeartBeen rqHeartBeen);

        void fetchNotice(@NotNull Observer<NetBaseEntity<String>> observer);
    }

    public interface View extends BaseContract.BaseView {
        /**
         * showVersion takes a VersionBeen beside the notice text.
         */
        void showVersion(@NotNull VersionBeen versionBeen);
        void showNotice(@NotNull String msg);
    }


    public interface Presenter extends BaseContract.BasePresenter {
        void loadNotice();

        void sendHeartbeat(@NotNull RQHeartBeen params);
    }
}
