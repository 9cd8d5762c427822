/*
 * Declares the MVP contract for paged reply messages. The Presenter's loadReplies takes a page
 * number, and the Model call delivers a NetBaseListBeen page inside NetBaseEntity. The View
 * receives a plain List of MsgReplyBeen.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.MsgReplyBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MsgReplyContract {
    public interface Model extends BaseContract.BaseModel {
        /**
         * page is passed through as a plain int, and no bounds are declared for it here.
         */
        void loadReplyMessages(@NotNull Observer<NetBaseEntity<NetBaseListBeen<MsgReplyBeen>>> observer, int page);
    }

    public interface View extends BaseContract.BaseView {
        void showReplyMessages(@NotNull List<MsgReplyBeen> list);
    }


    public interface Presenter extends BaseContract.BasePresenter {
        void loadReplies(int page);
    }
}
