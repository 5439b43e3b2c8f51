/*
 * Tracks one byte range of a download task, keeping both its saved progress and the live network
 * and file handles used while it runs. Callers persist it through insertOrReplace and
 * updateFragment, which go to ValvaLorManager.fragmentDao and log failures instead of throwing.
 * cancelAfter marks an active fragment paused, sets cancelRequested and starts an IO coroutine
 * that closes the request and stream. The close happens at once, or after a delay unless the
 * action finished first. finishDownload picks successful or paused by comparing positions and
 * saves the result. Each accessor brackets its work with MethodRecorder.i and .o calls that share
 * one number.
 */
package com.mi.globalminusscreen.valvalor.database

import android.os.SystemClock
import androidx.room.PrimaryKey
import com.miui.ixnefen.block.core.MethodRecorder
import app.common2.GlobalLazyHolder
import coroutines.IoCoroutineScope
import coroutines.ValvaLorManager
import java.io.InputStream
import java.io.RandomAccessFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util4.Logger2
import app.bridge.CommonUtils

/**
 * Save task fragment state info to db.
 */
class DownloadFragment {

    /**
     * Groups fragments of one task; FragmentDao.deleteByTaskId removes every row with this value.
     */
    @JvmField var taskId = 0L

    /**
     * Main-key
     *
     */
    @PrimaryKey
    var fragmentId = 0L
        get() {
            // Primary key, so insertOrReplace with an existing fragmentId overwrites that row.
            MethodRecorder.i(1012)
            val getFragmentId = field
            MethodRecorder.o(1012)
            return getFragmentId
        }

    /**
     * Greater than or equal to.
     */
    var startPosition = 0L
        get() {
            MethodRecorder.i(1014)
            val getStartPosition = field
            MethodRecorder.o(1014)
            return getStartPosition
        }
        set(c1) {
            MethodRecorder.i(1015)
            field = c1
            MethodRecorder.o(1015)
        }

    /**
     * Less than.
     */
    var endPosition = 0L
        get() {
            MethodRecorder.i(1016)
            val getEndPosition = field
            MethodRecorder.o(1016)
            return getEndPosition
        }
        set(d1) {
            MethodRecorder.i(1017)
            field = d1
            MethodRecorder.o(1017)
        }

    /**
     * The latest position that has been written.
     */
    var currentPosition = 0L
        get() {
            // Read by downloadSpeed and finishDownload; finishDownload counts the range done once
            // this reaches endPosition.
            MethodRecorder.i(1018)
            val getCurrentPosition = field
            MethodRecorder.o(1018)
            return getCurrentPosition
        }

    /**
     * Volatile because cancelAfter writes it on the caller's thread while other threads may read
     * it. Values are compared as plain strings, so a misspelled status matches no branch.
     */
    @Volatile
    var status = "pending" //pending, connecting, downloading, paused, successful
        get() {
            MethodRecorder.i(1020)
            val getStatus = field
            MethodRecorder.o(1020)
            return getStatus
        }
        set(f) {
            MethodRecorder.i(1021)
            field = f
            MethodRecorder.o(1021)
        }

    /**
     * Integer code kept in equality and hashing; the String reason passed to cancelAfter is
     * separate and is only logged.
     */
    @JvmField internal var reason = 0

    /**
     * Set to wall-clock milliseconds by finishDownload.
     */
    @JvmField var lastModifyTimeStamp = 0L

    var downloadedBytes = 0L
        get() {
            MethodRecorder.i(1026)
            val downloadedBytes = field
            MethodRecorder.o(1026)
            return downloadedBytes
        }

    /**
     * When true after a delayed cancel, the coroutine skips closing the request and only saves the
     * row; finishDownload sets it true.
     */
    @Volatile
    internal var actionDoneAfterPaused = true

    /**
     * Holds the pending close coroutine; it clears itself to null when done.
     */
    @Volatile
    var job: Job? = null

    var errorCount: Int = 0

    /**
     * isStopped turns true once this exceeds 5, i.e. at the sixth retry.
     */
    var retryCount = 0

    /**
     * cancelFragment acts only while this is non-null, so a fragment with no call keeps its
     * stream.
     */
    @Volatile
    var call: okhttp3.internal.connection.RealCall? = null

    var inputStream: InputStream? = null

    var randomAccessFile: RandomAccessFile? = null

    /**
     * Captured once when the object is built, not re-read later.
     */
    @Volatile
    var isLoggingEnabled = GlobalLazyHolder.initialized

