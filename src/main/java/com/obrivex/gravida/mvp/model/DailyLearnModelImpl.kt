/*
 * Serves the daily learning screen with two network calls. One gets a paged article list for a
 * date, and the other gets the topic strings for a date given as a millisecond timestamp string.
 * Each call's observable is handed to doNet along with the caller's observer.
 */
package com.obrivex.gravida.mvp.model

import com.obrivex.gravida.base.baseentity.NetBaseEntity
import com.obrivex.gravida.base.baseentity.NetBaseListBeen
import com.obrivex.gravida.base.basemvp.BaseModelImpl
import com.obrivex.gravida.entity.response.ArticleBeen
import com.obrivex.gravida.mvp.contract.DailyLearnContract
import com.obrivex.gravida.net.ApiService
import com.obrivex.gravida.net.NetManager

import io.reactivex.Observer

import java.util.Calendar
import java.util.Date

class DailyLearnModelImpl : BaseModelImpl<ApiService>(), DailyLearnContract.Model {
    override val api by lazy { NetManager.getInstance().createService<ApiService>(ApiService::class.java) }
    
    override fun fetchDailyArticles(observer: Observer<NetBaseEntity<NetBaseListBeen<ArticleBeen>>>, date: String, pageNum: Int, pageSize: Int) {
        // null goes as the second argument of fetchArticleList, and pageNum and pageSize are
        // forwarded as given.
        doNet(observer, api.fetchArticleList(date, null, pageNum, pageSize))
    }
    
    override fun fetchDailyTopics(observer: Observer<NetBaseEntity<List<String>>>, localDate: String) {
        
        val c = Calendar.getInstance()
        c.clear()
        // localDate must be a decimal number string, because toLong throws NumberFormatException
        // otherwise, and that happens before any request is made.
        val parseLong = localDate.toLong()
        // The value is read as milliseconds since the epoch, so "86400000" gives 2 January 1970
        // UTC.
        val date = Date(parseLong)
        c.time = date
        
        // previous and next month of the given date
        var lastMonth = (c.clone() as Calendar);
        lastMonth.add(Calendar.MONTH, -1);
        val nextMonth = (c.clone() as Calendar);
        nextMonth.add(Calendar.MONTH, 1);
        
        
        // The request sends the original localDate string, not a value taken from the Calendar.
        doNet(observer, api.fetchDailyRecords(localDate))
    }
}
