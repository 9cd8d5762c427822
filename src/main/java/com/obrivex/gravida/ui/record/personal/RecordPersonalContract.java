/*
 * Declares the three MVP roles with no members of their own, so each offers only what BaseContract
 * defines.
 */
package com.obrivex.gravida.ui.record.personal;

import com.obrivex.gravida.base.basemvp.BaseContract;

/**
 * @ClassName: RecordPersonalContract
 * @Description: 个人记录——列表信息-契约类
 */
public interface RecordPersonalContract {

    interface View extends BaseContract.BaseView {



    }

    interface Model extends BaseContract.BaseModel {

    }

    interface Presenter extends BaseContract.BasePresenter {

    }
}
