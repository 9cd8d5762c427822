/*
 * Declares the MVP contract for a generic search and an article purchase lookup. The Model
 * searches with a criteria map and loads an ArticleBuyBeen by id, both through a NetBaseEntity
 * Observer. The View shows the results or an article detail.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.ArticleBuyBeen;
import com.obrivex.gravida.entity.search.SearchArticleBeen;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface SearchDataContract {
    public interface Model extends BaseContract.BaseModel {
        /**
         * Criteria go in as a String-to-Object map and results come back as a List<Object>, so the
         * View receives elements typed only as Object.
         */
        void searchData(@NotNull Observer<NetBaseEntity<List<Object>>> observer, @NotNull Map<String, Object> map);

        void loadArticleBuy(@NotNull Observer<NetBaseEntity<ArticleBuyBeen>> observer, @NotNull String id);
    }

    public interface View extends BaseContract.BaseView {
        void showSearchResults(@NotNull List<Object> list);

        /**
         * showArticleDetail takes the ArticleBuyBeen from loadArticleBuy together with a
         * SearchArticleBeen.
         */
        void showArticleDetail(@NotNull ArticleBuyBeen articleBuyBeen, @NotNull SearchArticleBeen searchArticleBeen);
    }


    public interface Presenter extends BaseContract.BasePresenter {
    }
}
