/*
 * Declares the daily learning contract. The model fetches topic strings for a class id and paged
 * articles for a topic, answering through RxJava Observers. The presenter exposes two entry points
 * that take date strings.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.ArticleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DailyLearnContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        void fetchDailyTopics(@NotNull Observer<NetBaseEntity<List<String>>> observer, @NotNull String classId);

        /**
         * Articles come doubly wrapped, a NetBaseListBeen inside a NetBaseEntity, while
         * showDailyArticles takes only the inner list.
         */
        void fetchDailyArticles(@NotNull Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>> observer,
                                @NotNull String topic, int page, int pageSize);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showDailyTopics(@NotNull List<String> topicList);

        void showDailyArticles(@NotNull List<ArticleBeen> articleList);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {
        void loadLearnByDate(@NotNull String localDate);

        void loadArticles(@NotNull String date, int page, int pagelimit);

    }
}
