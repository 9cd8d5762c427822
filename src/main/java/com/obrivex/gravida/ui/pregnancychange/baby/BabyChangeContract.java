/*
 * Declares the MVP roles for showing a pregnancy hint for a given week: the model sends a
 * NetBaseEntity-wrapped PregnancyHintBeen to the caller's RxJava Observer, and the view receives
 * the unwrapped hint.
 */
package com.obrivex.gravida.ui.pregnancychange.baby;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.PregnancyHintBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface BabyChangeContract {

    interface View extends BaseContract.BaseView {

        void vHintData(@NotNull PregnancyHintBeen pregnancyHintBeen);

    }

    interface Model extends BaseContract.BaseModel {

        void mHintData(@NotNull Observer<NetBaseEntity<PregnancyHintBeen>> observer,int weeks);

    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
