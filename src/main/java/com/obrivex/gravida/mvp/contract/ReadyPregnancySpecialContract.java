/*
 * Declares the MVP contract for showing senior packages. The Model delivers a List of
 * SeniorPackageBeen inside NetBaseEntity to the Observer, and the View shows that list.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.SeniorPackageBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ReadyPregnancySpecialContract {
    public interface Model extends BaseContract.BaseModel {

        /**
         * The signature matches loadSeniorPackages in MySpecialContract, taking only the observer.
         */
        void loadSeniorPackages(@NotNull Observer<NetBaseEntity<List<SeniorPackageBeen>>> observer);
    }

    public interface View extends BaseContract.BaseView {
        void showSeniorPackages(@NotNull List<SeniorPackageBeen> list);
    }


    public interface Presenter extends BaseContract.BasePresenter {
    }
}
