/*
 * Runs one batch of MaML downloads at a time and tells MaMlUpdateManager when the batch is done.
 * startDownloadDradaZo stores the batch, sets a pending counter to its size and starts each
 * download with a listener. onAvailable and onFail match the item with getVerifiedSource and call
 * countDown, and available items are also collected. When the counter reaches zero, or the timeout
 * fires first, onCountDownComplete stops the timer, passes the collected list to
 * splitAndNotifyMaMlUpdate and resets the updating state.
 */
package com.mi.globalminusscreen.maml.update.download

import android.content.Context
import android.text.TextUtils
import app.util3.AppUtils
import app.util4.Logger2
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.maml.update.MaMlUpdateManager
import com.mi.globalminusscreen.maml.update.entity.MaMlUpdateConfig
import com.mi.globalminusscreen.maml.update.request.MaMlUpdateResultInfo
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers

object DradaZoDownloadManager {

    const val TAG = "MaMl-BatchDownloadManager"

    private const val DOWNLOAD_FILE_SIZE = 100

    /**
     * Five minutes (300000 ms) for each started download.
     */
    private const val DOWNLOAD_TIMEOUT_MILLIS: Long = 5 * 60 * 1000

    @Volatile
    private var pendingDownloadTaskCount: AtomicInteger? = null

    @Volatile
    private var downloadSource: CopyOnWriteArrayList<MaMlUpdateResultInfo>? = null

    /**
     * Items that became available in the current batch. putSourceToComplete creates it lazily, and
     * each new batch clears it.
     */
    private var downloadCompleteList: CopyOnWriteArrayList<MaMlUpdateResultInfo>? = null

    private var timeoutTimer: Timer? = null

    /**
     * Checked by the timeout task, so that a task firing after interruptTimeoutTimer does nothing.
     */
    private val isTimeoutActive = AtomicBoolean(false)

    private fun createTimeoutTask(): TimerTask {
        MethodRecorder.i(5625)
        val timeoutTask: TimerTask = object : TimerTask() {
            override fun run() {
                MethodRecorder.i(5615)
                // getAndSet(0) claims the remaining count atomically. Later callbacks then
                // decrement to -1 and below, so countDown never sees 0 again and no second
                // notification is sent.
                if (isTimeoutActive.get() && (pendingDownloadTaskCount?.getAndSet(0) ?: 0) > 0) {
                    onCountDownComplete()
                }
                MethodRecorder.o(5615)
            }
        }
        MethodRecorder.o(5625)
        return timeoutTask
    }

    private fun interruptTimeoutTimer() {
        MethodRecorder.i(5626)
        // The flag is cleared before the Timer is cancelled. A cancelled java.util.Timer cannot
        // take new tasks, so it is dropped and each batch makes a new one.
        isTimeoutActive.compareAndSet(true, false)
        timeoutTimer?.cancel()
        timeoutTimer = null
        MethodRecorder.o(5626)
    }

    private fun onCountDownComplete() {
        MethodRecorder.i(5620)
        MaMlUpdateLogger.info(TAG, "no active task! notify to update.")
        // Every completion path goes through this order: stop the timer, notify, then reset the
        // updating state.
        interruptTimeoutTimer()
        MaMlUpdateManager.splitAndNotifyMaMlUpdate(downloadCompleteList)
        resetMaMlUpdating()
        MethodRecorder.o(5620)
    }

    private fun cleanUpDownloadComplete() {
        MethodRecorder.i(5623)
        downloadCompleteList?.clear()
        MethodRecorder.o(5623)
    }

    /**
     * Only an entry of the current batch, matched by id and version, is recorded and counted. An
     * unmatched callback changes nothing.
     */
    private fun processDownloadSuccess(productId: String?, version: Int?) {
        MethodRecorder.i(5617)
        val result = getVerifiedSource(productId, version)
        result?.let {
            putSourceToComplete(it)
            countDown()
        }
        MethodRecorder.o(5617)
    }

    /**
     * Failures count toward completion but are not collected, so the notification carries only
     * available items.
     */
    private fun processDownloadFailed(productId: String?, version: Int?) {
        MethodRecorder.i(5618)
        val result = getVerifiedSource(productId, version)
        result?.let {
            countDown()
        }
        MethodRecorder.o(5618)
    }

    private fun resetMaMlUpdating() {
        MethodRecorder.i(5624)
        MaMlUpdateManager.resetMaMlUpdating()
        MethodRecorder.o(5624)
    }

    fun countDown() {
        MethodRecorder.i(5619)
        pendingDownloadTaskCount?.let {
            // Completion fires only on the exact step to 0. For example, with 3 pending, the third
            // callback takes the count from 1 to 0.
            var count = it.decrementAndGet()
            if (count == 0) {
                onCountDownComplete()
            }
        }
        MethodRecorder.o(5619)
    }

