/*
 * Loads food types matching the given query map and shows the records of the returned page
 * wrapper. The model is created lazily on first use, and only a successful result reaches the view
 * through CommonObserver.onSuccess.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.EatTypeBeen
import com.obrivex.gravida.mvp.contract.SearchEatContract
import com.obrivex.gravida.mvp.model.SearchEatModelImpl

class SearchEatPresenterImpl(view: SearchEatContract.View) :
    BasePresenterImpl<SearchEatContract.View, SearchEatContract.Model>(view), SearchEatContract.Presenter {


    override val mModel: SearchEatContract.Model by lazy {
        SearchEatModelImpl()
    }

    fun loadEatTypes(params: Map<String, Any>) {
       mModel.searchEatTypes(object : CommonObserver<NetBaseListBeen<EatTypeBeen>>(){
           override fun onSuccess(result: NetBaseListBeen<EatTypeBeen>) {
               mView.showEatTypes(result.records)
           }

       },params)
    }
}
