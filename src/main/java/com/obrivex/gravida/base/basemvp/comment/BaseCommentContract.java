/*
 * Extends the base contract with article and comment operations. The presenter side takes user
 * actions: sending, liking, listing and removing comments, checking purchases, collecting articles
 * and loading article lists and details. The model side declares matching network requests that
 * each report through an RxJava Observer of a NetBaseEntity wrapper. The view side has one show
 * method for each outcome. Paged operations take a pageNumber on both presenter and model.
 */
package com.obrivex.gravida.base.basemvp.comment;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQCommentBeen;
import com.obrivex.gravida.entity.request.RQThumbUpBeen;
import com.obrivex.gravida.entity.response.ArticleBeen;
import com.obrivex.gravida.entity.response.ArticleBuyBeen;
import com.obrivex.gravida.entity.response.ArticleDetailsBeen;
import com.obrivex.gravida.entity.response.CommentBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface BaseCommentContract {
  interface BaseModel extends BaseContract.BaseModel {

    void postComment(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQCommentBeen rqBeen);

    void postThumbUp(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQThumbUpBeen rqBeen);

    /**
     * Takes a search string and a pageNumber and yields a page of articles wrapped in
     * NetBaseListBeen.
     */
    void loadArticles(@NotNull Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>> observer, @NotNull String search,
                      int pageNumber);

    void deleteComment(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull String order_id);

    /**
     * Details are requested by both article_id and card_id.
     */
    void loadArticleDetails(@NotNull Observer<NetBaseEntity<ArticleDetailsBeen>> observer, @NotNull String article_id,
                            @NotNull String card_id);

    void collectArticle(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull String article_id);

    /**
     * Comments are paged by order_id and pageNumber.
     */
    void loadComments(@NotNull Observer<NetBaseEntity<NetBaseListBeen<CommentBeen>>> observer, @NotNull String order_id,
                      int pageNumber);

    void buyArticle(@NotNull Observer<NetBaseEntity<ArticleBuyBeen>> observer, @NotNull String article_id);
  }

  interface BaseView extends BaseContract.BaseView {

    void showArticles(@NotNull List<ArticleBeen> articleBeen);

    /**
     * Receives the purchase result together with an ArticleBeen, the same type checkArticleBuy
     * takes.
     */
    void showBuyResult(@NotNull ArticleBuyBeen been, @NotNull ArticleBeen articleBeen);

    void showArticleDetails(@NotNull ArticleDetailsBeen been);

    void showCollectState(boolean isCollect);

    /**
     * commentId identifies which comment the like outcome belongs to.
     */
    void showThumbUpResult(boolean isSuccess, int commentId);

    void showPostResult(boolean isSuccess);

    void showLikeState(boolean isLike);

    /**
     * position is passed back with the outcome so the view can remove that comment.
     */
    void showDeleteResult(boolean isSucess, int position);

    void showComments(@NotNull List<CommentBeen> results);
  }

  interface BasePresenter extends BaseContract.BasePresenter {

    void sendComment(@NotNull RQCommentBeen rqBeen);

    /**
     * position travels separately from the request object.
     */
    void thumbUp(@NotNull RQThumbUpBeen rqBeen, int position);

    /**
     * Takes a whole ArticleBeen rather than an id, the same type showBuyResult later receives.
     */
    void checkArticleBuy(@NotNull ArticleBeen articleBeen);

    void loadArticleList(@NotNull String article_id, int pageNumber);

    /**
     * Takes a fileDir besides the article id, while the model's loadArticleDetails takes a card_id
     * instead.
     */
    void getArticleDetails(@NotNull String article_id, @NotNull String fileDir);

    void collectArticle(@NotNull String article_id);

    /**
     * Like loadArticleList, this pages its results by pageNumber.
     */
    void getComments(@NotNull String article_id, int pageNumber);

    void removeComment(@NotNull String id, int position);
  }
}
