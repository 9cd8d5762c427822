/*
 * Declares the MVP roles for a paged record list: the presenter asks for records, the model loads
 * one page wrapped in NetBaseListBeen, and the view receives the plain RecordListBeen list.
 */
package com.obrivex.gravida.ui.record.list;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.RecordListBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RecordListContract {

    interface View extends BaseContract.BaseView {

        void showRecordList(@NotNull List<RecordListBeen> list);

    }

    interface Model extends BaseContract.BaseModel {

        void loadRecordList(@NotNull Observer<NetBaseEntity<NetBaseListBeen<RecordListBeen>>> observer, int type, int pageSize, int pageNum);

    }

    interface Presenter extends BaseContract.BasePresenter {

        /**
         * How these three ints map onto the model's type, pageSize and pageNum is left to the
         * presenter implementation.
         */
        void fetchRecords(int recordId, int recordType, int current);
    }
}
