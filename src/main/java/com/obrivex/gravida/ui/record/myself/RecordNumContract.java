/*
 * Declares the MVP roles for loading personal records of one type: the model passes a
 * NetBaseEntity-wrapped List of RecordBeen to an RxJava Observer, and the view displays the
 * unwrapped list.
 */
package com.obrivex.gravida.ui.record.myself;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.RecordBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @ClassName: RecordNumContract
 * @Description: 个人记录（首页）-契约类
 */
public interface RecordNumContract {

    interface View extends BaseContract.BaseView {

        void showRecords(@NotNull List<RecordBeen> recordBeen);

    }

    interface Model extends BaseContract.BaseModel {

        void loadRecords(@NotNull Observer<NetBaseEntity<List<RecordBeen>>> observer, int type);

    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
