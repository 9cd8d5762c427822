/*
 * Declares the vomit record contract. The model takes no request arguments and emits a bare list
 * of CalculatorVomitBeen to an RxJava Observer, and the view displays that list.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.CalculatorVomitBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CalculatorVomitContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        void fetchVomitRecords(@NotNull Observer<List<CalculatorVomitBeen>> observer);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showVomitRecords(@NotNull List<CalculatorVomitBeen> list);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
