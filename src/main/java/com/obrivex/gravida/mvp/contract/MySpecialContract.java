/*
 * Declares the MVP contract for loading senior packages and saving a selection of string ids. Both
 * Model calls report through an Observer of NetBaseEntity. The View shows the SeniorPackageBeen
 * list or the selection outcome.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.SeniorPackageBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MySpecialContract {
    public interface Model extends BaseContract.BaseModel {
        /**
         * The selection is sent as a list of id strings, and the result is only a Boolean.
         */
        void saveSpecialSelection(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull List<String> selectIds);

        void loadSeniorPackages(@NotNull Observer<NetBaseEntity<List<SeniorPackageBeen>>> observer);
    }

    public interface View extends BaseContract.BaseView {
        /**
         * showSelectionResult carries an int count beside the success flag.
         */
        void showSelectionResult(boolean success, int count);

        void showSeniorPackages(@NotNull List<SeniorPackageBeen> list);
    }


    public interface Presenter extends BaseContract.BasePresenter {
    }
}
