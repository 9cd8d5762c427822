/*
 * Fetches the list of ready tools from the model and shows it in the view. loadTools subscribes an
 * Observer to the model and hands each emitted list straight to showReadyTools. Each subscription
 * is registered with the base presenter through addDisposable.
 */
package com.obrivex.gravida.ui.tool.ready

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.ui.tool.entity.ToolsIm
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ReadyToolsPresenterImpl(view: ReadyToolsContract.View) : BasePresenterImpl<ReadyToolsContract.View, ReadyToolsContract.Model>(view) , ReadyToolsContract.Presenter{

    /**
     * Built lazily, so the model is created on its first access, which is the first loadTools
     * call.
     */
    override val mModel: ReadyToolsContract.Model by lazy { ReadyToolsModelImpl() }

    fun loadTools() {
        mModel.loadReadyTools(object : Observer<List<ToolsIm>> {
            override fun onError(e: Throwable) {
            }

            override fun onNext(t: List<ToolsIm>) {
                mView.showReadyTools(t);
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d);
            }

            override fun onComplete() {

            }

        })
    }

}
