/*
 * Fetches per-record counts from the server and turns them into a fixed list of record categories
 * for the given sex value. The raw response is a map from record id strings to counts, and it is
 * mapped into a list-shaped response. That request is then subscribed through the base class with
 * the caller's observer. The list is rebuilt inside map, so each emission yields fresh items.
 */
package com.obrivex.gravida.ui.record.myself

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.RecordBeen
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class RecordNumModelImpl : BaseModelImpl<ApiService>(), RecordNumContract.Model {

    override val api: ApiService by lazy {
        NetManager.getInstance().create(ApiService::class.java)
    }

    override fun loadRecords(observer: Observer<NetBaseEntity<List<RecordBeen>>>, sex: Int) {

        val request = api
            .getRecordSize(sex).map { result: NetBaseEntity<HashMap<String, Int>> ->

                val items = NetBaseEntity<List<RecordBeen>>()
                // The server's own code and errMsg are carried over.
                items.resCode = result.resCode
                items.errMsg = result.errMsg

                val list = mutableListOf<RecordBeen>()
                // A sex value of 1 yields five categories and 2 yields six; any other value leaves
                // the list empty, so the result is an empty list.
                if (sex == 1) {
                    list.add(RecordBeen(1, 2, "孕早期\n1-3月"))
                    list.add(RecordBeen(1, 3, "孕中期\n4-7月"))
                    list.add(RecordBeen(1, 4, "孕晚期\n8-10月"))
                    list.add(RecordBeen(1, 5, "分娩\n情况"))
                    list.add(RecordBeen(1, 6, "产褥期\n情况"))
                } else if (sex == 2) {
                    list.add(RecordBeen(2, 1, "孕早期\n1-3月"))
                    list.add(RecordBeen(2, 2, "孕中期\n4-7月"))
                    list.add(RecordBeen(2, 3, "孕晚期\n8-10月"))
                    list.add(RecordBeen(2, 4, "分娩\n情况"))
                    list.add(RecordBeen(2, 5, "产后\n访视"))
                    list.add(RecordBeen(2, 6, "产后42\n天检查"))
                }
                //按 recordId 填入服务器返回的记录数
                val counts = result.result
                if (null != counts) {
                    for (temp in list) {
                        // Ids missing from the map get 0. For example, counts {"3": 7} give
                        // recordId 3 a count of 7 and every other item 0.
                        temp.recordNum = counts[temp.recordId.toString()] ?: 0
                    }
                }
                items.result = list
                items
            }
        subscribe(
            observer,
            request
        )
    }
}
