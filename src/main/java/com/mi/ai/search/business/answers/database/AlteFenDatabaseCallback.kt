package com.mi.ai.search.business.answers.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

// Every type behaves the same way and only defers to the default callback.
class AlteFenDatabaseCallback(@JvmField val type: Int) : RoomDatabase.Callback() {


    /**
     * Type 0 is the only value the manager passes. No branch adds schema work when the database is
     * created.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        when (type) {
            0 -> super.onCreate(db)
            else -> super.onCreate(db)
        }
    }


    /**
     * Opening adds no setup beyond Room's default.
     */
    override fun onOpen(db: SupportSQLiteDatabase) {
        when (type) {
            0 -> super.onOpen(db)
            else -> super.onOpen(db)
        }
    }
}
