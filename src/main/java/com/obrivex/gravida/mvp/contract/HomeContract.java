/*
 * Declares the home screen contract. The model fetches paged articles, searches them by keyword,
 * submits a folic acid record, and reads user extra info, article purchase info and a date
 * summary, all through RxJava Observers. The view shows each result, and the presenter offers the
 * load, submit and buy entry points.
 */
package com.obrivex.gravida.mvp.contract;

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
    //model层
    interface Model extends BaseContract.BaseModel {
        /**
         * Emits the same doubly wrapped article page as fetchHomeArticles, with a keyword added to
         * the paging arguments.
         */
        void searchHomeArticles(@NotNull Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>> observer,
                                @NotNull String keyword, int page, int pageSize);

        void fetchHomeArticles(@NotNull Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>> observer,
                               int page, int pageSize);

        /**
         * Success is reported as a wrapped Boolean, while showFolicAcidResult takes the primitive
         * form.
         */
        void submitFolicAcidRecord(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQMakeLoveBeen data);

        void fetchUserExtraInfo(@NotNull Observer<NetBaseEntity<UserExtraInfoBeen>> observer);

        void fetchArticleBuyInfo(@NotNull Observer<NetBaseEntity<ArticleBuyBeen>> observer, @NotNull String data);

        void fetchDateAll(@NotNull Observer<NetBaseEntity<DateAllBeen>> observer, @NotNull String data);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showRecommendArticles(@NotNull List<ArticleBeen> list);

        void showHomeArticles(@NotNull List<ArticleBeen> list);

        /**
         * Takes the ArticleBeen as well as the purchase info, though fetchArticleBuyInfo emits
         * only the purchase info.
         */
        void showArticleBuyInfo(@NotNull ArticleBuyBeen buyInfo, @NotNull ArticleBeen article);

        void showDateAll(@NotNull DateAllBeen data);

        void showFolicAcidResult(boolean result);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {
        void loadDateInfo(@NotNull String localDate);

        void loadUserExtraInfo();

        /**
         * Takes the same RQMakeLoveBeen request type that submitFolicAcidRecord sends.
         */
        void submitFolicAcid(@NotNull RQMakeLoveBeen params);

        void loadArticlesByDate(@NotNull String date, int page, int pageSize);

        void loadArticles(int page, int pageSize);

        /**
         * Takes a whole ArticleBeen, whereas fetchArticleBuyInfo takes only a String.
         */
        void buyArticle(@NotNull ArticleBeen data);

    }
}
