/*
 * Declares the MVP contract for editing an inspection. The Presenter's submitInspection takes the
 * same request bean and file list that submitInspectionModify sends. That call's Boolean result
 * arrives in NetBaseEntity through an RxJava Observer, and showModifyResult passes a boolean
 * result to the View.
 */
package com.obrivex.gravida.ui.inspection.modify;

import com.dratetix.lib_base.MultipleFileIm;
import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQInspectionModifyBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ModifyInspectionContract {
    interface Model extends BaseContract.BaseModel {
        void submitInspectionModify(@NotNull Observer<NetBaseEntity<Boolean>> observer,
                                    @NotNull RQInspectionModifyBeen inspectionModifyBeen,
                                    @NotNull List<MultipleFileIm> files);
    }

    interface Presenter extends BaseContract.BasePresenter {
        void submitInspection(@NotNull RQInspectionModifyBeen params, @NotNull List<MultipleFileIm> fileList);
    }

    interface View extends BaseContract.BaseView {
        void showModifyResult(boolean result);
    }
}
