/*
 * Maps tool ids, given as decimal strings "1" to "21", to display names and to the screen or event
 * each tool opens. getToolName is a plain lookup. openTool dispatches on the same ids, mostly by
 * starting an activity with the caller's Context, and for a few ids it posts a MsgEvent on the
 * RxBus singleton instead. openTool reuses getToolName to title the article list for ids 3, 7 and
 * 8, so renaming one of those tools also changes that screen's title.
 */
package com.obrivex.gravida.app

import android.content.Context

import com.obrivex.gravida.entity.response.MsgEvent
import com.obrivex.gravida.net.RxBus
import com.obrivex.gravida.ui.activity.CalculatorHealthyWeightActivity
import com.obrivex.gravida.ui.activity.CanDoneActivity
import com.obrivex.gravida.ui.activity.CanEatActivity
import com.obrivex.gravida.ui.activity.DossierActivity
import com.obrivex.gravida.ui.activity.ReadyCalendarActivity
import com.obrivex.gravida.ui.activity.TemperatureActivity
import com.obrivex.gravida.ui.activity.ToolsCalculatorActivity
import com.obrivex.gravida.ui.activity.UncultivatedActivity
import com.obrivex.gravida.ui.article.ArticleListActivity
import com.obrivex.gravida.ui.diary.list.MyDiaryListActivity
import com.obrivex.gravida.ui.inspection.list.InspectionListActivity

object ToolsHelper {

    /**
     * Matching is on the exact string, so "01" or " 1" falls to the else branch and gives "未知";
     * "9999", which openTool handles, also has no name here.
     */
    fun getToolName(id: String): String {
        return when (id) {
            "1" -> "建档助手"
            "2" -> "产检提醒"
            "3" -> "营养指导"
            "4" -> "母子手册"
            "5" -> "能不能吃"
            "6" -> "能不能做"
            "7" -> "每周提示"
            "8" -> "专家辟谣"
            "9" -> "我的日记"
            "10" -> "经期记录"
            "11" -> "体温管理"
            "12" -> "BMI计算器"
            "13" -> "排卵计算器"
            "14" -> "胎儿体重"
            "15" -> "NT计算器"
            "16" -> "呕吐程度"
            "17" -> "B超解释"
            "18" -> "数胎动"
            "19" -> "计宫缩"
            "20" -> "待产包"
            "21" -> "产检表"
            else -> "未知"
        }
    }

    /**
     * The when is a statement with no else, so an unknown id returns silently without starting
     * anything, and the caller gets no signal that nothing happened.
     */
    fun openTool(mContext: Context, id: String) {
        when (id) {
            //建档助手
            "1" -> {
                DossierActivity.start(mContext,9998)
            }
            //产检提醒
            "2" -> {
                InspectionListActivity.start(mContext)
            }
            //营养指导
            "3" -> {
                // Ids 3, 7 and 8 share one list screen: the id is passed on as the list's key and
                // getToolName supplies the title, so id "8" gives the title 专家辟谣.
                ArticleListActivity.start(mContext, id, getToolName(id))
            }
            //母子手册
            "4" -> {
                // This tool opens no activity; it only posts an event, so it has an effect only
                // while something is subscribed to the RxBus for that code.
                RxBus.getInstance().post(MsgEvent(0xffa117))
            }
            //能不能吃
            "5" -> {
                CanEatActivity.start(mContext)
            }
            //能不能做
            "6" -> {
                CanDoneActivity.start(mContext)
            }
            //每周提示
            "7" -> {
                ArticleListActivity.start(mContext, id, getToolName(id))
            }
            //专家辟谣
            "8" -> {
                ArticleListActivity.start(mContext, id, getToolName(id))
            }
            //我的日记
            "9" -> {
                MyDiaryListActivity.start(mContext)
            }
            //经期记录
            "10" -> {
                ReadyCalendarActivity.start(mContext)
            }
            //体温管理
            "11" -> {
                TemperatureActivity.start(mContext)
            }
            //BMI计算器
            "12" -> {
                CalculatorHealthyWeightActivity.start(mContext)
            }
            //排卵计算器
            "13" -> {
                // Ids 13 to 16 share one calculator screen, which numbers its calculators 12 to 15.
                ToolsCalculatorActivity.start(mContext,"12")
            }
            //胎儿体重
            "14" -> {
                ToolsCalculatorActivity.start(mContext,"13")
            }
            //nt计算器
            "15" -> {
                ToolsCalculatorActivity.start(mContext,"14")
            }
            //呕吐程度
            "16" -> {
                ToolsCalculatorActivity.start(mContext,"15")
            }
            //B超解释
            "17" -> {
                // Ids 17 to 21 all open the same placeholder screen.
                UncultivatedActivity.start(mContext)
            }
            //数胎动
            "18" -> {
                UncultivatedActivity.start(mContext)
            }
            //计宫缩
            "19" -> {
                UncultivatedActivity.start(mContext)
            }
            //待产包
            "20" -> {
                UncultivatedActivity.start(mContext)
            }
            //产检表
            "21" -> {
                UncultivatedActivity.start(mContext)
            }

            "9999" -> {
                // This is not a tool entry: it posts the SHOW_TOOL event instead of opening a
                // screen, so, as with id 4, the reaction depends on a subscriber.
                RxBus.getInstance().post(MsgEvent(MsgEvent.SHOW_TOOL))
            }
        }
    }
}
