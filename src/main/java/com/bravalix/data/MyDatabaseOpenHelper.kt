/*
 * SQLite helper for the collected items. It is reached through getInstance or the Context.database
 * extension, so all callers share one helper and one open database.
 */
package com.bravalix.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper

/**
 * The collection database: one table of collected poems and classics (columns id, title, content,
 * type; type is "诗词" or "典籍").
 */
class MyDatabaseOpenHelper private constructor(private val ctx: Context) : ManagedSQLiteOpenHelper(ctx, "collection.db", null, 1) {

    companion object {
        const val TABLE_NAME = "collection"

        private var instance: MyDatabaseOpenHelper? = null

        /**
         * One helper per application (so one for the app's process), built on its context.
         */
        @Synchronized
        fun getInstance(ctx: Context): MyDatabaseOpenHelper {
            // Compares against the application context, so every Activity of the app reuses the
            // helper; a new one is built only on the first call.
            if (instance?.ctx != ctx.applicationContext) {
                instance = MyDatabaseOpenHelper(ctx.applicationContext)
            }
            return instance!!
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_NAME (id TEXT PRIMARY KEY, title TEXT, content TEXT, type TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Dropping and recreating on upgrade discards every collected row whenever the version
        // passed to the constructor rises.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }
}

/**
 * The collection database of this context's application.
 */
val Context.database: MyDatabaseOpenHelper
    get() = MyDatabaseOpenHelper.getInstance(this)
