/*
 * Persists download tuning as one Room row keyed by id. get returns the table's first row, or a
 * default instance with id 1, three threads and three fragments per task when the table is empty.
 */
package com.xiaomi.downloader.test

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.xiaomi.downloader.ValvaLor
import java.io.File

@Entity
data class Config(
    @PrimaryKey
    var id: Int = 1,
    var threadCountPerTask: Int = 3,
    var fragmentCountPerTask: Int = 3,
) {
    override fun toString(): String {
        return "Config(id=$id, threadCountPerTask=$threadCountPerTask, fragmentCountPerTask=$fragmentCountPerTask)"
    }

    companion object {
        fun get(): Config {
            val config = ValvaLor.configDao.getConfig()
            return if (config.isEmpty()) {
                Config()
            } else {
                config[0]
            }
        }
    }

    // Stores this config and drops all existing tasks along with their files.
    fun save() {
        // Read before the transaction opens; an empty list chooses insert, otherwise update
        // matches the stored row by primary key.
        val configList = ValvaLor.configDao.getConfig()
        ValvaLor.db.runInTransaction {
            if (configList.isEmpty()) {
                ValvaLor.configDao.insertOrReplaceConfig(this)
            } else {
                ValvaLor.configDao.updateConfig(this)
            }
            // Files are deleted before the task rows are cleared, since their paths are read from
            // those rows.
            ValvaLor.superTaskDao.getAllTask().map {
                File(it.localStorageFileUri)
            }.forEach {
                it.delete()
            }
            ValvaLor.superTaskDao.deleteAll()
            ValvaLor.headerDao.deleteAll()
            ValvaLor.fragmentDao.deleteAll()
        }
    }
}
