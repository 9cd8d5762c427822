/*
 * Declares the MVP contract for a single report's detail screen. loadReportDetails fetches a
 * ReportDetailsBeen by id through an RxJava Observer wrapped in NetBaseEntity, and
 * showReportDetails receives it unwrapped.
 */
package com.obrivex.gravida.ui.inspection.report.details;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.ReportDetailsBeen;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public interface ReportDetailsContract {
    interface Model extends BaseContract.BaseModel {
        void loadReportDetails(@NotNull Observer<NetBaseEntity<ReportDetailsBeen>> observer,
                               @NotNull String id);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

    interface View extends BaseContract.BaseView {
        void showReportDetails(@NotNull ReportDetailsBeen report);
    }
}
