/*
 * Model for the big event list that only supplies an ApiService from NetManager, built on first
 * access to api.
 */
package com.obrivex.gravida.ui.diary.event

import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

/**
 * 说明: 大事提醒——🚛司机
 */
class BigEventListModelImpl : BaseModelImpl<ApiService>(), BigEventListContract.Model {

	override val api by lazy { NetManager.getInstance().create(ApiService::class.java) }
}
