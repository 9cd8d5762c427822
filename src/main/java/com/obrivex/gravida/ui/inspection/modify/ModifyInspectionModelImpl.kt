/*
 * Sends an inspection modification. When images are attached, it first uploads them and writes the
 * returned paths into the request, then makes the modify call.
 */
package com.obrivex.gravida.ui.inspection.modify


import com.dratetix.lib_base.MultipleFileIm
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQInspectionModifyBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

import io.reactivex.Observer

class ModifyInspectionModelImpl:BaseModelImpl<ApiService>(),ModifyInspectionContract.Model{
    override val api by lazy { NetManager.getInstance().create(ApiService::class.java) }
    override fun submitInspectionModify(observer: Observer<NetBaseEntity<Boolean>>, params: RQInspectionModifyBeen, fileList: MutableList<MultipleFileIm>) {
        when{
            // With no files, the modify call goes out unchanged and reportImg is left as it was.
            fileList.isEmpty() -> request(observer,api.modifyInspection(params))
            else -> {
                var urStr = ""
                // The upload result is chained into the modify call; if uploadFiles returns null,
                // the ?. chain means no request is made at all.
                uploadFiles(fileList,9992)
                        ?.flatMap {
                            it.forEach {
                                // Paths "p1" and "p2" build "p1,p2,", which is trimmed to "p1,p2"
                                // below.
                                urStr += "${it.imgPath},"
                            }
                            // strip the trailing separator
                            params.reportImg = urStr.removeSuffix(",")
                            api.modifyInspection(params)
                        }
                        ?.let { request(observer, it) }
            }

        }
    }
}
