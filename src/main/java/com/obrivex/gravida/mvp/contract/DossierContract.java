/*
 * Declares the dossier contract. The model fetches address entries, hospital filters and hospitals
 * matching a parameter map, each wrapped in a NetBaseEntity and delivered to an RxJava Observer.
 * The view has one show method per result, and each takes the bare list.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.baseentity.NetBaseEntity;
import com.obrivex.gravida.base.basemvp.BaseContract;
import com.obrivex.gravida.entity.response.AddressBeen;
import com.obrivex.gravida.entity.response.HospitalFilterBeen;
import com.obrivex.gravida.entity.search.SearchHospitalBeen;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface DossierContract {
    //model层
    interface Model extends BaseContract.BaseModel {
        void fetchAddressList(@NotNull Observer<NetBaseEntity<List<AddressBeen>>> observer);

        /**
         * The map holds its values as Object, so the compiler checks neither the keys nor the
         * value types.
         */
        void searchHospitalList(@NotNull Observer<NetBaseEntity<List<SearchHospitalBeen>>> observer,
                                @NotNull Map<String, Object> map);

        void fetchHospitalFilters(@NotNull Observer<NetBaseEntity<List<HospitalFilterBeen>>> observer);
    }

    //view层
    interface View extends BaseContract.BaseView {
        void showHospitalFilters(@NotNull List<HospitalFilterBeen> list);

        void showAddressList(@NotNull List<AddressBeen> list);

        void showHospitalList(@NotNull List<SearchHospitalBeen> list);
    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
