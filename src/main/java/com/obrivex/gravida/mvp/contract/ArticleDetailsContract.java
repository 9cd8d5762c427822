/*
 * Groups the model, view and presenter interfaces for article details, each adding no methods to
 * its BaseContract parent.
 */
package com.obrivex.gravida.mvp.contract;

import com.obrivex.gravida.base.basemvp.BaseContract;

public interface ArticleDetailsContract {
    //model层
    interface Model extends BaseContract.BaseModel {

    }

    //view层
    interface View extends BaseContract.BaseView {

    }

    //presenter层
    interface Presenter extends BaseContract.BasePresenter {

    }
}
