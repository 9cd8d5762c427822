/*
 * Declares the food details contract. The model fetches items for an id and an int type and emits
 * an untyped List of Object inside a NetBaseEntity, and the view shows that list.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FoodsDetailsContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        void fetchFoodDetails(@NotNull Observer<NetBaseEntity<List<Object>>> observer, @NotNull String id, int type);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showFoodDetails(@NotNull List<Object> list);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
