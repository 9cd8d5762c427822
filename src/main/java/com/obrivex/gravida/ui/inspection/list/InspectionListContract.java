/*
 * Declares the MVP contract for the inspection list. Both loadData and loadInspections take no
 * arguments. The Observer receives the whole list in NetBaseEntity, and showInspections takes that
 * list unwrapped.
 */
package com.obrivex.gravida.ui.inspection.list;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.InspectionBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface InspectionListContract {
    interface Model extends BaseContract.BaseModel {
        void loadInspections(@NotNull Observer<NetBaseEntity<List<InspectionBeen>>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void loadData();
    }

    interface View extends BaseContract.BaseView {
        void showInspections(@NotNull List<InspectionBeen> inspections);
    }
}
