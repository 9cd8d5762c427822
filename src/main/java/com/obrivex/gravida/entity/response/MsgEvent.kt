/*
 * Carries an integer event code, taken from the companion constants, plus an optional key-value
 * payload filled by chained put calls and read back by key.
 */
package com.obrivex.gravida.entity.response

/**
 * 对外全局刷新的消息
 */
data class MsgEvent(
    var event: Int=0
) {
    companion object {
        //评论成功
        const val COMMENT_SUC = 0xFFA100

        //删除评论事件
        const val COMMENT_DELETE = 0xFFA101

        //删除回复事件
        const val REPLAY_DELETE = 0xFFA102

        //点赞事件
        const val COMMENT_THUMB_UP = 0xFFA103

        /**
         * 点击回复消息
         */
        const val COMMENT_REPLAY = 0XFFA104

        /**
         * 点击评论消息
         */
        const val REALEASE_COMMENT = 0XFFA105

        /**
         * 当前用户的孕期
         */
        const val SENIOR_STATUS = 0xffa106

        /**
         * 重置生理期
         */
        const val PERIOD_RESET = 0xffa107

        const val PERIOD_RESET2 = 0xffa108

        /**
         * 展示实用小工具
         */
        const val SHOW_TOOL =0xffa109
        const val SENIOR_REFRESH=0xffa110

        /**
         * 搜索
         */
        const val SEARCH=0xffa111
        const val SEARCH_EAT=0xffa112

        /**
         * 修改日程
         */
        const val MODIFY_SCHEDULE=0xffa113

    }
    /**
     * Created on first use; it sits outside the constructor, so data-class equals, hashCode, copy
     * and toString ignore it.
     */
    private val map: HashMap<String, Any> by lazy { HashMap() }
    operator fun get(key: String): Any? {
        return map[key]
    }

    /**
     * Overwrites any earlier value for the same key and returns this so calls chain, as in
     * MsgEvent(SEARCH).put("k", 1).
     */
    fun put(key: String, value: Any): MsgEvent {
        map[key] = value
        return this
    }
}
