package io.branch.search.internal.sqlite

import android.app.ActivityManager
import android.content.Context
import androidx.room.RoomDatabase
import androidx.room.m0_2
import androidx.room.q0_2
import io.branch.search.internal.sqlite.aggregates.TrackingStatusHistoryDao
import io.branch.search.internal.sqlite.analytics.AnalyticsDao
import io.branch.search.internal.sqlite.appUsage.AppUsageEventDao
import io.branch.search.internal.sqlite.appUsage.AppUsageStatsDao

class BranchDatabase internal constructor(
    context: Context
) : RoomDatabaseHolder(context,
    object : DatabaseFactory<SQLiteDBInner> {
        override val name: String = "BranchSdkRoomDatabase"

        override fun createDatabase(context: Context): SQLiteDBInner {
            val builder = q0_2.b(context, SQLiteDBInner::class.java, "BranchSdkRoomDatabase")
            val callback = LowRamCallback(context)
            builder.d.add(callback)
            builder.p = false
            builder.q = true
            return builder.b() as SQLiteDBInner
        }
    }
), DatabaseProvider {

    // Each getter uses !!, so a null DAO from the inner database throws NullPointerException on
    // access.
    class DaoProvider(private val inner: SQLiteDBInner) : SearchDatabase {

        override val analyticsDao: AnalyticsDao
            get() = inner.getAnalyticsDao()!!

        override val localEntityDao: LocalEntityDao
            get() = inner.getRetryEventDao()!!

        override val shortcutDao: LocalPackageDao
            get() = inner.getMiscDao()!!

        override val appUsageDao: AppUsageEventDao
            get() = inner.getAppUsageDao()!!

        override val clickDao: InvalidLinksDao
            get() = inner.getInvalidLinksDao()!!

        override val aggregatesDao: TrackingStatusHistoryDao
            get() = inner.getAggregatesDao()!!

        override val appUsageEntityDao: AppUsageStatsDao
            get() = inner.getAppUsageSessionDao()!!

        override val roomDatabase: RoomDatabase
            get() = inner
    }

    // Returns null while the holder has no open database; otherwise each call wraps it in a new
    // DaoProvider.
    override fun getDatabase(): SearchDatabase? {
        val db = database
        return if (db != null) DaoProvider(db) else null
    }

    class LowRamCallback internal constructor(private val context: Context) : m0_2() {
        override fun onOpen(db: k2.a_2) {
            val am = context.getSystemService(ActivityManager::class.java)
            if (am.isLowRamDevice) {
                db.query("PRAGMA soft_heap_limit=2097152").close()
            }
        }
    }

}
