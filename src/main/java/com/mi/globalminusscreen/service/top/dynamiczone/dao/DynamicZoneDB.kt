/*
 * A Room database over the CardClickRecord table, built lazily as one process-wide instance.
 * getInstance creates it on first use with double-checked locking, and callers then get the DAO
 * from it.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.dao

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.miui.ixnefen.block.core.MethodRecorder

@Database(entities = [CardClickRecord::class], version = 1)
abstract class DynamicZoneDB : RoomDatabase() {
    abstract fun getDynamicZoneDao(): DynamicZoneDao?

    companion object {
        // Volatile so that the unlocked null check sees an instance published by another thread.
        @Volatile
        private var sInstance: DynamicZoneDB? = null

        fun getInstance(context: Context): DynamicZoneDB? {
            MethodRecorder.i(4721)
            if (sInstance == null) {
                synchronized(DynamicZoneDB::class.java) {
                    // The second check inside the lock stops two threads that both passed the
                    // first check from building two databases.
                    if (sInstance == null) {
                        // Uses the application context so the long-lived instance holds no
                        // shorter-lived context.
                        val builder = Room.databaseBuilder(
                            context.applicationContext,
                            DynamicZoneDB::class.java,
                            "dynamic_zone_item_click.db"
                        )
                        // Only a version downgrade drops and recreates the tables. An upgrade
                        // without a migration is not covered.
                        builder.fallbackToDestructiveMigrationOnDowngrade()
                        sInstance = builder.build()
                    }
                }
            }
            MethodRecorder.o(4721)
            return sInstance
        }
    }
}