    @Volatile
    internal var index = -1

    /**
     * Must be in SystemClock.uptimeMillis units, because downloadSpeed subtracts it from that
     * clock.
     */
    var startTimeMillis = 0L

    /**
     * Position when timing started; downloadSpeed counts only bytes written since then.
     */
    var initialPosition = 0L

    @Volatile
    var pauseRequested: Boolean = false

    @Volatile
    var cancelRequested: Boolean = false

    @Volatile
    var finished: Boolean = false

    /**
     * Any stop signal (cancel, pause or too many retries) makes this true.
     */
    val isStopped: Boolean
        get() = cancelRequested || pauseRequested || retryCount > 5

    fun isSuccessful(): Boolean {
        MethodRecorder.i(1067)
        val isSuccess = status == "successful"
        MethodRecorder.o(1067)
        return isSuccess
    }

    fun cancelAfter(
        closeDelay: Long,
        reason: String
    ) {
        MethodRecorder.i(1074)
        // Only an active fragment is moved to paused and saved; pending, paused or successful rows
        // keep their status.
        when (status) {
            "connecting", "downloading" -> {
                status = "paused"
                updateFragment()
            }
            else -> {
            }
        }
        // Set before the coroutine starts so isStopped reads true at once.
        cancelRequested = true
        // Cancels any earlier pending close so one close coroutine runs at a time.
        job?.cancel()
        job = IoCoroutineScope.instance.launch(Dispatchers.IO) {
            // A zero or negative delay closes at once and does not save the row again.
            if (closeDelay <= 0L) {
                cancelFragment(this@DownloadFragment, reason)
            } else {
                delay(closeDelay)
                // Skips the close if the action finished during the delay.
                if (!isActionDoneAfterPaused()) {
                    cancelFragment(this@DownloadFragment, reason)
                }
                updateFragment()
            }
            job = null
        }
        MethodRecorder.o(1074)
    }

