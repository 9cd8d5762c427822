/*
 * Turns the raw search response into one flat list of mixed row objects, and also checks whether
 * an article has been bought. searchData reads the body as text and copies resCode and errMsg. It
 * then walks result.result group by group, and each non-empty group contributes an optional head
 * item, one parsed object per record chosen by modelType, and a footer item. Both calls hand their
 * stream and observer to doNet from BaseModelImpl.
 */
package com.obrivex.gravida.mvp.model

import com.google.gson.Gson
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.ArticleBuyBeen
import com.obrivex.gravida.entity.response.StrLabelBeen
import com.obrivex.gravida.entity.search.SearchArticleBeen
import com.obrivex.gravida.entity.search.SearchDoneBeen
import com.obrivex.gravida.entity.search.SearchExpertBeen
import com.obrivex.gravida.entity.search.SearchFoodsBeen
import com.obrivex.gravida.entity.search.SearchFooterBeen
import com.obrivex.gravida.entity.search.SearchHeadBeen
import com.obrivex.gravida.entity.search.SearchHospitalBeen
import com.obrivex.gravida.entity.search.SearchSpecialBeen
import com.obrivex.gravida.mvp.contract.SearchDataContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer
import org.json.JSONObject
import org.json.JSONTokener

class SearchDataModelImpl : BaseModelImpl<ApiService>(), SearchDataContract.Model {

    /**
     * Created on first access and reused by both methods.
     */
    override val api: ApiService by lazy {
        NetManager.getInstance().createService(ApiService::class.java)
    }

