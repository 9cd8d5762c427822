/*
 * Builds the sectioned list for the tools screen from two bundled JSON arrays. Each array holds
 * objects with a name and an id, and each object becomes a GridBeen whose icon is looked up by its
 * id. zip joins both lists into one: a title, the ready tools, a spacer, a second title, the
 * pregnancy tools, another spacer and a hint. Loading and parsing run on the IO scheduler, and the
 * observer gets the result on the main thread.
 */
package com.obrivex.gravida.ui.tool.ready

import com.dratetix.lib_tools.AssetsUtil
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen.GridBeen
import com.obrivex.gravida.ui.tool.entity.ToolsIm
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

class ReadyToolsModelImpl :BaseModelImpl<ApiService>(),ReadyToolsContract.Model{
    override val api: ApiService by lazy { NetManager.getInstance().createService(ApiService::class.java) }
    override fun loadReadyTools(observer: Observer<List<ToolsIm>>){
        val source1 = AssetsUtil.getJsonStr("readyPregnancyToolsData.json", GravidaApp.getAppContext())
                .map {
                    val result = ArrayList<GridBeen>()
                    // Malformed JSON or a missing name or id makes this throw inside map, so the
                    // observer's onError is called instead of receiving a list.
                    val array = JSONArray(it)
                    for (index in 0 until array.length()) {
                        val obj = array.getJSONObject(index)
                        val gridBeen = GridBeen()
                        val iconName = obj.getString("name")
                        val path = obj.getString("id")
                        gridBeen.name = iconName
                        gridBeen.id = path
                        // Resolves a mipmap named after the id, e.g. id x looks up
                        // pregnant_home_grid_x; if no such resource exists, iconRes is 0.
                        gridBeen.iconRes = GravidaApp.getAppContext().resources.getIdentifier("pregnant_home_grid_${gridBeen.id}",
                                "mipmap", GravidaApp.getAppContext().packageName)
                        result.add(gridBeen)
                    }
                    result
                }
        val source2 = AssetsUtil.getJsonStr("pregnancyToolsData.json", GravidaApp.getAppContext())
                .map {
                    val result = ArrayList<GridBeen>()
                    val array = JSONArray(it)
                    for (index in 0 until array.length()) {
                        val obj = array.getJSONObject(index)
                        val gridBeen = GridBeen()
                        val iconName = obj.getString("name")
                        val path = obj.getString("id")
                        gridBeen.name = iconName
                        gridBeen.id = path
                        gridBeen.iconRes = GravidaApp.getAppContext().resources.getIdentifier("pregnant_home_grid_${gridBeen.id}",
                                "mipmap", GravidaApp.getAppContext().packageName)
                        result.add(gridBeen)
                    }
                    result
                }
        // zip pairs the n-th emission of each source, so one list is built per pair. With 3 ready
        // tools and 4 pregnancy tools it holds 12 items: the 7 tools plus 5 fixed entries.
        Observable.zip(source1, source2, BiFunction<List<GridBeen>, List<GridBeen>, List<ToolsIm>> { sourceReadyTools, sourceTools ->
            val dataList = arrayListOf<ToolsIm>()
            //准备工具
            dataList.add(ToolsIm.TitleBeen("备孕工具"))
            // GridBeen items are added directly, so each one is itself a ToolsIm entry.
            dataList.addAll(sourceReadyTools)
            dataList.add(ToolsIm.SpaceBeen())
            //孕期工具
            dataList.add(ToolsIm.TitleBeen("孕期工具"))
            dataList.addAll(sourceTools)
            dataList.add(ToolsIm.SpaceBeen())
            dataList.add(ToolsIm.HintBeen())
            dataList
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }


}
