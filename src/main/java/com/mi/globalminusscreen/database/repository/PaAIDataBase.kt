/*
 * Lazily builds one process-wide Room database in the file pa_ai_db.db, which holds
 * WidgetInfoAIEntity rows and exposes them through a DAO accessor. Callers go through getInstance,
 * which creates the instance under a lock on first use and returns the same one on later calls. On
 * a schema downgrade, Room drops and recreates the tables rather than failing.
 */
package com.mi.globalminusscreen.database.repository

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
import com.mi.globalminusscreen.database.entity.WidgetInfoAIEntity
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * Database for widget AI assistant info
 **/
@Database(
    entities = [WidgetInfoAIEntity::class],
    version = 1
)
abstract class PaAIDataBase : RoomDatabase() {
    abstract fun widgetAIAssistantInfoDao(): WidgetAIAssistantInfoDao?

    companion object {
        @Volatile
        var sInstance: PaAIDataBase? = null
        fun getInstance(context: Context): PaAIDataBase? {
            MethodRecorder.i(2029)
            if (sInstance == null) {
                synchronized(PADatabase::class.java) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each building a database.
                    if (sInstance == null) {
                        sInstance =
                            Room.databaseBuilder(context, PaAIDataBase::class.java, "pa_ai_db.db")
                                .fallbackToDestructiveMigrationOnDowngrade()
                                .build()
                    }
                }
            }
            MethodRecorder.o(2029)
            return sInstance
        }
    }
}
