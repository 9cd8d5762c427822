/*
 * Declares the hospital details contract. The model fetches a hospital's details and pages of
 * comments, and it submits, deletes and thumbs up comments, with each reply wrapped in
 * NetBaseEntity and sent to an RxJava Observer. The view shows details and comments and reports
 * each outcome.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQCommentBeen;
import com.obrivex.gravida.entity.request.RQThumbUpBeen;
import com.obrivex.gravida.entity.response.CommentBeen;
import com.obrivex.gravida.entity.response.HospitalDetailsBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HospitalDetailsContract {
    //model层
    interface Model extends BaseContract.BaseModel {

        /**
         * hospitalId must not be null; the details call is keyed on it.
         */
        void fetchHospitalDetails(@NotNull Observer<NetBaseEntity<HospitalDetailsBeen>> observer, @NotNull String hospitalId);

        void deleteComment(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull String commentId);

        /**
         * Comments arrive a page at a time, doubly wrapped, while showComments takes only the
         * inner list.
         */
        void fetchComments(@NotNull Observer<NetBaseEntity<NetBaseListBeen<CommentBeen>>> observer,
                           @NotNull String keyword, int page);

        void submitComment(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQCommentBeen data);

        void submitThumbUp(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQThumbUpBeen data);
    }

    //view层
    interface View extends BaseContract.BaseView {

        void showHospitalDetails(@NotNull HospitalDetailsBeen data);

        /**
         * The index is not an argument of deleteComment, which takes only the observer and a
         * comment id, so the caller supplies it separately.
         */
        void showDeleteCommentResult(boolean result, int index);

        /**
         * The index is not a parameter of submitThumbUp either, so the caller passes it
         * separately.
         */
        void showThumbUpResult(boolean result, int index);

        void showComments(@NotNull List<CommentBeen> list);

        void showCommentResult(boolean result);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
