/*
 * Declares the multi-result knowledge contract. The model searches articles by keyword and page
 * and emits SearchArticleBeen items, wrapped in NetBaseListBeen and NetBaseEntity, to an RxJava
 * Observer, and the view shows the inner list.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.search.SearchArticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface KnowledgeMultipleContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        /**
         * Takes a page number but no page size, unlike the home article fetches.
         */
        void searchKnowledgeArticles(@NotNull Observer<NetBaseEntity<NetBaseListBeen<SearchArticleBeen>>> observer,
                                     @NotNull String keyword, int page);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showKnowledgeArticles(@NotNull List<SearchArticleBeen> list);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
