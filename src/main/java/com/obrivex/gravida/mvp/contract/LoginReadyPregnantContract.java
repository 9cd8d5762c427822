/*
 * Declares the MVP contract for saving extra profile data and loading a disease list. The
 * Presenter's loadDiseases and saveExtraInfo share their names with the Model calls. Those calls
 * report through an Observer of NetBaseEntity, and the View receives the DiseaseBeen list or a
 * boolean save outcome.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQExtraInfo;
import com.obrivex.gravida.entity.response.DiseaseBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LoginReadyPregnantContract {
    public interface Model extends BaseContract.BaseModel {
        void saveExtraInfo(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQExtraInfo rqExtraInfo);

        /**
         * loadDiseases takes only the observer, so no filter or page is passed.
         */
        void loadDiseases(@NotNull Observer<NetBaseEntity<List<DiseaseBeen>>> observer);
    }

    public interface View extends BaseContract.BaseView {

        void showSaveResult(boolean success);

        void showDiseases(@NotNull List<DiseaseBeen> list);
    }


    public interface Presenter extends BaseContract.BasePresenter {
        void loadDiseases();
        
        void saveExtraInfo(@NotNull RQExtraInfo rqExtraInfo);
    }
}
