/*
 * A singleton SQLiteOpenHelper for history_sql.db, schema version 1. On first creation it makes
 * three tables with the same columns, and SearchHistoryDBManager picks one of them by name.
 * closeDatabase closes the connection and clears the singleton, so the next getInstance builds a
 * new helper.
 */
package com.obrivex.gravida.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class SearchHistoryOpenHelper private constructor(context: Context) :
        SQLiteOpenHelper(context, "history_sql.db", null, 1) {

    companion object {
        @Volatile
        private var instance: SearchHistoryOpenHelper? = null
        fun getInstance(context: Context) = instance
                ?: synchronized(this) { instance ?: SearchHistoryOpenHelper(context).also { instance = it } }

    }

    /**
     * Empty because the version is fixed at 1 and no migration steps are defined.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    override fun onCreate(db: SQLiteDatabase?) {
        // content has no UNIQUE constraint; duplicates are avoided only by the lookup in
        // saveKeyword.
        val sql = "CREATE TABLE history_dossier (_id INTEGER PRIMARY KEY,content TEXT,update_time INTEGER);"
        db?.execSQL(sql)
        val sql2 = "CREATE TABLE history_knowledge (_id INTEGER PRIMARY KEY,content TEXT,update_time INTEGER);"
        db?.execSQL(sql2)
        val sql3 = "CREATE TABLE history_all (_id INTEGER PRIMARY KEY,content TEXT,update_time INTEGER);"
        db?.execSQL(sql3)
    }

    fun closeDatabase() {
        if (instance != null) {
            try {
                // Any exception from opening or closing is swallowed, and the singleton is cleared
                // in either case.
                instance?.writableDatabase?.close()

            } catch (e: Exception) {

            }
            instance = null
        }
    }
}
