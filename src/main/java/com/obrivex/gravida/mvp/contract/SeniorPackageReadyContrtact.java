/*
 * Pairs a model that loads the parent package and buys or cancels packages by id list with a view
 * that shows the package and each buy or cancel result. The model answers only through RxJava
 * Observer callbacks, and the presenter adds nothing to its base.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.SeniorPackageParentBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * mvp contract of the senior package selection
 */
public interface SeniorPackageReadyContrtact {

    interface Model extends BaseContract.BaseModel {

        void loadParentPackage(@NotNull final Observer<NetBaseEntity<SeniorPackageParentBeen>> callback);

        void buyPackages(@NotNull final Observer<NetBaseEntity<Boolean>> callback, @NotNull List<String> packageIds);

        void cancelPackages(@NotNull final Observer<NetBaseEntity<Boolean>> callback, @NotNull List<String> packageIds);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }

    interface View extends BaseContract.BaseView {

        void showParentPackage(@NotNull final SeniorPackageParentBeen entity);

        /**
         * Takes a position beside the success flag, unlike the one-argument variant in the package
         * details contract.
         */
        void showBuyResult(final boolean success, final int position);

        void showCancelResult(final boolean success, final int position);
    }
}
