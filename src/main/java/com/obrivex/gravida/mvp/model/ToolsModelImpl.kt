/*
 * Loads two lists of tool entries from JSON files bundled as assets and hands each list to an
 * RxJava Observer. Both loaders read the asset text with AssetsUtil.getJsonStr and parse it as an
 * array of objects with "name" and "id". Each id is turned into a mipmap icon resource id, and the
 * finished list is emitted once. Reading and parsing run on the io scheduler, and the observer
 * receives the results on the Android main thread.
 */
package com.obrivex.gravida.mvp.model

import com.dratetix.lib_tools.AssetsUtil
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.ToolsLocalBeen
import com.obrivex.gravida.mvp.contract.ToolsContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

/**
 * 描述　: 工具
 */
class ToolsModelImpl : BaseModelImpl<ApiService>(), ToolsContract.Model {

    /**
     * Created through NetManager only on first access.
     */
    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }


    /**
     * 工具
     */
    override fun loadLocalTools(observer: Observer<List<ToolsLocalBeen>>) {

        // Because of subscribeOn, the asset read and the map below both run on an io thread.
        AssetsUtil.getJsonStr(
            "pregnancyToolsData.json",
            GravidaApp.getAppContext()
        )
            .map { t ->
                val mlist = mutableListOf<ToolsLocalBeen>()
                // If the text is not a JSON array, this throws inside map, and the observer gets
                // onError instead of a list.
                val jsonArray = JSONArray(t)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val toolsLocalBeen = ToolsLocalBeen()
                    // getString throws when a key is missing, so one malformed entry fails the
                    // whole list rather than being skipped.
                    val name = jsonObject.getString("name")
                    val id = jsonObject.getString("id")
                    toolsLocalBeen.apply {
                        this.name = name
                        this.id = id
                        // This must come after id is set because the name uses this.id; an id of
                        // "3" looks up ic_tools_3, and getIdentifier returns 0 when no such mipmap
                        // exists.
                        this.contentResId = GravidaApp.getAppContext().resources.getIdentifier(
                            "ic_tools_${this.id}",
                            "mipmap", GravidaApp.getAppContext().packageName
                        )
                    }
                    mlist.add(toolsLocalBeen)
                }
                // An empty JSON array emits an empty list.
                mlist
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 孕期准备
     */
    override fun loadToolGroups(observer: Observer<List<ToolsLocalBeen>>) {
        // Reads readyPregnancyToolsData.json, with the same threading and error behaviour as
        // loadLocalTools.
        AssetsUtil.getJsonStr(
            "readyPregnancyToolsData.json",
            GravidaApp.getAppContext()
        )
            .map { t ->
                val mlist = mutableListOf<ToolsLocalBeen>()
                // Same parsing and icon rule as loadLocalTools, applied to the other asset.
                val jsonArray = JSONArray(t)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val toolsLocalBeen = ToolsLocalBeen()
                    val name = jsonObject.getString("name")
                    val id = jsonObject.getString("id")
                    toolsLocalBeen.apply {
                        this.name = name
                        this.id = id
                        this.contentResId = GravidaApp.getAppContext().resources.getIdentifier(
                            "ic_tools_${this.id}",
                            "mipmap", GravidaApp.getAppContext().packageName
                        )
                    }
                    mlist.add(toolsLocalBeen)
                }
                mlist
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
