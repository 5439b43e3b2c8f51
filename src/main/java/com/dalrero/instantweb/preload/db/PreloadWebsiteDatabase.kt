/*
 * Declares the Room database over the WebsiteInfo table and hands out one shared instance through
 * getDataBase.
 */
package com.dalrero.instantweb.preload.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.dalrero.init.MiCTSdk
import com.dalrero.instantweb.preload.been.WebsiteInfo

import kotlin.jvm.JvmStatic

@Database(entities = [WebsiteInfo::class], version = 1, exportSchema = true)
abstract class PreloadWebsiteDatabase : RoomDatabase() {

    // Holds the single database instance, built on first access.
    object Holder {

        /**
         * This is built the first time Holder is touched, and MiCTSdk.appContext must be set by
         * then or the !! throws. Main-thread queries are allowed, and a version change drops the
         * data instead of migrating it.
         */
        var instance: PreloadWebsiteDatabase = Room.databaseBuilder(
            MiCTSdk.appContext!!,
            PreloadWebsiteDatabase::class.java,
            "mict_preload_website"
        ).allowMainThreadQueries().apply {
            fallbackToDestructiveMigration()
        }.build()

    }

    companion object {
        @JvmStatic
        fun getDataBase(): PreloadWebsiteDatabase {
            return Holder.instance
        }
    }

    abstract fun preloadWebsiteDao(): PreloadWebsiteDao
}
