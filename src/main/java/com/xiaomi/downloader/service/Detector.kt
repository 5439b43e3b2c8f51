/*
 * Decides, with one probe GET, whether a task's server serves byte ranges, and reshapes the stored
 * task to match: its thread and fragment counts, originRangeSupport and, when the answer flips,
 * its fragment rows and local progress. rangeSupportDetector runs the probe asynchronously on the
 * shared OkHttp client. From the callback thread it calls polish4RangeSupport or
 * polish4RangeNotSupport, fills totalBytes while it is still zero, and then hands the task to
 * successFunc. A transport failure goes to failFunc instead. The two polish functions branch on
 * the originRangeSupport left by an earlier run, so a first probe only records the outcome, while
 * a contrary later probe rewrites state inside one database transaction before update() persists
 * it.
 */
package com.xiaomi.downloader.service

import android.util.Log
import com.xiaomi.downloader.ValvaLor
import com.xiaomi.downloader.client.DownloadClient
import com.xiaomi.downloader.database.Fragment
import com.xiaomi.downloader.database.SuperTask
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

internal const val HTTP_RANGE_SUPPORT = 206
internal const val HTTP_RANGE_NOT_SUPPORT = 416

/**
 * Moves a task onto multi-fragment mode. From UNKNOWN it copies the per-task limits from
 * DownloadConfig and persists them. From SUPPORT nothing changes. From NOT_SUPPORT it drops the
 * stored fragment rows so that startDownload rebuilds them from the new counts. Progress and the
 * local file are kept here, unlike the reverse switch.
 */
internal fun SuperTask.polish4RangeSupport() {
    when (originRangeSupport) {
        RangeSupport.UNKNOWN -> {
            Log("start download with RANGE_SUPPORT!")
            threadCount = DownloadConfig.THREAD_COUNT_PER_TASK
            fragmentCount = DownloadConfig.FRAGMENT_COUNT_PER_TASK
            originRangeSupport = RangeSupport.SUPPORT
            update()
        }
        RangeSupport.SUPPORT -> {
            Log("continue download with RANGE_SUPPORT!", Log.WARN)
        }
        RangeSupport.NOT_SUPPORT -> {
            Log("change from original RANGE_NOT_SUPPORT to RANGE_SUPPORT!", Log.WARN)
            ValvaLor.db.runInTransaction(Runnable {
                try {
                    ValvaLor.fragmentDao.delete(taskId)
                }catch (e: Exception){
                    Log("NOT_SUPPORT, delete exception = ${e.message}", Log.ERROR)
                }
                threadCount = DownloadConfig.THREAD_COUNT_PER_TASK
                fragmentCount = DownloadConfig.FRAGMENT_COUNT_PER_TASK
                originRangeSupport = RangeSupport.SUPPORT
                rangeSupportChange = RangeSupportChange.TO_SUPPORT
                update()
            })
        }
    }
}

/**
 * Moves a task onto a single connection, with threadCount and fragmentCount both 1. Coming from
 * SUPPORT, the old fragments no longer match one whole-body request, so they are deleted, and
 * polish() clears progress and the file before the new state is saved.
 */
internal fun SuperTask.polish4RangeNotSupport() {
    when (originRangeSupport) {
        RangeSupport.UNKNOWN -> {
            Log("start download with RANGE_NOT_SUPPORT!")
            threadCount = 1
            fragmentCount = 1
            originRangeSupport = RangeSupport.NOT_SUPPORT
            update()
        }
        RangeSupport.SUPPORT -> {
            Log("change from original RANGE_SUPPORT to RANGE_NOT_SUPPORT!", Log.WARN)
            ValvaLor.db.runInTransaction(Runnable {
                try {
                    ValvaLor.fragmentDao.delete(taskId)
                }catch (e: Exception){
                    Log("SUPPORT, delete exception = ${e.message}", Log.ERROR)
                }
                // reset progress and delete the local file when Range change
                polish()
                // truth: only one fragment when range not support
                threadCount = 1
                fragmentCount = 1
                originRangeSupport = RangeSupport.NOT_SUPPORT
                rangeSupportChange = RangeSupportChange.TO_NOT_SUPPORT
                update()
            })
        }
        RangeSupport.NOT_SUPPORT -> {
            Log("continue download with RANGE_NOT_SUPPORT!")
        }
    }
}

/**
 * Zeroes the progress counters and timing fields and deletes the local file if it exists. It does
 * not call update(), so the caller must persist the task, as polish4RangeNotSupport does right
 * after.
 */
internal fun SuperTask.polish(){
    currentBytes = 0
    notifyLastProgress = 0
    speed = 0
    startTime = 0
    endTime = 0

    // delete the local file
    val file = File(localStorageFileUri)
    if (file.exists()){
        file.delete()
    }
}


/**
 * Sends a GET request and decides from the Accept-Ranges header whether the server supports Range.
 */
internal fun rangeSupportDetector(superTask: SuperTask, successFunc: (SuperTask) -> Unit, failFunc: (SuperTask, Fragment?, Int) -> Unit){
    val request = Request.Builder()
        .url(superTask.uri!!)
        .method("GET", null)
        .build()
    // newBuilder().build() gives a client with the base client's configuration. enqueue runs the
    // callbacks on OkHttp's dispatcher threads, so everything below, including successFunc, runs
    // off the caller's thread.
    DownloadClient.client.newBuilder().build().newCall(request).enqueue(object : Callback{
        override fun onFailure(call: Call, e: IOException) {
            superTask.Log("rangeSupportDetector fail! e = ${e.message}", Log.ERROR)
            // The fragment argument is null because no fragment exists yet at probe time;
            // refreshFail then fails the task outright, since this reason is not the one it
            // tolerates.
            failFunc.invoke(superTask, null, 1001)
        }

        override fun onResponse(call: Call, response: Response) {
            superTask.Log("Range Support Detector, response.code = ${response.code}", Log.WARN)
            // Only an exact, case-sensitive "bytes" counts as support. A missing header or any
            // other value takes the single-fragment path, except that an error status does not
            // move a task already using ranges off them.
            when(response.header("Accept-Ranges").equals("bytes", ignoreCase = false)){
                true -> {
                    superTask.Log("206 Partial Content, server support range! download by multi-fragment!")
                    superTask.polish4RangeSupport()
                }
                else -> if (response.isSuccessful || superTask.originRangeSupport != RangeSupport.SUPPORT) {
                    superTask.Log("416 Requested Range Not Satisfiable, server do NOT support range!", Log.WARN)
                    superTask.polish4RangeNotSupport()
                }
            }
            if (response.isSuccessful){
                superTask.apply {
                    if (totalBytes == 0L){
                        // totalBytes is taken from Content-Length only while it is still 0, and a
                        // missing header gives "0". A non-numeric value makes toLong() throw
                        // NumberFormatException.
                        totalBytes = response.header("Content-Length", "0")?.toLong() ?: 0L
                        update()
                    }
                }
            }
            // successFunc is called for every response that arrives, error statuses included, and
            // the response is closed only after it returns.
            successFunc.invoke(superTask)
            response.close()
        }
    })
}
