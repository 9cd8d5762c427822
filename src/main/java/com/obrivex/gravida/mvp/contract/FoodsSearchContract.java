/*
 * Declares the food search contract. The model searches with a parameter map plus an int and emits
 * EatTypeBeen items, wrapped in NetBaseListBeen and NetBaseEntity, to an RxJava Observer, and the
 * view shows the inner list.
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

public interface FoodsSearchContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        /**
         * The results share the EatTypeBeen type with the eat-type and done-type contracts.
         */
        void searchFoods(@NotNull Observer<NetBaseEntity<NetBaseListBeen<EatTypeBeen>>> observer,
                         @NotNull Map<String, Object> params, int s);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showFoodSearchResults(@NotNull List<EatTypeBeen> list);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
