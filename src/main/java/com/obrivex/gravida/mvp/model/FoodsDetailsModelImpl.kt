/*
 * Fetches the details of one tip from the API and reshapes the response into an ordered, mixed
 * list of display items. The type argument picks both the endpoint and the layout. A type of 9999
 * calls fetchEatTipDetails and adds a baby item, three text sections and a long disclaimer. Any
 * other value calls fetchDietTipDetails and ends with a short disclaimer. Each stage's 0/1/2 flag
 * becomes a label and a color, and the finished list is rewrapped with the original status before
 * it goes through doNet.
 */
package com.obrivex.gravida.mvp.model

import android.graphics.Color
import android.text.TextUtils
import app.util.AppHelper2
import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.foods.FoodsContentBeen
import com.obrivex.gravida.entity.foods.FoodsDisclaimerBeen
import com.obrivex.gravida.entity.foods.FoodsHeaderBeen
import com.obrivex.gravida.entity.foods.FoodsOtherBeen
import com.obrivex.gravida.mvp.contract.FoodsDetailsContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager
import io.reactivex.Observer

class FoodsDetailsModelImpl : BaseModelImpl<ApiService>(), FoodsDetailsContract.Model {

    override val api by lazy { NetManager.getInstance().createService(ApiService::class.java) }

