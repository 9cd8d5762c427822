/*
 * Declares the MVP contract for the pre-pregnancy home screen. The Model loads article purchase
 * data, article lists and the date summary, and it can also load extra user info and submit a love
 * record. Each of these reports through an RxJava Observer of NetBaseEntity. The View shows a
 * progress flag, the list and banner articles, and the date summary.
 */
package com.obrivex.gravida.ui.activity.home.ready;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQMakeLoveBeen;
import com.obrivex.gravida.entity.response.ArticleBeen;
import com.obrivex.gravida.entity.response.ArticleBuyBeen;
import com.obrivex.gravida.entity.response.DateAllBeen;
import com.obrivex.gravida.entity.response.UserExtraInfoBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HomeContract {
    interface Model extends BaseContract.BaseModel {
        void loadArticleBuy(@NotNull Observer<NetBaseEntity<ArticleBuyBeen>> observer, @NotNull String id);

        /**
         * Both list loaders wrap their results in NetBaseListBeen, while showArticleList and
         * showBannerArticles take a plain List, so the items must be taken out of the wrapper
         * first.
         */
        void loadArticles(@NotNull Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>> observer, int type, int dateAll);

        /**
         * Unlike loadArticles, this variant takes the type as a String and adds page and sum for
         * paging.
         */
        void loadArticlesByTag(@NotNull Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>> observer, @NotNull String type, int page, int sum);

        void loadDateAll(@NotNull Observer<NetBaseEntity<DateAllBeen>> observer, @NotNull String id);

        void submitLoveRecord(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQMakeLoveBeen user);

        void loadUserExtraInfo(@NotNull Observer<NetBaseEntity<UserExtraInfoBeen>> observer);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }

    interface View extends BaseContract.BaseView {

        void showProgress(boolean isShow);

        /**
         * This needs both the purchase response and an ArticleBeen, but loadArticleBuy yields only
         * the purchase response.
         */
        void showArticleBuy(@NotNull ArticleBuyBeen buyArticle, @NotNull ArticleBeen article);

        void showArticleList(@NotNull List<ArticleBeen> articles);

        void showBannerArticles(@NotNull List<ArticleBeen> articles);

        void showDateAll(@NotNull DateAllBeen fileIds);
    }
}
