/*
 * Links the personal record view to its model; the model is built lazily on the first read of
 * mModel and then kept.
 */
package com.obrivex.gravida.ui.record.personal

import com.obrivex.gravida.base.basemvp.BasePresenterImpl

 class RecordPersonalPresenterImpl(view: RecordPersonalContract.View) : BasePresenterImpl<RecordPersonalContract.View, RecordPersonalContract.Model>(view), RecordPersonalContract.Presenter {
    override val mModel: RecordPersonalContract.Model by lazy { RecordPersonalModelImpl() }
}
