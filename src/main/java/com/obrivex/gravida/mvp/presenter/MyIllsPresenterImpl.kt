/*
 * Connects a MyIllsContact view to a MyIllsModelImpl that is created lazily on first access, and
 * adds no methods of its own.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.MyIllsContact
import com.obrivex.gravida.mvp.model.MyIllsModelImpl

class MyIllsPresenterImpl(view: MyIllsContact.View) : BasePresenterImpl<MyIllsContact.View, MyIllsContact.Model>(view), MyIllsContact.Presenter {
    override val mModel: MyIllsContact.Model by lazy { MyIllsModelImpl() }
}
