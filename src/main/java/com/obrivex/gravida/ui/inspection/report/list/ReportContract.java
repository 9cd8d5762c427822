/*
 * Declares the MVP contract for the report list, which has two separate loads: report titles by
 * id, and reports by a dateAll string. Each result arrives in NetBaseEntity through an RxJava
 * Observer, and a matching show method takes the unwrapped list.
 */
package com.obrivex.gravida.ui.inspection.report.list;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.NetReportBeen;
import com.obrivex.gravida.entity.response.ReportTitleBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ReportContract {
    interface Model extends BaseContract.BaseModel {
        /**
         * The element type is the nested NetReportBeen.ReportBeen, not NetReportBeen itself.
         */
        void loadReports(@NotNull Observer<NetBaseEntity<List<NetReportBeen.ReportBeen>>> observer,
                         @NotNull String dateAll);

        void loadReportTitles(@NotNull Observer<NetBaseEntity<List<ReportTitleBeen>>> observer,
                              @NotNull String id);
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

    interface View extends BaseContract.BaseView {
        void showReportTitles(@NotNull List<ReportTitleBeen> reportList);

        void showReports(@NotNull List<NetReportBeen.ReportBeen> reports);
    }
}
