/*
 * Loads the address list, the hospital filter options and hospital search results from ApiService,
 * and reshapes each response inside an RxJava map before handing it to doNet with the caller's
 * observer. The address list gets a leading "全部" province, and each province gets a leading "全部"
 * city. Filter groups are flattened into one list of header rows (type 0) and condition rows (type
 * 1), linked by parentType. Search results are parsed by hand from raw JSON, and only records from
 * modules of modelType 3 are kept.
 */
package com.obrivex.gravida.mvp.model

import com.google.gson.Gson
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.AddressBeen
import com.obrivex.gravida.entity.response.CityBeen
import com.obrivex.gravida.entity.response.HospitalFilterBeen
import com.obrivex.gravida.entity.search.SearchHospitalBeen
import com.obrivex.gravida.mvp.contract.DossierContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer
import org.json.JSONObject
import org.json.JSONTokener

class DossierModelImpl: BaseModelImpl<ApiService>(), DossierContract.Model {

    /**
     * The service is created on first access, so it is only built when one of the fetch methods
     * runs.
     */
    override val api : ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun fetchAddressList(observer: Observer<NetBaseEntity<MutableList<AddressBeen>>>) {
        val addressListObservable = api.address().map {
            val addressBeenList = mutableListOf<AddressBeen>()
            // This synthetic first entry is selected by default, so the list has at least this
            // element even when the response result is null.
            val addressBeenAll = AddressBeen()
            addressBeenAll.apply {
                provinceName = "全部"
                isSelect = true
            }
            addressBeenList.add(addressBeenAll)
            it.result?.forEach { allAddressBeen ->
                val addressBeen = AddressBeen()
                addressBeen.apply {
                    isSelect = false
                    provinceName = allAddressBeen.provinceName
                    // Every province's city list starts with its own "全部" entry, so a province
                    // with 2 cities ends up with 3 CityBeen entries.
                    cityName.add(CityBeen("全部"))
                    allAddressBeen.cityName.forEach {
                        cityName.add(CityBeen(it))
                    }
                }
                addressBeenList.add(addressBeen)
            }
            // A new wrapper is built because the element type changes, and resCode and errMsg are
            // copied so the observer sees the server status unchanged.
            NetBaseEntity<MutableList<AddressBeen>>().apply {
                result = addressBeenList
                errMsg = it.errMsg
                resCode = it.resCode
            }
        }
        // The map above runs only when the returned observable is subscribed.
        doNet(observer, addressListObservable)
    }

    override fun fetchHospitalFilters(observer: Observer<NetBaseEntity<MutableList<HospitalFilterBeen>>>) {
        val allFiltersObservable = api.fetchHospitalFilters().map {
            val allFilterBeenList = mutableListOf<HospitalFilterBeen>()
            it.result?.forEachIndexed {parentPosition, item ->
                //每个条件有一个父实体来标题一级分类，后面全部是具体条件
                val parentFilterBeen = HospitalFilterBeen().apply {
                    type = 0
                    name = item.title
                    // parentType is the group's index in the response, so a header and its
                    // conditions share it; for example, the second group's rows all have
                    // parentType 1.
                    parentType = parentPosition
                }
                allFilterBeenList.add(parentFilterBeen)
                item.condition.forEach { conditionBeen ->
                    conditionBeen.type = 1
                    conditionBeen.parentType = parentPosition
                    // Only conditions named "全部" start selected, which makes that option each
                    // group's default.
                    conditionBeen.isSelect = conditionBeen.name == "全部"
                    allFilterBeenList.add(conditionBeen)
                }
            }
            NetBaseEntity<MutableList<HospitalFilterBeen>>().apply {
                result = allFilterBeenList
                resCode = it.resCode
                errMsg = it.errMsg
            }
        }
        doNet(observer, allFiltersObservable)
    }

    override fun searchHospitalList(
        observer: Observer<NetBaseEntity<MutableList<SearchHospitalBeen>>>,
        params: Map<String, Any>
    ) {
        val searchList = api.searchContent(params).map {
            // The body is read as a string once and parsed manually, because the hospitals sit
            // inside a nested result array of modules.
            val jsonString = it.string()
            val baseEntity: NetBaseEntity<MutableList<SearchHospitalBeen>> =
                NetBaseEntity<MutableList<SearchHospitalBeen>>()
            // If the body is not a JSON object, the cast throws, and the map emits that error to
            // the observer.
            val jsonObject = JSONTokener(jsonString).nextValue() as JSONObject
            if (jsonObject.has("resCode")) {
                baseEntity.resCode = jsonObject.getString("resCode")
            }
            if (jsonObject.has("errMsg")) {
                baseEntity.errMsg = jsonObject.getString("errMsg")
            }
            if (jsonObject.has("result")) {
                val hospitals = mutableListOf<SearchHospitalBeen>()
                val result = jsonObject.getJSONObject("result")
                if (result.has("result")) {
                    result.getJSONArray("result").apply {
                        for (j in 0 until length()) {
                            val obj = getJSONObject(j)
                            if (obj.has("records")) {
                                val records = obj.getJSONArray("records")
                                // Modules with empty records are skipped before modelType is read.
                                if (records.length() != 0) {
                                    //模块类型，3为医院
                                    val modelType = obj.getInt("modelType")
                                    if (modelType == 3) {
                                        for (i in 0 until records.length()) {
                                            val item = records.getString(i)
                                            val hospital =
                                                Gson().fromJson(item, SearchHospitalBeen::class.java)
                                            // The raw name and address are kept, and highlightText
                                            // is given the em tag pair, with its results stored
                                            // separately in nameSB and addressSB.
                                            hospital.nameSB = highlightText(hospital.name, "<em>", "</em>")
                                            hospital.addressSB = highlightText(hospital.address, "<em>", "</em>")
                                            hospitals.add(hospital)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Hospitals from all matching modules are concatenated in response order; if
                // "result" is absent, the field keeps its default.
                baseEntity.result = hospitals
            }
            baseEntity
        }
        doNet(observer, searchList)
    }
}