    /**
     * Returns the first entry whose id and version both match, and marks it VERITY_VERIFIED as a
     * side effect. It returns null for an empty id, a null version, an empty source or no match.
     * With duplicate entries, every callback matches the first one.
     */
    fun getVerifiedSource(productId: String?, mamlVersion: Int?): MaMlUpdateResultInfo? {
        MethodRecorder.i(5621)
        if (TextUtils.isEmpty(productId) || mamlVersion == null) {
            MethodRecorder.o(5621)
            return null
        }
        if (PrefHelpers.isNullOrEmpty(downloadSource)) {
            MethodRecorder.o(5621)
            return null
        }
        downloadSource?.let {
            for (updateInfo in it) {
                if (updateInfo != null
                    && productId == updateInfo.productId
                    && mamlVersion == updateInfo.mamlVersion) {
                    updateInfo.verifyCode = MaMlUpdateConfig.VERITY_VERIFIED
                    MethodRecorder.o(5621)
                    return updateInfo
                }
            }
        }
        MethodRecorder.o(5621)
        return null
    }

    fun putSourceToComplete(completeSource: MaMlUpdateResultInfo) {
        MethodRecorder.i(5622)
        if (downloadCompleteList == null) {
            downloadCompleteList = CopyOnWriteArrayList()
        }
        downloadCompleteList?.add(completeSource)
        MethodRecorder.o(5622)
    }

    /**
     * A null context or an empty list resets the updating state and leaves the previous batch's
     * fields untouched.
     */
    fun startDownloadDradaZo(context: Context?, downloadMaMlList: List<MaMlUpdateResultInfo>) {
        MethodRecorder.i(5616)
        if (context == null) {
            MaMlUpdateLogger.warn(TAG, "cannot start download: context == null")
            resetMaMlUpdating()
            MethodRecorder.o(5616)
            return
        }
        if (PrefHelpers.isNullOrEmpty(downloadMaMlList)) {
            MaMlUpdateLogger.warn(TAG, "cannot start download, the download list is empty")
            resetMaMlUpdating()
            MethodRecorder.o(5616)
            return
        }
        // The previous timer is stopped before the fields are replaced, so its timeout cannot end
        // this batch.
        interruptTimeoutTimer()
        timeoutTimer = Timer()
        downloadSource = CopyOnWriteArrayList(downloadMaMlList)
        // The count includes null entries and entries whose start throws. The loop counts both
        // down, so the total can still reach zero. If none start, completion happens inside the
        // loop and no timer is scheduled.
        pendingDownloadTaskCount = AtomicInteger(downloadMaMlList.size)
        // Cleared before any download starts, so earlier results are not carried into this
        // notification.
        cleanUpDownloadComplete()
        MaMlUpdateLogger.info(TAG, "${downloadMaMlList.size} files need to download...")
        var downloadNum = 0
        for (info in downloadMaMlList) {
            if (info == null) {
                countDown()
                continue
            }
            try {
                info.verifyCode = MaMlUpdateConfig.VERIFY_DOWNLOAD
                mamldownload.MaMlDownloader.startDownloadById(
                    info.productId.orEmpty(),
                    info.title.orEmpty(),
                    info.type,
                    info.mamlDownloadUrl.orEmpty(),
                    info.mtzSizeInKb.toLong(),
                    info.mamlVersion,
                    object : OnMamlDownloadListener() {
                        // onStart and onDownloadSuccess only log. The batch advances only through
                        // onAvailable or onFail.
                        override fun onStart() {
                            MethodRecorder.i(5627)
                            Logger2.debug(TAG, "productId ${info.productId} download start.")
                            MethodRecorder.o(5627)
                        }

                        override fun onDownloadSuccess() {
                            MethodRecorder.i(5628)
                            Logger2.debug(TAG, "productId ${info.productId} download success.")
                            MethodRecorder.o(5628)
                        }

                        override fun onAvailable() {
                            MethodRecorder.i(5629)
                            AppUtils.logConcatThree("productId ",
                                info.productId.orEmpty(), " available.", TAG)
                            processDownloadSuccess(info.productId, info.mamlVersion)
                            MethodRecorder.o(5629)
                        }

                        override fun onFail(reason: String?, code: Int, message: String?) {
                            MethodRecorder.i(5630)
                            Logger2.error(TAG, "productId ${info.productId} download fail.")
                            processDownloadFailed(info.productId, info.mamlVersion)
                            MethodRecorder.o(5630)
                        }
                    }, "auto_maml_update", "")
                downloadNum++
            } catch (exception: Exception) {
                countDown()
                MaMlUpdateLogger.error(TAG, "startDownloadMaMl failed: ${exception.message}")
            }
        }
        if (downloadNum > 0) {
            // Each started download gets its own timeout share before completion is forced.
            val timeoutMillis = DOWNLOAD_TIMEOUT_MILLIS * downloadNum
            isTimeoutActive.compareAndSet(false, true)
            timeoutTimer?.schedule(createTimeoutTask(), timeoutMillis)
        }
        MethodRecorder.o(5616)
    }
}
