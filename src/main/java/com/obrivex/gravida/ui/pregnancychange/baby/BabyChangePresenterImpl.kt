/*
 * Connects the baby-change view to its model: loadHintData asks the model for a week's hint data
 * and passes successful results to the view's vHintData.
 */
package com.obrivex.gravida.ui.pregnancychange.baby

import com.obrivex.gravida.base.basemvp.BasePresenterImpl
import com.obrivex.gravida.entity.response.PregnancyHintBeen

@Suppress("DEPRECATED_IDENTITY_EQUALS")
class BabyChangePresenterImpl(view: BabyChangeContract.View)
    : BasePresenterImpl<BabyChangeContract.View, BabyChangeContract.Model>(view), BabyChangeContract.Presenter {
    /**
     * The model is created on first use, so it is not built until the first load.
     */
    override val mModel: BabyChangeContract.Model by lazy { BabyChangeModelImpl() }

    fun loadHintData(week: Int) {
        mModel.mHintData(object : CommonObserver<PregnancyHintBeen>() {
            override fun onSuccess(result: PregnancyHintBeen) {
                mView.vHintData(result)
            }

        }, week)
    }

}
