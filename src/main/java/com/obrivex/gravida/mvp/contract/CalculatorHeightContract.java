/*
 * Declares the height calculator contract. The model turns two parent height values and a child
 * age value into styled text and pushes it to an RxJava Observer, and the view displays that text.
 */
package com.obrivex.gravida.mvp.contract;

import android.text.SpannableStringBuilder;

import com.obrivex.gravida.base.basemvp.BaseContract;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface CalculatorHeightContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        /**
         * The method returns void, so the result arrives only through the observer, possibly after
         * the call returns.
         */
        void calculateHeight(@NotNull Observer<SpannableStringBuilder> observer, float firstParentHeightValue,
                             float secondParentHeightValue, float childAgeMonth);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showHeight(@NotNull SpannableStringBuilder str);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
