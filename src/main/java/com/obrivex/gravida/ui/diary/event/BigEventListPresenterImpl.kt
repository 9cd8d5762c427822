/*
 * Presenter for the big event list. It adds no methods of its own and builds its model lazily when
 * first used.
 */
package com.obrivex.gravida.ui.diary.event

import com.obrivex.gravida.base.basemvp.BasePresenterImpl

/**
 * 说明: 大事提醒——🕹指挥官
 */
class BigEventListPresenterImpl(view: BigEventListContract.View) : BasePresenterImpl<BigEventListContract.View, BigEventListContract.Model>(view), BigEventListContract.Presenter {

	override val mModel: BigEventListContract.Model by lazy { BigEventListModelImpl() }
}
