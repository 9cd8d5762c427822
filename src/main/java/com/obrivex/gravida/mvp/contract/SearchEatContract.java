/*
 * Declares the MVP contract for searching eat types. The Model takes a String-to-Object criteria
 * map and delivers a NetBaseListBeen of EatTypeBeen inside NetBaseEntity, and the View receives a
 * plain List.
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

public interface SearchEatContract {
    public interface Model extends BaseContract.BaseModel {
        /**
         * Criteria are an untyped map, so key names and value types are not checked at compile
         * time.
         */
        void searchEatTypes(@NotNull Observer<NetBaseEntity<NetBaseListBeen<EatTypeBeen>>> observer, @NotNull Map<String, Object> map);
    }

    public interface View extends BaseContract.BaseView {
        void showEatTypes(@NotNull List<EatTypeBeen> list);
    }


    public interface Presenter extends BaseContract.BasePresenter {
    }
}
