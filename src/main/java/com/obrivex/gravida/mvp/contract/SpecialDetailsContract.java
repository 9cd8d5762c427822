/*
 * Drives a package detail page: the model loads the package, pages its articles, buys or cancels
 * packages by id list and checks an article's buy state, each through an Observer. The view has
 * one show method per result.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.ArticleBeen;
import com.obrivex.gravida.entity.response.ArticleBuyBeen;
import com.obrivex.gravida.entity.response.SeniorPackageBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * interface contracts view layer & model layer of special list page
 */
public interface SpecialDetailsContract {

    interface Model extends BaseContract.BaseModel {

        void loadPackageDetails(@NotNull final Observer<NetBaseEntity<SeniorPackageBeen>> callback,
                                @NotNull final String packageId);

        void loadArticles(@NotNull final Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>> callback,
                          @NotNull final String packageId, final int pageIndex, final int pageSize);

        /**
         * Buy and cancel share one signature and both answer a Boolean wrapped in NetBaseEntity.
         */
        void buyPackages(@NotNull final Observer<NetBaseEntity<Boolean>> callback, @NotNull List<String> packageIds);

        void cancelPackages(@NotNull final Observer<NetBaseEntity<Boolean>> callback, @NotNull List<String> packageIds);

        void loadArticleBuyInfo(@NotNull final Observer<NetBaseEntity<ArticleBuyBeen>> callback,
                                @NotNull final String articleId);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }

    interface View extends BaseContract.BaseView {

        void showPackageDetails(@NotNull final SeniorPackageBeen entity);

        void showArticles(@NotNull final List<ArticleBeen> content);

        /**
         * Unlike the senior package selection view, these results carry no position.
         */
        void showBuyResult(final boolean success);

        void showCancelResult(final boolean success);

        /**
         * Gets the article together with its buy info, as loadArticleBuyInfo is given only the
         * article id.
         */
        void showBuyInfo(@NotNull final ArticleBuyBeen entity, @NotNull final ArticleBeen articleBeen);
    }
}
