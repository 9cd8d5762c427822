/*
 * Declares the done-type contract. The model sends a map of request parameters and emits
 * EatTypeBeen items, wrapped in NetBaseListBeen and then NetBaseEntity, to an RxJava Observer, and
 * the view shows the inner list.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.EatTypeBeen;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface DoneTypeContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        /**
         * Shares the EatTypeBeen entity with EatTypeContract.
         */
        void fetchDoneTypes(@NotNull Observer<NetBaseEntity<NetBaseListBeen<EatTypeBeen>>> observer,
                            @NotNull Map<String, Object> map);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showDoneTypes(@NotNull List<EatTypeBeen> list);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
