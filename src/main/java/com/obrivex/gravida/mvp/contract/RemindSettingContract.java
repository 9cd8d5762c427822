/*
 * Declares the MVP contract for reminder settings. The Model adds, updates, deletes and lists
 * RemindSettingBeen records, reporting a bare Boolean or List to the Observer with no
 * NetBaseEntity wrapper. The View gets each write outcome together with the affected bean.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.RemindSettingBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RemindSettingContract {
    public interface Model extends BaseContract.BaseModel {
        /**
         * The three write calls each answer only a Boolean. The View's matching result methods
         * take that flag and the bean that was sent, so a result can be tied to its entry.
         */
        void updateRemindSetting(@NotNull Observer<Boolean> observer, @NotNull RemindSettingBeen remindSettingBeen);
        void addRemindSetting(@NotNull Observer<Boolean> observer, @NotNull RemindSettingBeen remindSettingBeen);
        void deleteRemindSetting(@NotNull Observer<Boolean> observer, @NotNull RemindSettingBeen remindSettingBeen);
        /**
         * Listing takes only the observer and yields the whole List at once.
         */
        void loadRemindSettings(@NotNull Observer<List<RemindSettingBeen>> observer);
    }

    public interface View extends BaseContract.BaseView {
        void showSaveResult(boolean success, @NotNull RemindSettingBeen remindSettingBeen);
        void showDeleteResult(boolean success, @NotNull RemindSettingBeen remindSettingBeen);
        void showUpdateResult(boolean success, @NotNull RemindSettingBeen remindSettingBeen);
        void showRemindSettings(@NotNull List<RemindSettingBeen> list);
    }


    public interface Presenter extends BaseContract.BasePresenter {
    }
}