    override fun fetchFoodDetails(observer: Observer<NetBaseEntity<List<Any>>>,
                                  id: String,
                                  type: Int) {
        // Both branches of the if-expression share one stream type, so the map below reads the
        // same fields whichever endpoint was chosen.
        val jk = if (type != 9999) {
            api.fetchDietTipDetails(id)
        } else {
            api.fetchEatTipDetails(id)
        }
        val observable = jk.map {
            val list: MutableList<Any> = mutableListOf()
            val foodsBean = it.result
            // A null result adds no items, so the observer gets an empty list together with the
            // server's resCode and errMsg.
            if (foodsBean != null) {
                list.add(
                        FoodsHeaderBeen().also { been ->
                            if (type==9999) been.nickName = if (TextUtils.isEmpty(foodsBean.aliasName)) foodsBean.aliasName else {
                                 AppHelper2.startBuilder("别名：").append(foodsBean.aliasName).toString()
                            }
                            // Prefers mainPicUrl and falls back to picUrl when it is null or
                            // empty.
                            been.imgUrl = if (!TextUtils.isEmpty(foodsBean.mainPicUrl)) foodsBean.mainPicUrl else foodsBean.picUrl
                        }
                )
                list.add(FoodsContentBeen().also { been ->
                    been.title = if (type==9999) "孕妇" else "孕期"
                    // Every stage block uses the same flag mapping: 0 gives the forbidden label in
                    // red #FF7575, 1 gives the caution label in orange #F7B680, and 2 gives the
                    // allowed label in green #71C697. For type 9999 the caution and allowed labels
                    // use the eating wording; for other types they use the doing wording.
                    when (foodsBean.gravidaCan) {
                        0 -> {
                            been.canTips = "禁止"
                            been.color = Color.parseColor("#FF7575")
                        }
                        1 -> {
                            been.canTips = if (type==9999)"慎吃" else "慎做"
                            been.color = Color.parseColor("#F7B680")
                        }
                        2 -> {
                            been.canTips =if (type==9999) "能吃" else "能做"
                            been.color = Color.parseColor("#71C697")
                        }
                        else -> {
                            // A flag outside 0..2 throws inside map, and RxJava delivers that as
                            // onError, so the whole details request fails instead of showing a
                            // partial list.
                            throw Throwable("参数异常")
                        }
                    }
                    been.can = foodsBean.gravidaCan
                    been.tips = foodsBean.gravidaTips
                })
                // The second stage item depends on the type: 9999 reads the puerpera fields, while
                // other types read the month fields under a different title.
                list.add(FoodsContentBeen().also { been ->
                    if (type==9999) {
                        been.title = "产妇"
                        when (foodsBean.puerperaCan) {
                            0 -> {
                                been.canTips = "禁止"
                                been.color = Color.parseColor("#FF7575")
                            }
                            1 -> {
                                been.canTips = if (type==9999)"慎吃" else "慎做"
                                been.color = Color.parseColor("#F7B680")
                            }
                            2 -> {
                                been.canTips =if (type==9999) "能吃" else "能做"
                                been.color = Color.parseColor("#71C697")
                            }
                            else -> {
                                throw Throwable("参数异常")
                            }
                        }
                        been.can = foodsBean.puerperaCan
                        been.tips = foodsBean.puerperaTips
                    }else{
                        been.title = "月子期"
                        when (foodsBean.monthCan) {
                            0 -> {
                                been.canTips = "禁止"
                                been.color = Color.parseColor("#FF7575")
                            }
                            1 -> {
                                been.canTips = if (type==9999)"慎吃" else "慎做"
                                been.color = Color.parseColor("#F7B680")
                            }
                            2 -> {
                                been.canTips =if (type==9999) "能吃" else "能做"
                                been.color = Color.parseColor("#71C697")
                            }
                            else -> {
                                throw Throwable("参数异常")
                            }
                        }
                        been.can = foodsBean.monthCan
                        been.tips = foodsBean.monthTips
                    }
                })
                // Only the title wording differs by type; the flag mapping is the same as in the
                // other stage items.
                list.add(FoodsContentBeen().also { been ->
                    been.title = if (type == 9999) "哺乳" else "哺乳期"
                    when (foodsBean.feedCan) {
                        0 -> {
                            been.canTips ="禁止"
                            been.color = Color.parseColor("#FF7575")
                        }
                        1 -> {
                            been.canTips = if (type==9999)"慎吃" else "慎做"
                            been.color = Color.parseColor("#F7B680")
                        }
                        2 -> {
                            been.canTips =if (type==9999) "能吃" else "能做"
                            been.color = Color.parseColor("#71C697")
                        }
                        else -> {
                            throw Throwable("参数异常")
                        }
                    }
                    been.can = foodsBean.feedCan
                    been.tips = foodsBean.feedTips
                })
                // Items from here through the three text sections are added only for type 9999.
                // That gives nine items in all: the header, four flag items, three text sections
                // and the disclaimer. Other types get five.
                if (type==9999)list.add(FoodsContentBeen().also { been ->
                    been.title = "宝宝"
                    when (foodsBean.babyCan) {
                        0 -> {
                            been.canTips =  "禁止"
                            been.color = Color.parseColor("#FF7575")
                        }
                        1 -> {
                            been.canTips = if (type != 9999) "慎做" else "慎吃"
                            been.color = Color.parseColor("#F7B680")
                        }
                        2 -> {
                            been.canTips = if (type != 9999) "能做" else "能吃"
                            been.color = Color.parseColor("#71C697")
                        }
                        else -> {
                            throw Throwable("参数异常")
                        }
                    }
                    been.can = foodsBean.babyCan
                    been.tips = foodsBean.babyTips
                })
                if (type==9999)list.add(FoodsOtherBeen().also { been ->
                    been.title = "温馨提示"
                    been.content = foodsBean.eatTips
                })
                if (type==9999)list.add(FoodsOtherBeen().also { been ->
                    been.title = "购买攻略"
                    been.content = foodsBean.buyTips
                })
                if (type==9999)list.add(FoodsOtherBeen().also { been ->
                    been.title = "功效"
                    been.content = foodsBean.effect
                })
                // The else belongs to this if, so exactly one disclaimer is appended: the long one
                // that cites reference works for type 9999, and the short one otherwise. Both
                // share the same title.
                if (type==9999)list.add(FoodsDisclaimerBeen("温馨提示：本文内容结合了" +
                        "《中国居民膳食指南2016》《营养与食品卫生学》《营养功能成分应用指南》" +
                        "《中药学》《中医药膳学》等权威资料，文中所阐述的食物营养成分及功效特点，" +
                        "仅供大家参考选择。但由于个人状态和体质的差异，若有不符合本文观点的情况或食" +
                        "品卫生安全的顾虑等问题，请及时咨询专业医生，谢谢。", "免责声明"))
                else{               list.add(FoodsDisclaimerBeen("温馨提示：因个人身体状况和所处环境等情况的不同，" +
                        "本版块内容仅供参考。若有顾虑，请详细咨询专业医生，谢谢。", "免责声明"))


                }
            }
            // The incoming entity holds the raw bean. A new entity is built instead, with the same
            // resCode and errMsg and the assembled list as its result, so it matches the
            // observer's List<Any> type.
            NetBaseEntity<List<Any>>().also { entity ->
                entity.resCode = it.resCode
                entity.errMsg = it.errMsg
                entity.result = list
            }
        }
        doNet(observer, observable)
    }

}
