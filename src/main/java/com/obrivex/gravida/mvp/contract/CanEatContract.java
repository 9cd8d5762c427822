/*
 * Declares the contract for EatBigBeen items. The model takes no query arguments and emits the
 * items inside a NetBaseEntity to an RxJava Observer, and the view shows the unwrapped list.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.EatBigBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CanEatContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        void fetchEatList(@NotNull Observer<NetBaseEntity<List<EatBigBeen>>> observer);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showEatList(@NotNull List<EatBigBeen> list);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
