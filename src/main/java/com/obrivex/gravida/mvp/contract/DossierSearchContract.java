/*
 * Declares the dossier hospital search contract. The model reads search history, fetches
 * recommendations for a keyword, saves or adds keywords and searches hospitals by a parameter map,
 * all through RxJava Observers. The view shows each kind of result.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.request.RQAddNewKeywordsBeen;
import com.obrivex.gravida.entity.response.HistoryBeen;
import com.obrivex.gravida.entity.response.SearchRecommendBeen;
import com.obrivex.gravida.entity.response.SearchRecommendBeen2;
import com.obrivex.gravida.entity.search.SearchHospitalBeen;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface DossierSearchContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        /**
         * History arrives as a bare list, with no NetBaseEntity wrapper.
         */
        void fetchSearchHistory(@NotNull Observer<List<HistoryBeen>> observer);

        void fetchSearchRecommendations(@NotNull Observer<NetBaseEntity<List<SearchRecommendBeen2>>> observer,
                                        @NotNull String keyword);

        /**
         * The result of a save is a plain String, not a NetBaseEntity.
         */
        void saveSearchKeyword(@NotNull Observer<String> observer, @NotNull String key);

        void searchHospitalsByFilter(@NotNull Observer<NetBaseEntity<List<SearchHospitalBeen>>> observer,
                                     @NotNull Map<String, Object> map);

        /**
         * Although it takes a keyword request body, this emits a list of hospitals, the same type
         * as searchHospitalsByFilter.
         */
        void addSearchKeyword(@NotNull Observer<NetBaseEntity<List<SearchHospitalBeen>>> observer,
                              @NotNull RQAddNewKeywordsBeen data);
    }

    //view层
    interface View extends BaseContract.BaseView {
        /**
         * Receives the keyword together with the list, so the view has both at hand.
         */
        void showSearchRecommendations(@NotNull List<SearchRecommendBeen2> list, @NotNull String keyword);

        void showSearchHistory(@NotNull List<HistoryBeen> list);

        void showSearchHospitals(@NotNull List<SearchHospitalBeen> list);

        /**
         * Takes SearchRecommendBeen, not the SearchRecommendBeen2 that fetchSearchRecommendations
         * emits.
         */
        void showSearchSuggestions(@NotNull List<SearchRecommendBeen> list);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
