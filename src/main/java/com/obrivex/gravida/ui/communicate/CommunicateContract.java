/*
 * Declares an empty MVP contract for the communicate screen: Model, Presenter and View add nothing
 * to their base interfaces.
 */
package com.obrivex.gravida.ui.communicate;

import com.obrivex.gravida.base.basemvp.BaseContract;

public interface CommunicateContract {
    interface Model extends BaseContract.BaseModel {
    }

    interface Presenter extends BaseContract.BasePresenter {
    }

    interface View extends BaseContract.BaseView {
    }
}
