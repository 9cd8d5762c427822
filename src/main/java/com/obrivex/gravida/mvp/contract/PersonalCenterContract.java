/*
 * Declares the MVP contract for viewing and editing user info. The Presenter's loadUserInfo and
 * updateUserInfo correspond to the Model's loadCurrentUserInfo and updateUserInfo, both delivering
 * NetBaseEntity to an Observer.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQUserInfoBeen;
import com.obrivex.gravida.entity.response.UserInfoBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface PersonalCenterContract {
    public interface Model extends BaseContract.BaseModel {
        /**
         * Both Model calls answer with a UserInfoBeen, so an update returns the info in the same
         * shape a load does, and the single showUserInfo serves either.
         */
        void updateUserInfo(@NotNull Observer<NetBaseEntity<UserInfoBeen>> observer, @NotNull RQUserInfoBeen userBeen);

        void loadCurrentUserInfo(@NotNull Observer<NetBaseEntity<UserInfoBeen>> observer);
    }

    public interface View extends BaseContract.BaseView {
        void showUserInfo(@NotNull UserInfoBeen request);
    }


    public interface Presenter extends BaseContract.BasePresenter {
        void loadUserInfo();
        
        void updateUserInfo(@NotNull RQUserInfoBeen params);
    }
}
