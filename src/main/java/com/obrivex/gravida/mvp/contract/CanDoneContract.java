/*
 * Declares the contract for DoneBigBeen items. The model emits them wrapped in a NetBaseEntity to
 * an RxJava Observer, and the view takes the bare list.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.DoneBigBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CanDoneContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        void fetchDoneList(@NotNull Observer<NetBaseEntity<List<DoneBigBeen>>> observer);
    }

    //view层
    interface View extends BaseContract.BaseView {
        /**
         * Receives the list without its NetBaseEntity wrapper.
         */
        void showDoneList(@NotNull List<DoneBigBeen> list);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
