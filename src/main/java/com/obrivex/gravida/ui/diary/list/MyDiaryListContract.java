/*
 * Declares the MVP contract for the user's diary list. loadDiaries returns a NetBaseListBeen of
 * DiaryBeen wrapped in NetBaseEntity, while showDiaries takes a plain List. The entries must
 * therefore be taken out of the list wrapper before they are shown.
 */
package com.obrivex.gravida.ui.diary.list;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.DiaryBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MyDiaryListContract {
    interface Model extends BaseContract.BaseModel {
        void loadDiaries(@NotNull Observer<NetBaseEntity<NetBaseListBeen<DiaryBeen>>> observer,
                         int createOrder);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

    interface View extends BaseContract.BaseView {
        void showDiaries(@NotNull List<DiaryBeen> articles);
    }
}
