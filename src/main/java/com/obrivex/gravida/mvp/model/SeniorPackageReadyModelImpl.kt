/*
 * Serves the senior package selection screen. Buying and cancelling pass a list of string
 * parameters straight to the API, while loading fetches the packages for the stored user status
 * and reshapes them. The reshaped result keeps bought and not-bought packages apart. It also
 * builds one flat list with a header item before each non-empty group, for a single sectioned
 * list.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.SeniorPackageBeen
import com.obrivex.gravida.entity.response.SeniorPackageParentBeen
import com.obrivex.gravida.mvp.contract.SeniorPackageReadyContrtact
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.utils.SharedPrefUtil
import io.reactivex.Observer

class SeniorPackageReadyModelImpl : BaseModelImpl<ApiService>(), SeniorPackageReadyContrtact.Model {
    override val api by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun buyPackages(observer: Observer<NetBaseEntity<Boolean>>, params: MutableList<String>) {
        doNet(observer,api.buySpecialPackages(params))
    }

    override fun cancelPackages(observer: Observer<NetBaseEntity<Boolean>>, params: MutableList<String>) {
        doNet(observer,api.cancelSpecialPackages(params))
    }

    override fun loadParentPackage(observer: Observer<NetBaseEntity<SeniorPackageParentBeen>>) {
        // userStatus is read from the GRAVIDA preferences, and -2 is sent when it was never
        // stored.
        val observable = api.fetchSeniorPackages(SharedPrefUtil.open("GRAVIDA").getInt("userStatus", -2))
                .map({entity->
                    val buyedBeens = entity.result?.filter { been->been.asBuy }as? ArrayList<SeniorPackageBeen>
                    val unBuyBeens = entity.result?.filter { been->!been.asBuy }as? ArrayList<SeniorPackageBeen>
                    val emptyBeens = ArrayList<SeniorPackageBeen>()
                    // Each non-empty group is preceded by a title-only header item
                    if(!buyedBeens.isNullOrEmpty()){
                        emptyBeens+=SeniorPackageBeen(specialName="已定制")
                        emptyBeens+=buyedBeens
                    }
                    if(!unBuyBeens.isNullOrEmpty()){
                        emptyBeens+=SeniorPackageBeen(specialName="限免")
                        emptyBeens+=unBuyBeens
                    }


                    val been = SeniorPackageParentBeen(buyedBeens,unBuyBeens,emptyBeens)
                    val base = NetBaseEntity<SeniorPackageParentBeen>().apply {
                        resCode=entity.resCode
                        errMsg=entity.errMsg
                        result=been
                    }
                    base
                })
        doNet(observer,observable)
    }
}
