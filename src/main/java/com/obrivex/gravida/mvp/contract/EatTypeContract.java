/*
 * Declares the eat-type contract. The model posts a parameter map and emits EatTypeBeen items,
 * wrapped first in NetBaseListBeen and then in NetBaseEntity, to an RxJava Observer, and the view
 * displays the inner list.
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

public interface EatTypeContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        /**
         * Has the same signature shape as fetchDoneTypes in DoneTypeContract.
         */
        void fetchEatTypes(@NotNull Observer<NetBaseEntity<NetBaseListBeen<EatTypeBeen>>> observer,
                           @NotNull Map<String, Object> param);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showEatTypes(@NotNull List<EatTypeBeen> list);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
