/*
 * Declares the MVP contract for a diary entry's detail screen. The Model loads a DiaryDetailsBeen
 * by id through an RxJava Observer wrapped in NetBaseEntity. The View receives that entity
 * unwrapped.
 */
package com.obrivex.gravida.ui.diary.details;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.DiaryDetailsBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface DiaryDetailsContract {
    interface Model extends BaseContract.BaseModel {
        void loadDiaryDetails(@NotNull Observer<NetBaseEntity<DiaryDetailsBeen>> observer, @NotNull String id);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

    interface View extends BaseContract.BaseView {
        void showDiaryDetails(@NotNull DiaryDetailsBeen diary);
    }
}
