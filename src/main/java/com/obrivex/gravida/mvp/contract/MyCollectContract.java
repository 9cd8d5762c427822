/*
 * Declares the MVP contract for a paged list of collected items. The Model delivers a
 * NetBaseListBeen page of CollectBeen inside NetBaseEntity to the Observer, and the View receives
 * a plain List.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.CollectBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MyCollectContract {
    public interface Model extends BaseContract.BaseModel {
        void loadCollects(@NotNull Observer<NetBaseEntity<NetBaseListBeen<CollectBeen>>> observer, int page);
    }

    public interface View extends BaseContract.BaseView {
        void showCollects(@NotNull List<CollectBeen> list);
    }

    /**
     * The Presenter adds nothing to BasePresenter; the paged load is declared only on the Model.
     */
    public interface Presenter extends BaseContract.BasePresenter {
    }

}
