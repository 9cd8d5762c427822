package com.obrivex.gravida.ui.diary.release

import com.dratetix.lib_base.MultipleFileIm
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQDiaryAddBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class DiaryAddModelImpl : BaseModelImpl<ApiService>(), DiaryAddContract.Model {
    override val api: ApiService by lazy { NetManager.getInstance().create(ApiService::class.java) }

    override fun submitDiary(
        observer: Observer<NetBaseEntity<Boolean>>,
        params: RQDiaryAddBeen, imageList: List<MultipleFileIm>
    ) {
        // With no images the upload is skipped and params.img is left untouched.
        if (!imageList.isEmpty()) {
            // upload the images first, then submit the diary with their comma-separated paths
            uploadFiles(imageList, 9993)?.flatMap {
                // For paths a and b this builds "a,b," before the trailing comma is removed.
                var imgPath = ""
                for (info in it) {
                    imgPath += info.imgPath + ","
                }
                params.img = imgPath.removeSuffix(",")
                // The diary request starts only after the upload emits its paths.
                api.addDiary(params)
            }?.let {
                // If uploadFiles returns null, nothing is executed and the observer never gets a
                // result.
                execute(observer, it)
            }
        } else {
            execute(observer, api.addDiary(params))
        }

    }

}
