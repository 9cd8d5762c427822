/*
 * Runs the dossier search screen's network and local history calls. addSearchKeyword first sends
 * the keyword, and only if that call succeeds does it run the content search;
 * searchHospitalsByFilter runs the same search directly. Both read the raw response body by hand.
 * They keep only records from groups whose modelType is 3 and build highlighted name and address
 * text for each hospital. Network chains are handed to doNet from the base class. Keyword history
 * is read and written through the shared history manager on the io scheduler and delivered on the
 * main thread.
 */
package com.obrivex.gravida.mvp.model

import com.google.gson.Gson
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.db.HistoryDBIm
import com.obrivex.gravida.db.SearchHistoryDBManager
import com.obrivex.gravida.entity.request.RQAddNewKeywordsBeen
import com.obrivex.gravida.entity.response.HistoryBeen
import com.obrivex.gravida.entity.response.SearchRecommendBeen2
import com.obrivex.gravida.entity.search.SearchHospitalBeen
import com.obrivex.gravida.mvp.contract.DossierSearchContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.json.JSONTokener

class DossierSearchModelImpl : BaseModelImpl<ApiService>(), DossierSearchContract.Model {

    override fun addSearchKeyword(observer: Observer<NetBaseEntity<List<SearchHospitalBeen>>>, been: RQAddNewKeywordsBeen ) {

        // flatMap makes the search wait for the add-keyword response. Any result other than true
        // goes to the else branch, so no search request is sent.
        val x = api.addSearchKeywords(been).flatMap { nbb ->
            if (nbb.result == true) {
                // The same request object supplies the search parameters through getMap(), so the
                // search matches the keyword just added.
                api.searchContent(been.getMap())
                        .map { body ->
                            val nbe = NetBaseEntity<List<SearchHospitalBeen>>()
                            // If the body is not a JSON object, the cast throws inside map, and
                            // the observer gets the error through onError instead of an entity.
                            val js = JSONTokener(body.string()).nextValue() as JSONObject
                            // A missing resCode or errMsg key leaves that field at the entity's
                            // default.
                            if (js.has("resCode")) {
                                nbe.resCode = js.getString("resCode")
                            }
                            if (js.has("errMsg")) {
                                nbe.errMsg = js.getString("errMsg")
                            }
                            // The result field is set only when the top-level "result" key exists.
                            // If the inner "result" array is missing, an empty list is still set.
                            if (js.has("result")) {
                                val hospitals = ArrayList<SearchHospitalBeen>()
                                // The expected shape is nested:
                                // {"result":{"result":[{"modelType":..,"records":[..]}, ..]}}.
                                val result1 = js.getJSONObject("result")
                                if (result1.has("result")) {
                                    val result = result1.getJSONArray("result")
                                    val size = result.length()
                                    // With size 0 the range 0..-1 is empty, so no groups are read.
                                    for (i in 0..(size - 1)) {
                                        val it = result.getJSONObject(i)
                                        if (it.has("records")) {
                                            val records = it.getJSONArray("records")
                                            if (records.length() != 0) {
                                                // Only groups with modelType 3 contribute. For
                                                // groups with modelType 1 and 3, only the second
                                                // group's records are kept. getInt throws if a group
                                                // that has records lacks modelType.
                                                if (it.getInt("modelType") == 3) {
                                                    val l = records.length()
                                                    for (ii in 0..(l - 1)) {
                                                        // Each record is read as a string and then
                                                        // deserialized by Gson into a SearchHospitalBeen.
                                                        val st = records.getString(ii)

                                                        val hospital = Gson().fromJson<SearchHospitalBeen>(st, SearchHospitalBeen::class.java)
                                                        // The <em> and </em> markers in name and address are
                                                        // passed to highlightText to fill the display fields
                                                        // nameSB and addressSB.
                                                        hospital.nameSB = highlightText(hospital.name, "<em>", "</em>")
                                                        hospital.addressSB = highlightText(hospital.address, "<em>", "</em>")

                                                        hospitals.add(hospital)

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                nbe.result = hospitals

                            }
                            nbe
                        }
            } else {
                // This single emission carries the add call's resCode and errMsg with no result.
                // The observer sees the failure through onNext, not onError.
                Observable.create<NetBaseEntity<List<SearchHospitalBeen>>> { emitter ->
                    val nbe = NetBaseEntity<List<SearchHospitalBeen>>()
                    nbe.errMsg = nbb.errMsg
                    nbe.resCode = nbb.resCode
                    emitter.onNext(nbe)
                    emitter.onComplete()

                }

            }
        }

        doNet(observer, x)
    }

    /**
     * The parsing here copies addSearchKeyword's search branch, so a change to the response format
     * must be made in both places.
     */
    override fun searchHospitalsByFilter(observer: Observer<NetBaseEntity<List<SearchHospitalBeen>>>, map: Map<String, Any>) {
        doNet(observer, api.searchContent(map)
                .map { body ->
                    val nbe = NetBaseEntity<List<SearchHospitalBeen>>()
                    val js = JSONTokener(body.string()).nextValue() as JSONObject
                    if (js.has("resCode")) {
                        nbe.resCode = js.getString("resCode")
                    }
                    if (js.has("errMsg")) {
                        nbe.errMsg = js.getString("errMsg")
                    }
                    if (js.has("result")) {
                        val hospitals = ArrayList<SearchHospitalBeen>()
                        val result1 = js.getJSONObject("result")
                        if (result1.has("result")) {
                            val result = result1.getJSONArray("result")
                            val size = result.length()
                            for (i in 0..(size - 1)) {
                                val it = result.getJSONObject(i)
                                if (it.has("records")) {
                                    val records = it.getJSONArray("records")
                                    if (records.length() != 0) {
                                        if (it.getInt("modelType") == 3) {
                                            val l = records.length()
                                            for (ii in 0..(l - 1)) {
                                                val st = records.getString(ii)

                                                val hospital = Gson().fromJson<SearchHospitalBeen>(st, SearchHospitalBeen::class.java)
                                                hospital.nameSB = highlightText(hospital.name, "<em>", "</em>")
                                                hospital.addressSB = highlightText(hospital.address, "<em>", "</em>")

                                                hospitals.add(hospital)

                                            }
                                        }
                                    }
                                }
                            }
                        }
                        nbe.result = hospitals

                    }
                    nbe

                })
    }

    /**
     * saveKeyword runs on the io scheduler, and the observer receives its String on the main
     * thread.
     */
    override fun saveSearchKeyword(observer: Observer<String>, s: String) {
        dbManager.saveKeyword(s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Each loaded entry is wrapped in a HistoryBeen in the same order, so an empty history gives
     * an empty list.
     */
    override fun fetchSearchHistory(observer: Observer<List<HistoryBeen>>) {
        dbManager.loadHistory()
                .map { lst ->
                    val l = ArrayList<HistoryBeen>()
                    lst.forEach { l.add(HistoryBeen(it)) }
                    l
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * The observer gets each associated word in raw form plus a highlighted form built from its
     * <em> markers.
     */
    override fun fetchSearchRecommendations(observer: Observer<NetBaseEntity<List<SearchRecommendBeen2>>>, s: String) {
        doNet(observer, api.fetchAssociateWords(s, 3, 1, 10)
                .map {
                    val nbe = NetBaseEntity<List<SearchRecommendBeen2>>()
                    val lst = ArrayList<SearchRecommendBeen2>()
                    // A null result produces an empty list instead of null, and the response's
                    // errMsg and resCode are copied as they are.
                    it.result?.let {
                        it.forEach {
                            val been = SearchRecommendBeen2()
                            been.word = it
                            been.wordSb = highlightText(it, "<em>", "</em>")
                            lst.add(been)
                        }
                    }
                    nbe.result = lst
                    nbe.errMsg = it.errMsg
                    nbe.resCode = it.resCode
                    nbe
                })
    }

    /**
     * The manager is shared, so the table is set again on each use. All history reads and writes
     * from this model go to table history_dossier.
     */
    private val dbManager: HistoryDBIm
        get() = SearchHistoryDBManager.getInstance(GravidaApp.getAppContext()).setTableName("history_dossier")
    /**
     * The service is created on first access and then reused for this model instance.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }
}
