/*
 * Declares the search screen's MVP contract. The Model loads recommendations, adds a keyword,
 * fetches suggestions for a typed keyword, saves a keyword and loads history. The View receives
 * the matching lists.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQAddNewKeywordsBeen;
import com.obrivex.gravida.entity.response.HistoryBeen;
import com.obrivex.gravida.entity.response.SearchRecommendBeen;
import com.obrivex.gravida.entity.response.SearchRecommendBeen2;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SearchContract {
    public interface Model extends BaseContract.BaseModel {
        void loadRecommendations(@NotNull Observer<NetBaseEntity<List<SearchRecommendBeen>>> observer);

        /**
         * addKeyword sends an RQAddNewKeywordsBeen request, while saveKeyword takes a plain
         * String.
         */
        void addKeyword(@NotNull Observer<NetBaseEntity<Boolean>> observer, @NotNull RQAddNewKeywordsBeen request);

        /**
         * Suggestions come as SearchRecommendBeen2, a separate type from the recommendations'
         * SearchRecommendBeen.
         */
        void loadSearchSuggestions(@NotNull Observer<NetBaseEntity<List<SearchRecommendBeen2>>> observer, @NotNull String keyWord);

        /**
         * saveKeyword and loadHistory report a bare String or list, without the NetBaseEntity
         * wrapper the other calls use.
         */
        void saveKeyword(@NotNull Observer<String> observer, @NotNull String keyWord);

        void loadHistory(@NotNull Observer<List<HistoryBeen>> observer);
    }

    public interface View extends BaseContract.BaseView {
        void showRecommendations(@NotNull List<SearchRecommendBeen> list);

        /**
         * showSuggestions also takes a history String beside the suggestion list.
         */
        void showSuggestions(@NotNull List<SearchRecommendBeen2> list, @NotNull String history);

        void showHistory(@NotNull List<HistoryBeen> list);
    }


    public interface Presenter extends BaseContract.BasePresenter {
    }
}
