/*
 * Presenter for the dossier screen that asks the lazily built DossierModelImpl for addresses,
 * hospital filters or a hospital search, and passes each success value to the matching show method
 * on the view through a CommonObserver subclass. The three calls do not depend on one another, so
 * they may run in any order.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.AddressBeen
import com.obrivex.gravida.entity.response.HospitalFilterBeen
import com.obrivex.gravida.entity.search.SearchHospitalBeen
import com.obrivex.gravida.mvp.contract.DossierContract
import com.obrivex.gravida.mvp.model.DossierModelImpl

class DossierPresenterImpl(view: DossierContract.View)
  : BasePresenterImpl<DossierContract.View, DossierContract.Model>(view), DossierContract.Presenter {

  /**
   * Created on first access and then reused for every request this presenter makes.
   */
  override val mModel: DossierContract.Model by lazy { DossierModelImpl() }

  fun loadAddresses() {
    mModel.fetchAddressList(object : CommonObserver<List<AddressBeen>>() {
      override fun onSuccess(result: List<AddressBeen>) {
        mView.showAddressList(result)
      }
    })
  }


  fun loadHospitalFilters() {
    mModel.fetchHospitalFilters(object : CommonObserver<List<HospitalFilterBeen>>() {
      override fun onSuccess(result: List<HospitalFilterBeen>) {
        mView.showHospitalFilters(result)
      }
    })
  }

  /**
   * The caller's map goes to the model as is, after the observer, and the returned list goes
   * straight to showHospitalList.
   */
  fun searchHospitals(params: MutableMap<String, Any>) {
    mModel.searchHospitalList(object : CommonObserver<List<SearchHospitalBeen>>() {
      override fun onSuccess(result: List<SearchHospitalBeen>) {
        mView.showHospitalList(result)
      }
    }, params)
  }
}
