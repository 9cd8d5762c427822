/*
 * Reads and updates the current user's basic info through the shared ApiService. An update is
 * chained into a fresh fetch, so the observer gets the updated profile instead of the update's
 * boolean result.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQUserInfoBeen
import com.obrivex.gravida.entity.response.UserInfoBeen
import com.obrivex.gravida.mvp.contract.PersonalCenterContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observable
import io.reactivex.Observer

class PersonalCenterModelImpl : BaseModelImpl<ApiService>(), PersonalCenterContract.Model {
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun updateUserInfo(
        observer: Observer<NetBaseEntity<UserInfoBeen>>,
        been: RQUserInfoBeen
    ) {
        // After a successful update, reload the user info
        val observable = api.updateUserInfo(been).flatMap {
            // Only a result of exactly true continues; false or null becomes an error that carries
            // the server's errMsg.
            if (it.result == true) {
                api.fetchBasicInfo()
            } else {
                Observable.error(Throwable(it.errMsg))
            }
        }
        doNet(observer, observable)
    }

    override fun loadCurrentUserInfo(observer: Observer<NetBaseEntity<UserInfoBeen>>) {
        // A plain read with no reshaping of the response.
        val observable = api.fetchBasicInfo()
        doNet(observer, observable)
    }
}
