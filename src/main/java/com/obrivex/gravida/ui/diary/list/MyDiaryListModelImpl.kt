/*
 * Fetches one page of diaries from the API service and hands that request and the caller's
 * observer to the base class's subscribe.
 */
package com.obrivex.gravida.ui.diary.list

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.DiaryBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class MyDiaryListModelImpl : BaseModelImpl<ApiService>(), MyDiaryListContract.Model {

    override val api: ApiService by lazy {
        NetManager.getInstance().create(ApiService::class.java)
    }

    override fun loadDiaries(observer: Observer<NetBaseEntity<NetBaseListBeen<DiaryBeen>>>, page: Int) {
        // The page size is fixed at 20, and the list screen compares a page's size against 20 to
        // decide whether more pages exist.
        subscribe(observer, api.getDiaryList(page, 20))
    }
}
