/*
 * Declares the MVP contract for paged praise messages. The Presenter's loadPraises takes a page
 * number, and the Model call delivers a NetBaseListBeen page inside NetBaseEntity. The View
 * receives a plain List of MsgPraiseBeen.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.MsgPraiseBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MsgPraiseContract {
    public interface Model extends BaseContract.BaseModel {
        /**
         * page is passed through as a plain int, and no bounds are declared for it here.
         */
        void loadPraiseMessages(@NotNull Observer<NetBaseEntity<NetBaseListBeen<MsgPraiseBeen>>> observer, int page);
    }

    public interface View extends BaseContract.BaseView {
        void showPraiseMessages(@NotNull List<MsgPraiseBeen> list);
    }


    public interface Presenter extends BaseContract.BasePresenter {
        void loadPraises(int page);
    }
}
