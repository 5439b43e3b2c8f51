/*
 * Holds app usage and unlock records in a single Room database file, screen_time_database.db, and
 * hands out their two DAOs. getInstance builds the database once under a class lock using the
 * application context, so the instance does not keep a caller's activity alive. Every later call
 * returns the same non-null instance.
 */
package com.mi.globalminusscreen.database.repository

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.mi.globalminusscreen.database.dao.screentime.AppUsageDao
import com.mi.globalminusscreen.database.dao.screentime.UnlockDao
import app.unlock.AppUsageEntity
import app.unlock.UnlockDataEntity
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 屏幕时间数据库
 *
 **/
@Database(
    entities = [AppUsageEntity::class, UnlockDataEntity::class],
    version = 1,
    autoMigrations = [],
)
abstract class ScreenTimeDataBase : RoomDatabase() {
    abstract val appUsageDao: AppUsageDao
    abstract val unlockDao: UnlockDao

    companion object {
        @Volatile
        private var sInstance: ScreenTimeDataBase? = null

        fun getInstance(context: Context): ScreenTimeDataBase {
            MethodRecorder.i(2018)
            if (sInstance == null) {
                synchronized(ScreenTimeDataBase::class.java) {
                    // The check is repeated inside the lock so that threads which raced past the
                    // first check reuse the instance built by whichever thread entered first.
                    if (sInstance == null) {
                        sInstance =
                            Room.databaseBuilder(
                                context.applicationContext,
                                ScreenTimeDataBase::class.java,
                                "screen_time_database.db"
                            )
                                .fallbackToDestructiveMigrationOnDowngrade()
                                .build()
                    }
                }
            }
            MethodRecorder.o(2018)
            // The value is non-null here because the branch above assigns it whenever it is null.
            return sInstance!!
        }
    }
}
