/*
 * Declares the MVP contract for user info. The Presenter's loadUserInfo shares its name with the
 * Model call, which delivers a UserInfoBeen inside NetBaseEntity to the Observer, and the View's
 * showUserInfo displays it.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.UserInfoBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface MineContract {
    public interface Model extends BaseContract.BaseModel {
        void loadUserInfo(@NotNull Observer<NetBaseEntity<UserInfoBeen>> observer);
    }

    public interface View extends BaseContract.BaseView {

        void showUserInfo(@NotNull UserInfoBeen userInfo);
    }


    public interface Presenter extends BaseContract.BasePresenter {
        void loadUserInfo();
    }
}
