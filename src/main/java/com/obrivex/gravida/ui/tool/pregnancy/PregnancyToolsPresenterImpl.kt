/*
 * Requests the pregnancy tool list from the model and forwards every emitted list to the view. The
 * subscription is handed to addDisposable in onSubscribe, before any item arrives. Errors and
 * completion do nothing, so a failed load leaves the view as it was.
 */
package com.obrivex.gravida.ui.tool.pregnancy

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.ui.tool.entity.ToolsIm
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PregnancyToolsPresenterImpl(view: PregnancyToolsContract.View)
    : BasePresenterImpl<PregnancyToolsContract.View, PregnancyToolsContract.Model>(view)
        ,PregnancyToolsContract.Presenter{
    /**
     * Built on first access, so the model exists only once model or loadTools() is used.
     */
    override val mModel: PregnancyToolsContract.Model by lazy { PregnancyToolsModelImpl() }

    fun loadTools(){
        model.loadPregnancyTools(object :Observer<List<ToolsIm>>{
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onError(e: Throwable){

            }

            override fun onNext(t: List<ToolsIm>) {
                // Called once for each emitted list.
                mView.showPregnancyTools(t)
            }

            override fun onComplete() {

            }

        })
    }
}
