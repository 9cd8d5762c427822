/*
 * Declares the MVP roles for listing school records of a given type: the model loads them into a
 * NetBaseListBeen wrapper via an Observer, and the view receives the list of RQRecordSchoolBeen,
 * the same bean that AddSchoolRecordContract sends when adding or updating.
 */
package com.obrivex.gravida.ui.school;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQRecordSchoolBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @ClassName: SchoolRecordContract
 * @Description: 学堂信息
 */
public interface SchoolRecordContract {

    interface View extends BaseContract.BaseView {

        void showSchoolRecords(@NotNull List<RQRecordSchoolBeen> rqRecordSchoolBeen);

    }

    interface Model extends BaseContract.BaseModel {

        void loadSchoolRecords(@NotNull Observer<NetBaseEntity<NetBaseListBeen<RQRecordSchoolBeen>>> observer, int type);

    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
