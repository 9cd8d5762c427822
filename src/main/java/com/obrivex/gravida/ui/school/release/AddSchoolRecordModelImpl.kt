/*
 * Model for the school attendance record screen that loads one record by id and adds or updates a
 * record after building its image list. Add and update share submit and differ only in the API
 * call passed in. Each request goes to doNet with the caller's observer.
 */
package com.obrivex.gravida.ui.school.release

import com.dratetix.lib_base.MultipleFileIm
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.request.RQRecordSchoolBeen
import com.obrivex.gravida.net.ApiService
import io.reactivex.Observable
import io.reactivex.Observer

class AddSchoolRecordModelImpl : BaseModelImpl<ApiService>(), AddSchoolRecordContract.Model {

    override fun loadSchoolRecord(observer: Observer<NetBaseEntity<RQRecordSchoolBeen>>, id: String) {
        doNet(observer, api.getSchoolAttendInfo(id))
    }

    override fun addSchoolRecord(observer: Observer<NetBaseEntity<Boolean>>, params: RQRecordSchoolBeen, files: List<MultipleFileIm>) {
        submit(observer, params, files) { api.addSchoolAttend(it) }
    }

    override fun updateSchoolRecord(observer: Observer<NetBaseEntity<Boolean>>, params: RQRecordSchoolBeen, files: List<MultipleFileIm>) {
        submit(observer, params, files) { api.updateSchoolAttend(it) }
    }

    // Images already on the server keep their paths; picked local files are uploaded first and
    // their paths joined after them into img.
    private fun submit(observer: Observer<NetBaseEntity<Boolean>>, params: RQRecordSchoolBeen, files: List<MultipleFileIm>,
                       send: (RQRecordSchoolBeen) -> Observable<NetBaseEntity<Boolean>>) {
        val kept = files.filter { !it.isLocal }.map { it.multiplePath }
        // With no local file nothing is uploaded; for example, server paths p1 and p2 give img
        // "p1,p2".
        if (files.none { it.isLocal }) {
            params.img = kept.joinToString(",")
            doNet(observer, send(params))
            return
        }
        uploadFiles(files, 9993)?.flatMap {
            // Server paths come first, then uploaded paths in result order, so p1 kept plus one
            // upload u1 gives "p1,u1". If uploadFiles returns null, nothing is sent and the
            // observer is not called here.
            params.img = (kept + it.map { info -> info.imgPath }).joinToString(",")
            send(params)
        }?.let { doNet(observer, it) }
    }
}
