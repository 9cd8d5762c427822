/*
 * Declares the MVP contract for an inspection's detail screen. The Presenter methods mirror the
 * Model's: loadDetails, updateStatus and saveRemindSetting take the same id, flag or settings as
 * loadInspectionDetails, updateCompleteStatus and the Model's saveRemindSetting. Detail and status
 * results arrive in NetBaseEntity through RxJava Observers.
 */
package com.obrivex.gravida.ui.inspection.details;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.InspectionDetailsBeen;
import com.obrivex.gravida.entity.response.RemindSettingBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface InspectionDetailsContract {
    interface Model extends BaseContract.BaseModel {
        void loadInspectionDetails(@NotNull Observer<NetBaseEntity<InspectionDetailsBeen>> observer, @NotNull String id);

        /**
         * This takes no Observer, so this interface returns no result or error for saving the
         * reminder.
         */
        void saveRemindSetting(@NotNull RemindSettingBeen remind);

        /**
         * isCompleted is the new completion flag for the inspection with this id. The outcome
         * arrives as a Boolean.
         */
        void updateCompleteStatus(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull String id, boolean isCompleted);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void updateStatus(@NotNull String dicId, boolean checked);

        void saveRemindSetting(@NotNull RemindSettingBeen params);

        void loadDetails(@NotNull String dicId);
    }

    interface View extends BaseContract.BaseView {
        void showInspectionDetails(@NotNull InspectionDetailsBeen inspection);

        /**
         * This keeps apart whether the update succeeded and the completion flag that the update
         * concerned.
         */
        void showCompleteStatus(boolean isSuccess, boolean isCompleted);
    }
}
