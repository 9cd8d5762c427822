/*
 * Declares the MVP contract for searching hospitals page by page. The Presenter takes an
 * activeCode, an optional keyword and a page. The Model searches by keyword, an optional locThird
 * and a page, delivering a NetBaseListBeen inside NetBaseEntity, and the View receives a plain
 * List.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.RegisterHospitalBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RegisterHospitalContract {
    public interface Model extends BaseContract.BaseModel {
        void searchHospitals(@NotNull Observer<NetBaseEntity<NetBaseListBeen<RegisterHospitalBeen>>> observer, @NotNull String keyWord, @Nullable String locThird, int page);
    }

    public interface View extends BaseContract.BaseView {
        void showHospitals(@NotNull List<RegisterHospitalBeen> list);
    }


    public interface Presenter extends BaseContract.BasePresenter {
        void loadRegisterHospitals(@NotNull String activeCode, @Nullable String keyWord, int page);
    }
}
