/*
 * Fetches one food's details through the model and hands the returned list to the view unchanged,
 * with the model built lazily on first access.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.mvp.contract.FoodsDetailsContract
import com.obrivex.gravida.mvp.model.FoodsDetailsModelImpl

class FoodsDetailsPresenterImpl(view: FoodsDetailsContract.View)
    : BasePresenterImpl<FoodsDetailsContract.View, FoodsDetailsContract.Model>(view), FoodsDetailsContract.Presenter {
    override val mModel: FoodsDetailsContract.Model by lazy { FoodsDetailsModelImpl() }
    /**
     * Both id and position are forwarded to the model, and the presenter keeps neither.
     */
    fun loadDetails(id: String, position: Int) {
        mModel.fetchFoodDetails(object : CommonObserver<List<Any>>() {
            override fun onSuccess(result: List<Any>) {
                mView.showFoodDetails(result)
            }
        }, id, position)
    }
}
