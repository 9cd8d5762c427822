/*
 * Drives the dossier search screen: word recommendations, stored search history, saving a keyword
 * and two kinds of hospital search, each sent through the lazily created DossierSearchModelImpl.
 * Most calls use CommonObserver and forward the success value to a view method. History and
 * keyword saving implement the RxJava Observer directly and give their Disposable to addDisposable
 * from the base presenter. Both hospital searches end in showSearchHospitals, so the view cannot
 * tell which request produced a list.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.request.RQAddNewKeywordsBeen
import com.obrivex.gravida.entity.response.HistoryBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen2
import com.obrivex.gravida.entity.search.SearchHospitalBeen
import com.obrivex.gravida.mvp.contract.DossierSearchContract
import com.obrivex.gravida.mvp.model.DossierSearchModelImpl
import com.obrivex.gravida.utils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class DossierSearchPresenterImpl(view: DossierSearchContract.View)
  : BasePresenterImpl<DossierSearchContract.View, DossierSearchContract.Model>(view), DossierSearchContract.Presenter {

  override val mModel: DossierSearchContract.Model by lazy { DossierSearchModelImpl() }

  fun searchRecommend(word: String) {
    mModel.fetchSearchRecommendations(object : CommonObserver<List<SearchRecommendBeen2>>() {
      override fun onSuccess(result: List<SearchRecommendBeen2>) {
        // The observer captures the word so the view gets the recommendations together with the
        // text that asked for them.
        mView.showSearchRecommendations(result, word)
      }
    }, word)
  }


  fun loadSearchHistory() {
    mModel.fetchSearchHistory(object : Observer<List<HistoryBeen>> {
      override fun onComplete() {
      }

      override fun onSubscribe(d: Disposable) {
        addDisposable(d)
      }

      // Each emitted list is shown in turn, so a model that emits more than once refreshes the
      // history each time.
      override fun onNext(t: List<HistoryBeen>) {
        mView.showSearchHistory(t)
      }

      override fun onError(e: Throwable) {

      }
    })
  }

  fun addKeyword(content: String) {
    mModel.saveSearchKeyword(object : Observer<String> {
      override fun onNext(t: String) {
      }

      override fun onError(e: Throwable) {
        // A failed save is only logged, with the message first and the class name second, and
        // nothing reaches the view.
        LogUtils.d("onError->" + e.message, "DossierSearchPresenterImpl")
      }

      override fun onSubscribe(d: Disposable) {
        addDisposable(d)
      }

      override fun onComplete() {
      }

    }, content)
  }

  /**
   * The result is a hospital list, shown with the same view method that the map-based search uses.
   */
  fun searchHospitalsByParams(params: RQAddNewKeywordsBeen) {
    mModel.addSearchKeyword(object : CommonObserver<List<SearchHospitalBeen>>() {
      override fun onSuccess(result: List<SearchHospitalBeen>) {
        mView.showSearchHospitals(result)
      }
    }, params)
  }

  fun searchHospitals(params: MutableMap<String, Any>) {
    mModel.searchHospitalsByFilter(object : CommonObserver<List<SearchHospitalBeen>>() {
      override fun onSuccess(result: List<SearchHospitalBeen>) {
        mView.showSearchHospitals(result)
      }
    }, params)
  }

  // Passes the loaded hot search words on to the view
  inner class HotWordsObserver : CommonObserver<List<SearchRecommendBeen>>() {
    override fun onSuccess(result: List<SearchRecommendBeen>) {
      mView.showSearchSuggestions(result)
    }
  }

}
