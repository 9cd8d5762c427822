/*
 * Declares the NT calculator contract. The model looks up result entries for one float value and
 * saves a record with a remark and a date, answering both through RxJava Observers, and the view
 * shows either the list or a text message.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.NTResultBeen;

import io.reactivex.Observer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CalculatorNTContract {
    // model 层
    interface Model extends BaseContract.BaseModel {
        void fetchNTResults(@NotNull Observer<List<NTResultBeen>> observer, float ntValue);

        /**
         * The save reply is a NetBaseEntity wrapping a String, whereas the lookup emits a bare
         * list.
         */
        void saveNTRecord(@NotNull Observer<NetBaseEntity<String>> observer,
                          @NotNull String remark, @NotNull String date);
    }

    // view 层
    interface View extends BaseContract.BaseView {

        void showNTResults(@NotNull List<NTResultBeen> list);

        void showNTMessage(@NotNull String content);
    }

    // presenter 层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
