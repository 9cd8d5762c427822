package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQCommentBeen;
import com.obrivex.gravida.entity.request.RQThumbUpBeen;
import com.obrivex.gravida.entity.response.CommentDetailsBeen;
import com.obrivex.gravida.entity.response.ReplayBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Comment replies, thumbs-up, deleting a comment, plus comment details, all belong to one
 * screen.
 */
public interface ReplyCommentContract {
    public interface Model extends BaseContract.BaseModel {
        void postComment(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQCommentBeen rqCommentBeen);

        void thumbUp(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQThumbUpBeen request);

        /**
         * Deleting needs only the target id, while thumbing up sends a full RQThumbUpBeen.
         */
        void deleteComment(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull String toId);

        /**
         * Replies are paged by fromId, and comment details load by the same fromId.
         */
        void loadReplies(@NotNull Observer<NetBaseEntity<NetBaseListBeen<ReplayBeen>>> observer, @NotNull String fromId, int page);

        void loadCommentDetails(@NotNull Observer<NetBaseEntity<CommentDetailsBeen>> observer, @NotNull String fromId);
    }

    public interface View extends BaseContract.BaseView {
        void showReplies(@NotNull List<ReplayBeen> list);

        void showCommentDetails(@NotNull CommentDetailsBeen commentDetailsBeen);

        /**
         * These results carry an int position alongside success. The delete result adds a flag,
         * and the cancel result carries neither.
         */
        void showCommentResult(boolean success, int position);

        void showDeleteResult(boolean success, int position, int flag);

        void showCancelResult(boolean success);

        void showPostResult(boolean success);
    }


    public interface Presenter extends BaseContract.BasePresenter {
    }
}