    companion object {

        @JvmStatic
        fun cancelNow(downloadFragment: DownloadFragment, reason: String) {
            downloadFragment.cancelAfter(0L, reason)
        }

        /**
         * This call will immediately close the network request and Stream.
         */
        @JvmStatic
        private fun cancelFragment(downloadFragment: DownloadFragment, reason: String) {
            MethodRecorder.i(1075)
            // Cancels the request first, then closes the stream quietly, then clears the
            // references so later code sees no open handles.
            downloadFragment.call?.apply {
                cancel()
                downloadFragment.inputStream?.let { CommonUtils.closeQuietly(it) }
                downloadFragment.inputStream = null
                downloadFragment.randomAccessFile = null
                downloadFragment.call = null
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        "ValvaLor",
                        "taskId = ${downloadFragment.taskId}, cancel fragment ${downloadFragment.fragmentId} in $reason"
                    )
                }
            }
            MethodRecorder.o(1075)
        }
    }

    /**
     * Waits 5 seconds, then cancels the fragment if a pause was requested.
     */
    suspend fun pauseAfterDelay() {
        // pauseRequested is read only after the wait, so a pause withdrawn within 5 seconds closes
        // nothing.
        delay(5000L)
        job = null
        if (pauseRequested) {
            cancelNow(this, "pause")
        }
    }

    val downloadSpeed: Float
        get() {
            MethodRecorder.i(1072)
            // Bytes per millisecond; the +1f avoids division by zero and forces float math.
            // Example: 5000 bytes over 999 ms gives 5000 / 1000 = 5.0.
            val downloadSpeed = (currentPosition - initialPosition) / (
                    SystemClock.uptimeMillis() - startTimeMillis + 1f)
            MethodRecorder.o(1072)
            return downloadSpeed
        }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(1095)
        // Compares saved fields plus the stream and file handles; job, call, counters and request
        // flags are ignored. Keep in step with hashCode.
        if (this === other) {
            MethodRecorder.o(1095)
            return true
        }

        if (other !is DownloadFragment) {
            MethodRecorder.o(1095)
            return false
        }

        if (taskId != other.taskId) {
            MethodRecorder.o(1095)
            return false
        }
        if (fragmentId != other.fragmentId) {
            MethodRecorder.o(1095)
            return false
        }
        if (startPosition != other.startPosition) {
            MethodRecorder.o(1095)
            return false
        }
        if (endPosition != other.endPosition) {
            MethodRecorder.o(1095)
            return false
        }
        if (currentPosition != other.currentPosition) {
            MethodRecorder.o(1095)
            return false
        }
        if (status != other.status) {
            MethodRecorder.o(1095)
            return false
        }
        if (reason != other.reason) {
            MethodRecorder.o(1095)
            return false
        }
        if (lastModifyTimeStamp != other.lastModifyTimeStamp) {
            MethodRecorder.o(1095)
            return false
        }
        if (downloadedBytes != other.downloadedBytes) {
            MethodRecorder.o(1095)
            return false
        }
        if (actionDoneAfterPaused != other.actionDoneAfterPaused) {
            MethodRecorder.o(1095)
            return false
        }
        if (inputStream != other.inputStream) {
            MethodRecorder.o(1095)
            return false
        }
        if (randomAccessFile != other.randomAccessFile) {
            MethodRecorder.o(1095)
            return false
        }

        MethodRecorder.o(1095)
        return true
    }

    fun isActionDoneAfterPaused(): Boolean {
        MethodRecorder.i(1028)
        val isActionDoneAfterPaused = actionDoneAfterPaused
        MethodRecorder.o(1028)
        return isActionDoneAfterPaused
    }

    override fun hashCode(): Int {
        MethodRecorder.i(1094)

        // Mixes the same fields in the same order as equals.
        var result = taskId.hashCode()
        result = 31 * result + fragmentId.hashCode()
        result = 31 * result + startPosition.hashCode()
        result = 31 * result + endPosition.hashCode()
        result = 31 * result + currentPosition.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + reason.hashCode()
        result = 31 * result + lastModifyTimeStamp.hashCode()
        result = 31 * result + downloadedBytes.hashCode()
        result = 31 * result + actionDoneAfterPaused.hashCode()
        result = 31 * result + (inputStream?.hashCode() ?: 0)
        result = 31 * result + (randomAccessFile?.hashCode() ?: 0)
        // Trailing slot for the always-null mappedByteBuffer
        result = 31 * result
        MethodRecorder.o(1094)
        return result
    }

    /**
     * When the download is complete, update the task's status.
     */
    fun finishDownload() {
        MethodRecorder.i(1069)
        // Example: endPosition 1000, currentPosition 1000 gives successful and clears call and
        // stream; 999 gives paused and keeps them.
        status = if (currentPosition >= endPosition) {
            call = null
            inputStream = null
            "successful"
        } else {
            "paused"
        }
        lastModifyTimeStamp = System.currentTimeMillis()
        // Marks the action done, so a pending delayed cancel skips its close.
        actionDoneAfterPaused = true
        updateFragment()
        MethodRecorder.o(1069)
    }

    fun insertOrReplace(): Long {
        MethodRecorder.i(1062)
        // Returns Room's row id, or 0 if the write throws.
        val rowId = try {
            ValvaLorManager
                .fragmentDao.insertOrReplace(this)
        } catch (e: Exception) {
            Logger2.error(
                "ValvaLor",
                "fragmentId = $fragmentId, insertOrReplaceFragment exception = ${e.message}"
            )
            0L
        }
        MethodRecorder.o(1062)
        return rowId
    }

    fun updateFragment() {
        MethodRecorder.i(1078)
        try {
            if (Logger2.isDebugEnabled()) {
                // Inner try so a logging failure cannot skip the database write.
                try {
                    Logger2.debug("ValvaLor", "update -fragmentDao " + Thread.currentThread().name)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            ValvaLorManager.fragmentDao.updateFragment(this)
        } catch (e: Exception) {
            Logger2.error("ValvaLor", "fragmentId = $fragmentId, updateFragment exception = ${e.message}")
        } finally {
            // Runs on success and on failure, so every .i is matched by an .o.
            MethodRecorder.o(1078)
        }
    }

    override fun toString(): String {
        MethodRecorder.i(1093)
        val toString = "Fragment(taskId=$taskId, fragmentId=$fragmentId, " +
                "startPosition=$startPosition, " +
                "endPosition=$endPosition, currentPosition=$currentPosition, " +
                "status=$status, reason=$reason, " +
                "lastModifyTimeStamp=$lastModifyTimeStamp, downloadedBytes=$downloadedBytes, " +
                "actionDoneAfterPaused=$actionDoneAfterPaused, inputStream=$inputStream, " +
                "randomAccessFile=$randomAccessFile, mappedByteBuffer=null)"
        MethodRecorder.o(1093)
        return toString
    }

}
