/*
 * Declares the MVP contract for loading pregnancy-preparation types. The Model delivers a List of
 * ReadyPregnancyTypeBeen inside NetBaseEntity to the Observer, and the View shows that list.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.ReadyPregnancyTypeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ReadyPregnancyBasicsContract {
    public interface Model extends BaseContract.BaseModel {
        /**
         * The load takes only the observer, so no filter or page is passed.
         */
        void loadPregnancyTypes(@NotNull Observer<NetBaseEntity<List<ReadyPregnancyTypeBeen>>> observer);
    }

    public interface View extends BaseContract.BaseView {
        void showPregnancyTypes(@NotNull List<ReadyPregnancyTypeBeen> list);
    }


    public interface Presenter extends BaseContract.BasePresenter {
    }
}
