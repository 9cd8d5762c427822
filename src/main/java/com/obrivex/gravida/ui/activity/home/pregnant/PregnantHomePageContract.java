/*
 * Declares the MVP contract for the pregnancy home screen. The Model loads home content, calendar
 * entries and article purchase data, and each result reaches an RxJava Observer wrapped in
 * NetBaseEntity. The View takes the same payload types without that wrapper. Presenter adds
 * nothing beyond BasePresenter.
 */
package com.obrivex.gravida.ui.activity.home.pregnant;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.ArticleBuyBeen;
import com.obrivex.gravida.entity.response.CalendarBeen;
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PregnantHomePageContract {

    interface Model extends BaseContract.BaseModel {
        void loadPregnantHome(@NotNull Observer<NetBaseEntity<List<PregnantBeen.PregnantHomeIm>>> observer,
                              long pregnantId);

        /**
         * Unlike other contracts' loaders, which take a String dateAll, this one takes the date as
         * a long.
         */
        void loadCalendar(@NotNull Observer<NetBaseEntity<List<CalendarBeen>>> observer, long date);

        void loadArticleBuy(@NotNull Observer<NetBaseEntity<ArticleBuyBeen>> observer, @NotNull String articleId);
    }

    interface Presenter extends BaseContract.BasePresenter {

    }

    interface View extends BaseContract.BaseView {

        void showPregnantHome(@NotNull List<PregnantBeen.PregnantHomeIm> data);

        void showCalendar(@NotNull List<CalendarBeen> data, boolean isShow);

        /**
         * GeneralizeBeen comes from none of the Model loaders here, so it reaches the View from
         * outside this contract.
         */
        void showArticleAndGeneralize(@NotNull ArticleBuyBeen articleBuy,
                                      @NotNull PregnantBeen.GeneralizeBeen generalizeBeen);
    }
}
