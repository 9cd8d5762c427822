/*
 * Declares an MVP contract whose Model, View and Presenter add nothing to the BaseContract base
 * interfaces.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.basemvp.BaseContract;

public interface PregnantHomePageContract {
    public interface Model extends BaseContract.BaseModel {
    }

    public interface View extends BaseContract.BaseView {
    }


    public interface Presenter extends BaseContract.BasePresenter {
    }
}
