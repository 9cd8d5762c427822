/*
 * Declares an empty MVP contract for the big-event list: its Model, Presenter and View only
 * inherit from BaseContract.
 */
package com.obrivex.gravida.ui.diary.event;

import com.obrivex.gravida.base.basemvp.BaseContract;

public interface BigEventListContract {
    interface Model extends BaseContract.BaseModel {
    }

    interface Presenter extends BaseContract.BasePresenter {

    }

    interface View extends BaseContract.BaseView {

    }
}
