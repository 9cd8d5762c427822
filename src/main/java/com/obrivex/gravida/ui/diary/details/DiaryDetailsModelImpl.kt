/*
 * Model layer of the diary details screen. It builds the network service on first use.
 * loadDiaryDetails requests one entry by id and passes that request, together with the caller's
 * observer, to the base class's subscribe, so the caller receives the entry wrapped in the common
 * network response type.
 */
package com.obrivex.gravida.ui.diary.details

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.DiaryDetailsBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

import io.reactivex.Observer

/**
 * 孕期详情的数据导入
 */
class DiaryDetailsModelImpl : BaseModelImpl<ApiService>(), DiaryDetailsContract.Model {
    override val api by lazy { NetManager.getInstance().create(ApiService::class.java) }
    override fun loadDiaryDetails(observer: Observer<NetBaseEntity<DiaryDetailsBeen>>, diaryId: String) =
        subscribe(observer, api.getDiaryDetails(diaryId))
}
