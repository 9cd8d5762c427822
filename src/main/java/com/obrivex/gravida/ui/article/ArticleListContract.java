/*
 * Declares the MVP contract for the pregnancy article list. loadPregnancyArticles fetches articles
 * for a dateAll string and passes them to an RxJava Observer wrapped in NetBaseEntity.
 * showArticles takes the unwrapped list.
 */
package com.obrivex.gravida.ui.article;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.ArticleBuyBeen;
import com.obrivex.gravida.entity.response.PregnancyArticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ArticleListContract {
    interface Model extends BaseContract.BaseModel {
        void loadPregnancyArticles(@NotNull Observer<NetBaseEntity<List<PregnancyArticleBeen>>> observer,
                                   @NotNull String dateAll);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

    interface View extends BaseContract.BaseView {
        void showArticles(@NotNull List<PregnancyArticleBeen> articles);

        /**
         * No Model method in this contract yields ArticleBuyBeen.
         */
        void showArticleBuy(@NotNull ArticleBuyBeen articleBuy);
    }
}
