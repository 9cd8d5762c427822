/*
 * Presenter that sends two model queries to the view. Each method hands the model an Observer
 * whose onSubscribe passes the Disposable to addDisposable and whose onNext forwards the received
 * list to a view method. Its onError only logs the message, so the view gets no call when a load
 * fails.
 */
package com.obrivex.gravida.mvp.presenter

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.ToolsLocalBeen
import com.obrivex.gravida.mvp.contract.ToolsContract
import com.obrivex.gravida.mvp.model.ToolsModelImpl
import com.obrivex.gravida.utils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ToolsPresenterImpl(view: ToolsContract.View):BasePresenterImpl<ToolsContract.View,ToolsContract.Model>(view),ToolsContract.Presenter {
    fun loadLocalTools() {
        mModel.loadLocalTools(object :Observer<List<ToolsLocalBeen>>{
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
            // Called once per emitted list, so every emission triggers a fresh showToolList call.
            override fun onNext(t: List<ToolsLocalBeen>) {
                mView.showToolList(t)
            }
            override fun onError(e: Throwable) {
                LogUtils.logError("onError->"+e.message,"ToolsPresenterImpl");
            }
            override fun onComplete() {}
        })
    }
    fun refreshTools() {
        mModel.loadToolGroups(object : Observer<List<ToolsLocalBeen>>{
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
            override fun onNext(t: List<ToolsLocalBeen>) {
                mView.showToolGroups(t);
            }
            override fun onError(e: Throwable) {
                LogUtils.logError("onError->"+e.message,"ToolsPresenterImpl");
            }
            override fun onComplete() {}
        })
    }

    /**
     * Created lazily on first read, then reused by both load methods.
     */
    override val mModel: ToolsContract.Model by lazy { ToolsModelImpl() }

}
