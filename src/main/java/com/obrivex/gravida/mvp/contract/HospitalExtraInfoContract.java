/*
 * Declares the hospital extra-info contract. The model fetches HospitalExtraInfoBeen entries for a
 * hospital id, wrapped in NetBaseEntity and sent to an RxJava Observer, and the view shows the
 * unwrapped list.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.HospitalExtraInfoBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HospitalExtraInfoContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        void fetchExtraInfo(@NotNull Observer<NetBaseEntity<List<HospitalExtraInfoBeen>>> observer,
                            @NotNull String hospitalId);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showExtraInfo(@NotNull List<HospitalExtraInfoBeen> list);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
