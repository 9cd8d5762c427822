/*
 * Connects the fragment to the model. loadHintData asks the model for a week's hints and passes a
 * successful result to the view's vHintData.
 */
package com.obrivex.gravida.ui.pregnancychange.mom

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.PregnancyHintBeen

class MomChangePresenterImpl(view: MomChangeContract.View) :
    BasePresenterImpl<MomChangeContract.View, MomChangeContract.Model>(view),
    MomChangeContract.Presenter {

    /**
     * The model is created on the first load.
     */
    override val mModel: MomChangeContract.Model by lazy { MomChangeModelImpl() }

    fun loadHintData(week: Int) {
        mModel.loadMomPregnancyHint(object :
            CommonObserver<PregnancyHintBeen>() {
            // Only onSuccess is overridden here; this class gives the view nothing for any other
            // outcome.
            override fun onSuccess(result: PregnancyHintBeen) {
                view.vHintData(result)
            }
        }, week)
    }

}
