/*
 * Writes messages to the Android log at error priority, gated by the DEBUG flag; logError simply
 * forwards to d.
 */
package com.obrivex.gravida.utils

import android.util.Log
import java.io.PrintStream

/**
 * description: 日志管理
 * -verbose：冗长的 -debug：调试 -info：信息 -warn：提醒 -error：错误

根据情况不同记录不同日志基本上可以遵循以下规则：
verbose：对象中数据信息有变化情况记录。
debug：实例对象创建销毁以及虚拟机基本操作信息
info：当前线程正常信息基本数据
warn：会引起异常概率或者程序员编写不推荐的操作信息
error：出现明确异常信息notice基本为info提示信息意义
WTF (What a Terrible Failure) ：指的是哪类不应该发生但是发生的问题
 */
object LogUtils {
    /**
     * Volatile, so a change made on one thread is seen by logging calls on others. While it is
     * false, every call returns without logging.
     */
    @Volatile
    var DEBUG = true

    fun logError(message: Any, tag: String) = d(message, tag)

    fun d(message: Any, tag: String) {
        if (!DEBUG) {
            return
        }
        try {
            // Logs message.toString() under tag at error level, despite the method's name.
            Log.e(tag, message.toString())
        } catch (e: NullPointerException) {
            val err: PrintStream = System.err
            val elements: Array<StackTraceElement> = e.stackTrace
            err.println("L.e(Object message),object is null:\n" + e.message)
            var i = 0
            val n = elements.size
            while (i < n) {
                err.println("\tat ${elements[i]}")
                ++i
            }
            return
        }
    }
}
