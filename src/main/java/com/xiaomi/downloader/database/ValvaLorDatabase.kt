package com.xiaomi.downloader.database

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.Room
import com.xiaomi.downloader.test.Config
import com.xiaomi.downloader.test.ConfigDao

@Database(
    entities = [SuperTask::class, Fragment::class, Header::class, Config::class],
    version = 1
)
abstract class ValvaLorDatabase : RoomDatabase() {
    abstract val superTaskDao: SuperTaskDao

    abstract val fragmentDao: FragmentDao

    abstract val headerDao: HeaderDao

    abstract val configDao: ConfigDao

    companion object {
        @Volatile
        private var instance: ValvaLorDatabase? = null

        private fun buildDatabase(context: Context): ValvaLorDatabase {
            // The application context is passed so the database never holds an Activity.
            val builder =
                Room.databaseBuilder(
                    context.applicationContext,
                    ValvaLorDatabase::class.java,
                    "super_download.db"
                )
            // Disables Room's main-thread check, so DAO calls may run on the UI thread.
            builder.allowMainThreadQueries()
            return builder.build()
        }

        /**
         * Returns the shared database instance, building it on the first call.
         */
        fun getDefault(context: Context): ValvaLorDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }
    }
}
