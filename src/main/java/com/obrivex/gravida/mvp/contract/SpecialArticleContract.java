/*
 * Pages through one package's articles and checks whether a single article is bought. The model
 * answers both through Observers in NetBaseEntity, and the view shows the list and the buy info.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.ArticleBeen;
import com.obrivex.gravida.entity.response.ArticleBuyBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * interface contracts view layer & model layer of special list page
 */
public interface SpecialArticleContract {

    interface Model extends BaseContract.BaseModel {

        /**
         * pageIndex and pageSize pick one page; the result arrives as a NetBaseListBeen, while
         * showArticles takes a plain List.
         */
        void loadArticles(@NotNull final Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>> callback,
                          @NotNull final String packageId, final int pageIndex, final int pageSize);

        void loadArticleBuyInfo(@NotNull final Observer<NetBaseEntity<ArticleBuyBeen>> callback,
                                @NotNull final String articleId);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }

    interface View extends BaseContract.BaseView {

        void showArticles(@NotNull final List<ArticleBeen> content);

        /**
         * Receives the article itself with its buy info, since loadArticleBuyInfo is given only
         * the id.
         */
        void showBuyInfo(@NotNull final ArticleBuyBeen entity, @NotNull final ArticleBeen articleBeen);
    }
}
