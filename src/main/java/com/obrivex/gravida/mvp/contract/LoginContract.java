/*
 * Declares the login screen's MVP contract. The Model's register, login, checkCount,
 * requestVerifyCode and checkExists calls each report through an RxJava Observer that receives a
 * NetBaseEntity wrapper around the payload. The View receives login or registration results as a
 * RegisterBeen, plus progress, error text and a status code.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQRegisterBeen;
import com.obrivex.gravida.entity.response.RegisterBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface LoginContract {
    public interface Model extends BaseContract.BaseModel {
        /**
         * register and login both return a RegisterBeen payload, which is why showLoginResult and
         * showRegisterResult take the same type.
         */
        void register(@NotNull Observer<NetBaseEntity<RegisterBeen>> observer, @NotNull RQRegisterBeen userBeen);

        void login(@NotNull Observer<NetBaseEntity<RegisterBeen>> observer, @NotNull String loginName, @NotNull String pwd);

        /**
         * checkCount sends a phone number and a code, and gets back an Integer inside the wrapper.
         */
        void checkCount(@NotNull Observer<NetBaseEntity<Integer>> observer, @NotNull String phone, @NotNull String code);

        void requestVerifyCode(@NotNull Observer<NetBaseEntity<String>> observer, @NotNull String telNo);

        void checkExists(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull String phone);
    }

    public interface View extends BaseContract.BaseView {
        //登录接口回调
        void showLoginResult(@NotNull RegisterBeen loginBeen);

        //注册接口回调
        void showRegisterResult(@NotNull RegisterBeen loginBeen);

        //加载
        void showProgress(boolean pd);

        //错误
        void showError(@NotNull String error);

        /**
         * showStatus takes a bare int code rather than a bean.
         */
        void showStatus(int code);
    }

    public interface Presenter extends BaseContract.BasePresenter {
    }
}
