/*
 * Runs a food search with caller-supplied parameters and a position, then shows the matches. The
 * search model is created lazily the first time searchFoods touches mModel.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.mvp.contract.FoodsSearchContract
import com.obrivex.gravida.mvp.model.FoodsSearchModelImpl

class FoodsSearchPresenterImpl(view: FoodsSearchContract.View)
    : BasePresenterImpl<FoodsSearchContract.View, FoodsSearchContract.Model>(view), FoodsSearchContract.Presenter {
    override val mModel: FoodsSearchContract.Model by lazy { FoodsSearchModelImpl() }
    fun searchFoods(params: Map<String, Any>, position: Int) {
        mModel.searchFoods(object : CommonObserver<NetBaseListBeen<EatTypeBeen>>() {
            override fun onSuccess(result: NetBaseListBeen<EatTypeBeen>) {
                // Only the records list of the paged wrapper is shown, and the rest of the wrapper
                // is not passed on.
                mView.showFoodSearchResults(result.records)
            }
        }, params, position)
    }
}
