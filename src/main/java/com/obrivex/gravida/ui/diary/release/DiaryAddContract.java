/*
 * Declares the MVP contract for publishing a diary. submitDiary sends the request bean together
 * with a list of files to upload, and it reports a Boolean in NetBaseEntity to an RxJava Observer.
 * The View learns the outcome through showSubmitResult.
 */
package com.obrivex.gravida.ui.diary.release;

import com.dratetix.lib_base.MultipleFileIm;
import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQDiaryAddBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface  DiaryAddContract {
    interface Model extends BaseContract.BaseModel {
        void submitDiary(@NotNull Observer<NetBaseEntity<Boolean>> observer,
                         @NotNull RQDiaryAddBeen fileIds,
                         @NotNull List<MultipleFileIm> uploadFileList);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }

    interface View extends BaseContract.BaseView {

        void showSubmitResult(boolean b);

    }
}
