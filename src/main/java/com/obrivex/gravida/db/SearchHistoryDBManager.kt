/*
 * A singleton that stores and reads search keywords in one of the tables created by
 * SearchHistoryOpenHelper. setTableName must be called first, because every query method throws
 * synchronously while no table has been chosen. The chosen table is state shared by all callers of
 * the singleton. Each method captures it when called, so a later setTableName does not affect an
 * Observable that was already built. All database work runs only when the returned Observable is
 * subscribed to. release closes the database and drops the singleton.
 */
package com.obrivex.gravida.db

import android.content.ContentValues
import android.content.Context
import io.reactivex.Observable

class SearchHistoryDBManager private constructor(context: Context) : HistoryDBIm {

    private val dbQAHelper by lazy { SearchHistoryOpenHelper.getInstance(context.applicationContext) }
    private var tableName: String? = null
    override fun setTableName(tableName: String): HistoryDBIm {
        this.tableName = tableName
        // Returns the singleton rather than this, so calls chain as
        // getInstance(c).setTableName(t).saveKeyword(k).
        return instance!!
    }

    companion object {
        @Volatile
        private var instance: SearchHistoryDBManager? = null
        fun getInstance(context: Context): SearchHistoryDBManager =
                instance
                        ?: synchronized(this) {
                    instance ?: SearchHistoryDBManager(context).also { instance = it }
                }

    }

    /**
     * Emits "9999" when a row with exactly this content exists and "9998" otherwise; saveKeyword
     * branches on "9999". If the database is not open, only completion is sent.
     */
    open fun getContent(content: String): Observable<String> {
        // The check runs when the method is called, so the exception reaches the caller directly
        // instead of arriving through onError.
        if (tableName == null)
            throw  RuntimeException("未调用init()或者传入的表名未找到")
        val table = tableName
        return Observable.create {
            val writableDatabase = dbQAHelper.writableDatabase
            if (writableDatabase.isOpen) {
                val cursor = writableDatabase.query(
                        table, arrayOf("content"), "content=?", arrayOf(content),
                        null, null, null
                )
                val count = cursor.count
                if (count != 0) {
                    cursor.close()
                    it.onNext("9999")
                } else {
                    cursor.close()
                    it.onNext("9998")
                }
            }
            it.onComplete()
        }
    }

    /**
     * Changes only update_time on rows whose content equals the trimmed text, so "  cat "
     * refreshes the row "cat". The empty string it emits only signals that the update ran.
     */
    open fun updateContent(content: String): Observable<String> {
        if (tableName == null)
            throw  RuntimeException("未调用init()或者传入的表名未找到")
        val table = tableName
        return Observable.create { emitter ->
            val trim = content.trim()
            val writableDatabase = dbQAHelper.writableDatabase
            val values = ContentValues()
            values.put("content", trim)
            values.put("update_time", System.currentTimeMillis())
            if (writableDatabase.isOpen) {
                writableDatabase.update(table, values, "content=?", arrayOf(trim))
                emitter.onNext("")
            }
            emitter.onComplete()
        }
    }

    /**
     * After this, the next getInstance builds a new manager with a new lazy helper, and its table
     * name is unset again.
     */
    fun release() {
        dbQAHelper.closeDatabase()
        instance = null
    }

    override fun loadHistory(): Observable<MutableList<String>> {
        if (tableName == null)
            throw  RuntimeException("未调用init()或者传入的表名未找到")
        val table = tableName
        return Observable.create {
            val readableDatabase = dbQAHelper.readableDatabase
            val arrayList = ArrayList<String>()
            if (readableDatabase.isOpen) {
                // Sorting by update_time descending returns the most recently saved or refreshed
                // keywords first.
                val rawQuery = readableDatabase.rawQuery(
                        "select * from $table order by update_time desc", null
                )
                while (rawQuery.moveToNext()) {
                    val str = rawQuery.getString(rawQuery.getColumnIndex("content"))
                    arrayList.add(str)
                }
                it.onNext(arrayList)
                rawQuery.close()
            }
            it.onComplete()
        }
    }

    override fun saveKeyword(content: String): Observable<String> {
        if (tableName == null)
            throw  RuntimeException("未调用init()或者传入的表名未找到")
        // The lookup uses the trimmed text. updateContent trims content itself, so both branches
        // compare the same string.
        val contentCopy = content.trim()
        val table = tableName
        // This only builds the Observable. Its update runs only if flatMap subscribes to it in the
        // existing-row branch.
        val update = updateContent(content)
        return getContent(contentCopy).flatMap { t ->
            if (t == "9999") {
                return@flatMap update
            } else {
                return@flatMap Observable.create<String> { emitter ->
                    val writableDatabase = dbQAHelper.writableDatabase
                    val values = ContentValues()
                    values.put("content", contentCopy)
                    values.put("update_time", System.currentTimeMillis())
                    if (writableDatabase.isOpen) {
                        // No _id is supplied, so replace never conflicts on the key and adds a new
                        // row with the current time.
                        writableDatabase.replace(table, null, values)
                        emitter.onNext("")
                    }
                    emitter.onComplete()
                }
            }
        }
    }
}
