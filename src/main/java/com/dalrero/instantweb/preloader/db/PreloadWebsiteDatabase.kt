/*
 * Builds one process-wide Room database file named mict_preload_website. Older files are upgraded
 * in place through column-adding migrations, and the file is wiped only on a downgrade. The
 * instance is created when Holder is first accessed, which reads MiCTSdk.appContext with !!. That
 * context must therefore be set before the first getDataBase() call, or the call throws.
 */
package com.dalrero.instantweb.preloader.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.dalrero.init.MiCTSdk
import com.dalrero.instantweb.preloader.PreloadWebSiteType
import com.dalrero.instantweb.preloader.been.WebsiteInfo

/**
 * The version must be the end of the migration chain. A file at version 1, 2 or 3 runs each later
 * step in order.
 */
@Database(entities = [WebsiteInfo::class], version = 4)
abstract class PreloadWebsiteDatabase : RoomDatabase() {

    abstract fun preloadWebsiteDao(): PreloadWebsiteDao

    object Holder {
        /**
         * 升级数据库
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // Existing rows receive the NON_PRELOAD value as their type.
            override fun migrate(database: SupportSQLiteDatabase) {
                //新增字段websiteType
                database.execSQL("ALTER TABLE preload_website_list ADD COLUMN website_type INTEGER NOT NULL DEFAULT ${PreloadWebSiteType.NON_PRELOAD.value}")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //新增字段redirectUrl
                database.execSQL("ALTER TABLE preload_website_list ADD COLUMN redirect_url TEXT")
            }
        }

        /**
         * Existing rows receive expire_time 0.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //新增字段regexUrl
                database.execSQL("ALTER TABLE preload_website_list ADD COLUMN regex_url TEXT")
                //新增字段expire_time
                database.execSQL("ALTER TABLE preload_website_list ADD COLUMN expire_time INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * This is a var, so any reassignment changes what getDataBase() returns from then on.
         */
        var instance: PreloadWebsiteDatabase = Room.databaseBuilder(
            MiCTSdk.appContext!!,
            PreloadWebsiteDatabase::class.java, "mict_preload_website"
        ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
            .fallbackToDestructiveMigrationOnDowngrade()
            .build()
    }

    companion object {
        /**
         * Lets Java call PreloadWebsiteDatabase.getDataBase() without going through Companion.
         */
        @JvmStatic
        fun getDataBase() = Holder.instance
    }
}
