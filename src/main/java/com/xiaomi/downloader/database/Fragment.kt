/*
 * Room entity for one byte range of a download task, stored with its position, status and reason.
 * The @Ignore fields hold in-memory transfer objects that Room never writes. save and update go
 * through ValvaLor.fragmentDao, and they log database errors rather than throw them.
 */
package com.xiaomi.downloader.database

import android.util.Log
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.xiaomi.downloader.ValvaLor
import okhttp3.Response
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer

@Entity
data class Fragment(
    var taskId: Long = 0,
    @PrimaryKey
    var fragmentId: Long = 0,
    var startPosition: Long = 0,
    var endPosition: Long = 0,
    var currentPosition: Long = 0,
    @Volatile
    var status: String = Status.PENDING,
    var reason: Int = 0,
    var lastModifyTimeStamp: Long = 0,
    @Volatile
    @field:Ignore
    var actionDoneAfterPaused: Boolean = true,
    @field:Ignore
    var response: Response? = null,
    @field:Ignore
    var inputStream: InputStream? = null,
    @field:Ignore
    var randomAccessFile: RandomAccessFile? = null,
    @field:Ignore
    var mappedByteBuffer: MappedByteBuffer? = null
) {

    /**
     * Returns the row id from the REPLACE insert, or 0 when the insert throws.
     */
    fun save(): Long {
        return try {
            ValvaLor.fragmentDao.insertOrReplaceFragment(this)
        } catch (e: Exception) {
            Log.e("ValvaLor", "fragmentId = $fragmentId, insertOrReplaceFragment exception = ${e.message}")
            0
        }
    }

    /**
     * Returns Unit on success, but the Int result of Log.e when the update throws, so a caller has
     * to check the type to tell the cases apart.
     */
    fun update(): Any {
        return try {
            ValvaLor.fragmentDao.updateFragment(this)
        } catch (e: Exception) {
            Log.e("ValvaLor", "fragmentId = $fragmentId, updateFragment exception = ${e.message}")
        }
    }
}
