/*
 * Room database behind the downloader, with four entity tables at schema version 2 and one DAO per
 * table. getDefault builds a single shared instance on first use. The build registers a migration
 * from version 1 that rebuilds the Header table.
 */
package com.xiaomi.downloader.database

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.xiaomi.downloader.test.Config
import com.xiaomi.downloader.test.ConfigDao

@Database(
    entities = [SuperTask::class, Fragment::class, Header::class, Config::class],
    version = 2
)
abstract class ValvaLorDatabase : RoomDatabase() {
    abstract val superTaskDao: SuperTaskDao

    abstract val fragmentDao: FragmentDao

    abstract val headerDao: HeaderDao

    abstract val configDao: ConfigDao

    companion object {
        /**
         * Makes a built instance visible to threads that read it outside the lock.
         */
        @Volatile
        private var instance: ValvaLorDatabase? = null

        private fun buildDatabase(context: Context): ValvaLorDatabase {
            val builder =
                Room.databaseBuilder(
                    context.applicationContext,
                    ValvaLorDatabase::class.java,
                    "super_download.db"
                )
            // Without this, Room throws when a query runs on the main thread.
            builder.allowMainThreadQueries()
            // Version 2 keys Header by taskId and header name; the stored headers are copied over.
            builder.addMigrations(object : Migration(1, 2) {
                override fun migrate(db: SupportSQLiteDatabase) {
                    // SQLite cannot change a primary key in place, so the table is rebuilt under a
                    // temporary name and then renamed. The copy fails if old rows repeat a taskId
                    // and header pair, because the new key rejects duplicates.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_Header` (`taskId` INTEGER NOT NULL, `header` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`taskId`, `header`), FOREIGN KEY(`taskId`) REFERENCES `SuperTask`(`taskId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                    db.execSQL("INSERT INTO `_new_Header` (`taskId`,`header`,`value`) SELECT `taskId`,`header`,`value` FROM `Header`")
                    db.execSQL("DROP TABLE `Header`")
                    db.execSQL("ALTER TABLE `_new_Header` RENAME TO `Header`")
                    db.execSQL("CREATE INDEX IF NOT EXISTS `index_Header_taskId` ON `Header` (`taskId`)")
                }
            })
            return builder.build()
        }

        /**
         * Returns the shared database instance, building it on the first call.
         */
        fun getDefault(context: Context): ValvaLorDatabase {
            // The second null check inside the lock stops two racing threads from each building an
            // instance.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }
    }
}