    override fun searchData(
        observer: Observer<NetBaseEntity<MutableList<Any>>>, params: MutableMap<String, Any>
    ) {
        // Mapping the body by hand lets records of different classes land in one MutableList<Any>.
        doNet(observer, api.searchContent(params).map {
            val objectNetBaseEntity = NetBaseEntity<MutableList<Any>>()
            // The body must be a JSON object at top level; any other value makes the cast throw,
            // which RxJava delivers to the observer as an error.
            val jsonObject = JSONTokener(it.string()).nextValue() as JSONObject
            // resCode and errMsg are copied only when present, so a missing key leaves that field
            // at the entity's default.
            if (jsonObject.has("resCode")) {
                objectNetBaseEntity.resCode = jsonObject.getString("resCode")
            }
            if (jsonObject.has("errMsg")) {
                objectNetBaseEntity.errMsg = jsonObject.getString("errMsg")
            }
            // When the outer result key is missing, result is never assigned and the observer gets
            // an entity with only the codes filled.
            if (jsonObject.has("result")) {
                (ArrayList<Any>()).also { listAll ->
                    val jsonObject1 = jsonObject.getJSONObject("result")
                    //0:特色数据型
                    val searchType: Int = jsonObject1.getInt("searchType")
                    // searchType is required inside result, because getInt throws when it is
                    // absent; the inner result array is optional, and without it the list stays
                    // empty.
                    if (jsonObject1.has("result")) {
                        val jsonArray = jsonObject1.getJSONArray("result")
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject2 = jsonArray.getJSONObject(i)
                            // Groups without a records key are dropped silently, adding neither a
                            // head nor a footer.
                            if (jsonObject2.has("records")) {
                                val jsonArrayRecords = jsonObject2.getJSONArray("records")
                                //如果无数据则跳过
                                if (jsonArrayRecords.length() == 0) {
                                    // An empty records array also adds nothing, so every footer in
                                    // the output follows at least one record.
                                    continue
                                }
                                //拼接数据流       modelName:元素名称  modelType:元素对应的类型
                                val modelName = jsonObject2.getString("modelName")
                                // modelName and modelType are read only for non-empty groups, and
                                // getString or getInt throws if either is missing.
                                val modelType = jsonObject2.getInt("modelType")
                                //特色数据型 需要拼接一个头部
                                if (searchType == 0) {
                                    //拼接头部
                                    SearchHeadBeen().apply {
                                        // Only when searchType is 0 does a SearchHeadBeen carrying
                                        // the group's name and type precede its records; other
                                        // search types emit only the records and the footer.
                                        this.modelName = modelName
                                        this.modelType = modelType
                                    }.also { listAll.add(it) }
                                }

                                // For searchType 0 with groups (modelType 2, 3 records) and
                                // (modelType 3, 0 records), the list becomes head, three
                                // SearchArticleBeen and one footer, five items in all, and the
                                // second group adds nothing.
                                for (j in 0 until jsonArrayRecords.length()) {
                                    // modelType picks the class each record string is parsed into,
                                    // and the same type applies to every record in the group.
                                    when (modelType) {
                                        1 -> {
                                            //专科
                                            val fromJson = Gson().fromJson(
                                                jsonArrayRecords.getString(j), SearchSpecialBeen::class.java
                                            )
                                            // The raw specialName, with its <em> and </em>
                                            // markers, goes to highlightText, and the result is
                                            // stored beside it in specialNameSB.
                                            fromJson.specialNameSB = highlightText(
                                                fromJson.specialName, "<em>", "</em>"
                                            )
                                            // illName is split on commas into label items; an
                                            // empty string still yields one empty label, and a
                                            // trailing comma adds another.
                                            fromJson.illName.split(",").forEach {
                                                fromJson.labelDataList.add(StrLabelBeen(it))
                                            }
                                            listAll.add(fromJson)
                                        }
                                        2 -> {
                                            //文章
                                            val fromJson = Gson().fromJson(
                                                jsonArrayRecords.getString(j), SearchArticleBeen::class.java
                                            )
                                            // Articles follow the same pattern: a highlighted
                                            // title plus labels taken from the comma-separated
                                            // label field.
                                            fromJson.titleSB =
                                                highlightText(fromJson.title, "<em>", "</em>")
                                            fromJson.label.split(",").forEach {
                                                fromJson.labelDataList.add(StrLabelBeen(it))
                                            }
                                            listAll.add(fromJson)
                                        }
                                        3 -> {
                                            //医院
                                            val fromJson = Gson().fromJson(
                                                jsonArrayRecords.getString(j), SearchHospitalBeen::class.java
                                            )
                                            // Hospitals get both name and address highlighted but
                                            // no labels.
                                            fromJson.nameSB =
                                                highlightText(fromJson.name, "<em>", "</em>")
                                            fromJson.addressSB =
                                                highlightText(fromJson.address, "<em>", "</em>")

                                            listAll.add(fromJson)
                                        }
                                        4 -> {
                                            //专家
                                            val fromJson = Gson().fromJson(
                                                jsonArrayRecords.getString(j), SearchExpertBeen::class.java
                                            )
                                            // Experts are added as parsed, with no highlighted
                                            // fields.
                                            listAll.add(fromJson)
                                        }
                                        5 -> {
                                            //食物
                                            val fromJson = Gson().fromJson(
                                                jsonArrayRecords.getString(j), SearchFoodsBeen::class.java
                                            )
                                            // Foods, and done events below, highlight only name.
                                            fromJson.nameSB =
                                                highlightText(fromJson.name, "<em>", "</em>")
                                            listAll.add(fromJson)
                                        }
                                        6 -> {
                                            //事件
                                            val fromJson = Gson().fromJson(
                                                jsonArrayRecords.getString(j), SearchDoneBeen::class.java
                                            )
                                            fromJson.nameSB =
                                                highlightText(fromJson.name, "<em>", "</em>")
                                            listAll.add(fromJson)
                                        }
                                        else -> {
                                            // Any modelType outside 1 to 6 throws inside map, so
                                            // the whole search ends in onError instead of skipping
                                            // that group.
                                            throw Exception("未知modelType")
                                        }
                                    }
                                }
                                //拼接尾部
                                listAll.add(SearchFooterBeen())

                            }
                        }
                    }
                    // Assigned after all groups are walked; with no usable groups this is an empty
                    // list, not null.
                    objectNetBaseEntity.result = listAll
                }
            }
            objectNetBaseEntity
        })
    }

    override fun loadArticleBuy(
        observer: Observer<NetBaseEntity<ArticleBuyBeen>>, articleId: String
    ) {
        // Passes the article id straight to checkArticleBought.
        doNet(observer, api.checkArticleBought(articleId))
    }

    companion object
}
