/*
 * Builds the Room database through a factory that is handed to RoomDatabaseHolder, and exposes its
 * DAOs through the SearchDatabase interface. The factory adds LowRamCallback, which runs each time
 * the database opens, and allows destructive migration. getDatabase wraps whatever database the
 * holder currently has in a new DaoProvider, whose getters forward to the inner database.
 */
package io.branch.search.internal.sqlite

import android.app.ActivityManager
import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import io.branch.search.internal.sqlite.aggregates.TrackingStatusHistoryDao
import io.branch.search.internal.sqlite.analytics.AnalyticsDao
import io.branch.search.internal.sqlite.appUsage.AppUsageEventDao
import io.branch.search.internal.sqlite.appUsage.AppUsageStatsDao

class BranchDatabase internal constructor(
    context: Context
) : RoomDatabaseHolder(context,
    object : DatabaseFactory {
        /**
         * The same literal is passed as the file name to databaseBuilder below, so the two must be
         * changed together.
         */
        override fun getName(): String = "BranchSdkRoomDatabase"

        override fun createDatabase(context: Context): SQLiteDBInner {
            val builder = Room.databaseBuilder(context, SQLiteDBInner::class.java, "BranchSdkRoomDatabase")
            val callback = LowRamCallback(context)
            builder.addCallback(callback)
            // When no migration path matches the stored schema version, Room drops and recreates
            // the tables, so stored rows are lost instead of the open failing.
            builder.fallbackToDestructiveMigration()
            return builder.build()
        }
    }
), DatabaseProvider {

    // Each getter asserts non-null with !!, so a null DAO from the inner database surfaces as a
    // NullPointerException here.
    class DaoProvider(private val inner: SQLiteDBInner) : SearchDatabase {

        override fun getAnalyticsDao(): AnalyticsDao = inner.getAnalyticsDao()!!

        override fun getLocalEntityDao(): LocalEntityDao = inner.getRetryEventDao()!!

        override fun getShortcutDao(): LocalPackageDao = inner.getMiscDao()!!

        override fun getAppUsageDao(): AppUsageEventDao = inner.getAppUsageDao()!!

        override fun getClickDao(): InvalidLinksDao = inner.getInvalidLinksDao()!!

        override fun getAggregatesDao(): TrackingStatusHistoryDao = inner.getAggregatesDao()!!

        override fun getAppUsageEntityDao(): AppUsageStatsDao = inner.getAppUsageSessionDao()!!

        override fun getRoomDatabase(): RoomDatabase = inner
    }

    override fun getDatabase(): SearchDatabase? {
        val db = database
        // Returns null while the holder has no database; a database of any other type than
        // SQLiteDBInner fails the cast with ClassCastException.
        return if (db != null) DaoProvider(db as SQLiteDBInner) else null
    }

    class LowRamCallback internal constructor(private val context: Context) : RoomDatabase.Callback() {
        override fun onOpen(db: SupportSQLiteDatabase) {
            val am = context.getSystemService(ActivityManager::class.java)
            if (am.isLowRamDevice) {
                db.query("PRAGMA soft_heap_limit=2097152").close()
            }
        }
    }

}
