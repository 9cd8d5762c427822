/*
 * Declares the MVP roles for paging through one hospital's notices: the model loads a page by
 * hospital id and page number into a NetBaseListBeen wrapper via an Observer, and the view gets
 * the HospitalNoticeBeen list.
 */
package com.obrivex.gravida.ui.record.notice;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.baseentity.NetBaseListBeen;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.HospitalNoticeBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HospitalNoticeContract {

    interface View extends BaseContract.BaseView {

        void showHospitalNotices(@NotNull List<HospitalNoticeBeen> noticeBeens);

    }

    interface Model extends BaseContract.BaseModel {

        void loadHospitalNotices(@NotNull Observer<NetBaseEntity<NetBaseListBeen<HospitalNoticeBeen>>> observer,@NotNull String hospitalId, int page);

    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
