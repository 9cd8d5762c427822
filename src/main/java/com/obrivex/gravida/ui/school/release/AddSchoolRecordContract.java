/*
 * Declares the MVP roles for creating or editing one school record: the model loads a record by
 * id, or adds or updates it along with a files list, sending each result to an Observer, while the
 * view shows the loaded record or a per-operation success flag.
 */
package com.obrivex.gravida.ui.school.release;

import com.dratetix.lib_base.MultipleFileIm;
import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQRecordSchoolBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface AddSchoolRecordContract {

    interface View extends BaseContract.BaseView {

        void showSchoolRecord(@NotNull RQRecordSchoolBeen recordSchoolBeen);

        void showUpdateResult(boolean success);

        void showAddResult(boolean success);

    }

    interface Model extends BaseContract.BaseModel {

        void loadSchoolRecord(@NotNull Observer<NetBaseEntity<RQRecordSchoolBeen>> observer,@NotNull String id);

        /**
         * Add and update take identical arguments, so only the method chosen decides which request
         * is made.
         */
        void addSchoolRecord(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQRecordSchoolBeen recordSchoolBeen, @NotNull List<MultipleFileIm> files);

        void updateSchoolRecord(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQRecordSchoolBeen recordSchoolBeen, @NotNull List<MultipleFileIm> files);

    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
