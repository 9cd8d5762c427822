/*
 * Declares the MVP roles for the pregnancy record home screen: requestRecords is the presenter's
 * entry point, the model fetches a RecordHospitalBeen through an Observer without parameters, and
 * the view shows the unwrapped result.
 */
package com.obrivex.gravida.ui.record.pregnancyhome;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.RecordHospitalBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * @ClassName: PregnancyRecordHomeContract
 * @Description: 孕期记录首页
 */
public interface PregnancyRecordHomeContract {

    interface View extends BaseContract.BaseView {

        void showRecordHospital(@NotNull RecordHospitalBeen recordHospitalBeen);

    }

    interface Model extends BaseContract.BaseModel {

        void loadRecordHospital(@NotNull Observer<NetBaseEntity<RecordHospitalBeen>> observer);

    }

    interface Presenter extends BaseContract.BasePresenter {

        void requestRecords();
    }

}
