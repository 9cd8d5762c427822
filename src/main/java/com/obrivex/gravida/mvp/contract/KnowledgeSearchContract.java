/*
 * Declares the knowledge search contract. The model fetches hot words, search history and keyword
 * recommendations, saves a keyword while returning history, and searches articles by a parameter
 * map, all through RxJava Observers. The view has one show method per kind of result.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.HistoryBeen;
import com.obrivex.gravida.entity.response.SearchRecommendBeen;
import com.obrivex.gravida.entity.response.SearchRecommendBeen2;
import com.obrivex.gravida.entity.search.SearchArticleBeen;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface KnowledgeSearchContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        void fetchHotSearchWords(@NotNull Observer<NetBaseEntity<List<SearchRecommendBeen>>> observer);

        void fetchSearchHistory(@NotNull Observer<List<HistoryBeen>> observer);

        /**
         * Emits the same bare history list type as fetchSearchHistory, so showSearchHistory can
         * take the result of either.
         */
        void saveKeywordAndLoadHistory(@NotNull Observer<List<HistoryBeen>> observer, @NotNull String keyword);

        void fetchSearchRecommendations(@NotNull Observer<NetBaseEntity<List<SearchRecommendBeen2>>> observer,
                                        @NotNull String keyword);

        /**
         * Unlike searchKnowledgeArticles in KnowledgeMultipleContract, this emits a plain list
         * inside NetBaseEntity, with no NetBaseListBeen layer.
         */
        void searchKnowledgeByFilter(@NotNull Observer<NetBaseEntity<List<SearchArticleBeen>>> observer,
                                     @NotNull Map<String, Object> map);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showHotSearchWords(@NotNull List<SearchRecommendBeen> list);

        void showSearchHistory(@NotNull List<HistoryBeen> list);

        void showSearchRecommendations(@NotNull List<SearchRecommendBeen2> list, @NotNull String keyword);

        void showKnowledgeSearchResults(@NotNull List<SearchArticleBeen> list);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
