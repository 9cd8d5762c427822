/*
 * Builds the pregnancy tools rows from two JSON asset files. Each file's array is mapped into grid
 * items with a name, an id and a mipmap icon found by id. The two lists are then zipped into one
 * ordered list of titled sections. Parsing runs on the io scheduler, and the observer is called on
 * the main thread.
 */
package com.obrivex.gravida.ui.tool.pregnancy

import com.dratetix.lib_tools.AssetsUtil
import com.obrivex.gravida.app.GravidaApp
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import com.obrivex.gravida.ui.activity.home.pregnant.entity.PregnantBeen
import com.obrivex.gravida.ui.tool.entity.ToolsIm
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

class PregnancyToolsModelImpl : BaseModelImpl<ApiService>(), PregnancyToolsContract.Model {
    override fun loadPregnancyTools(observer: Observer<List<ToolsIm>>) {
        // Every array entry must have string name and id keys. getString throws on a missing key,
        // and that error ends the stream at the observer's onError.
        val readyObservable = AssetsUtil.getJsonStr("readyPregnancyToolsData.json", GravidaApp.getAppContext()).map {
            val list = ArrayList<PregnantBeen.GridBeen>()
            val array = JSONArray(it)
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                val been = PregnantBeen.GridBeen()
                been.name = jsonObject.getString("name")
                been.id = jsonObject.getString("id")
                // The icon name is built from the id, so id "7" looks up pregnant_home_grid_7.
                // getIdentifier gives 0 when no such mipmap exists.
                been.iconRes = GravidaApp.getAppContext().resources.getIdentifier("pregnant_home_grid_" + been.id, "mipmap", GravidaApp.getAppContext().packageName)
                list.add(been)
            }
            list
        }
        // This is the same parsing as above, applied to the pregnancy tools asset.
        val pregnancyObservable = AssetsUtil.getJsonStr("pregnancyToolsData.json", GravidaApp.getAppContext()).map {
            val list = ArrayList<PregnantBeen.GridBeen>()
            val array = JSONArray(it)
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                val been = PregnantBeen.GridBeen()
                been.name = jsonObject.getString("name")
                been.id = jsonObject.getString("id")
                been.iconRes = GravidaApp.getAppContext().resources.getIdentifier("pregnant_home_grid_" + been.id, "mipmap", GravidaApp.getAppContext().packageName)
                list.add(been)
            }
            list
        }

        // zip emits once it has one list from each source. t1 is the ready list and t2 the
        // pregnancy list.
        Observable.zip(readyObservable, pregnancyObservable, BiFunction<List<PregnantBeen.GridBeen>, List<PregnantBeen.GridBeen>,
                List<ToolsIm>> { t1, t2 ->
            val list = ArrayList<ToolsIm>()
            // The pregnancy section comes first even though it is the second zip argument. After
            // it come a space, the ready section, another space and the closing hint row.
            list.add(ToolsIm.TitleBeen("孕期工具"))
            list.addAll(t2)
            list.add(ToolsIm.SpaceBeen())
            list.add(ToolsIm.TitleBeen("备孕工具"))
            list.addAll(t1)
            list.add(ToolsIm.SpaceBeen())
            list.add(ToolsIm.HintBeen())
            return@BiFunction list
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)

    }

    /**
     * This is built lazily on first use, and loadPregnancyTools never touches it.
     */
    override val api: ApiService by lazy { NetManager.getInstance().createService(ApiService::class.java) }
}
