/*
 * Runs one of six unrelated background jobs from a single Runnable, chosen by an integer taskType
 * and fed by three untyped constructor arguments that run() casts to whatever each job expects.
 * The jobs fill placeholders in tracking URLs and send them, shift a TextView on a game detail
 * screen, hand search results to a presenter, queue downloads for external MAML widgets,
 * initialize Firebase and then release a waiting runnable, and move the first pending download of
 * a ValvaLorManager into its running set. That last job falls back to a direct OkHttp download
 * when ValvaLor cannot enqueue the task. The secondary constructors fix taskType at 5 and 0; every
 * other type must come through the primary constructor with argument types that match its branch
 * in run().
 */
package com.mi.globalminusscreen.picker.business.detail.utils

import app.util.ImageUtil
import app.utils.CommonUtils
import dramerex.h
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import androidx.camera.core.impl.utils.futures.b_2
import androidx.viewpager.widget.a_2
import com.google.firebase.FirebaseApp
import com.mi.globalminusscreen.network.download.DownloadCallback
import com.mi.globalminusscreen.PAApplication
import logging.LogHelper
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalBean
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalDownloadAndQueryResult
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseMaml
import com.mi.globalminusscreen.request.download.DownloadListener
import com.mi.globalminusscreen.utiltools.util.DeviceIdHelper
import com.fenririx.play.game.GameDetailActivity
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.downloader.ValvaLor
import com.xiaomi.downloader.SuperRequest
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.drm.j_2
import app.util4.CrashHandler
import app.util4.DeviceUtils2
import com.mi.globalminusscreen.utils.LogUtils
import common.TaskGate
import app.util4.TaskExecutor
import firebaseinit.FirebaseInitializer
import mamlexternal.MamlExternalDownloadListener
import mamlexternal.MamlExternalResultHolder
import mamlstore.LocalMamlStore
import messages.StatusMessages
import miuix.core.util.i_2
import nativesearch.NativeSearchPresenter
import okdownload.OkHttpSingleDownload
import okhttp3.Request
import valvalor.DownloadTask
import valvalor.ValvaLorManager
import tasks.TrackRunnable
import tracking.TrackingUrlSender
import java.io.File
import java.net.URLEncoder
import kotlin.jvm.internal.Ref

/**
 * The three fields are reinterpreted for each taskType: for example, with taskType 1, data is the
 * list of URLs, appContext is the Context and resultSuccess is the URL-encode flag.
 */
class DownloadTaskRunnable(
    private val data: Any?,
    private val taskType: Int,
    private val appContext: Any?,
    private val resultSuccess: Boolean
) : Runnable {
    /**
     * Firebase form: the runnable becomes data, the application becomes appContext and async
     * becomes resultSuccess, under taskType 5.
     */
    constructor(application: PAApplication?, runnable: Runnable?, async: Boolean) : this(runnable, 5, application, async)
    /**
     * The folder name is stored in appContext and cast back to String? when taskType 0 runs.
     */
    constructor(response: PickerDetailResponseMaml?, folderName: String?, success: Boolean) : this(response, 0, folderName, success)

    /**
     * The casts are unchecked, so pairing a taskType with the wrong argument types throws
     * ClassCastException on whatever thread runs this.
     */
    override fun run() {
        // Any taskType outside 0 to 5 is treated as a ValvaLor task.
        when (taskType) {
            0 -> PickerDetailDownloadListener.parseMamlOnSuccess(data as PickerDetailResponseMaml, appContext as String?, resultSuccess)
            1 -> applyTrackingUrl(data as List<String>, appContext as Context?, resultSuccess)
            2 -> applyViewTweak(data as GameDetailActivity, appContext as TextView, resultSuccess)
            // The flag goes first here, and appContext is read as a nullable list of results.
            3 -> (data as NativeSearchPresenter).resultView.setNativeSearchResult(resultSuccess, appContext as ArrayList<Any>?)
            4 -> processMamlExternal(data as List<MamlExternalBean>, appContext as PAApplication?, resultSuccess)
            5 -> initFirebase(data as Runnable?, appContext as PAApplication?, resultSuccess)
            else -> applyValvaLor(data as TaskGate, appContext as OkHttpSingleDownload?, resultSuccess)
        }
    }

    /**
     * Skips empty entries and the literal "tracking". With the encode flag set, placeholders are
     * replaced by URL-encoded device values: "a?b={DeviceBrand}" with BRAND "Foo Bar" becomes
     * "a?b=Foo+Bar", because URLEncoder encodes a space as "+".
     */
    private fun applyTrackingUrl(urls: List<String>, ctx: Context?, needUrlEncode: Boolean) {
        val appContext = ctx
        val isNeedUrlEncode = needUrlEncode
        for (trackUrl in urls) {
            if (!TextUtils.isEmpty(trackUrl) && !TextUtils.equals(trackUrl, "tracking")) {
                LogUtils.debug("Track-GA-0", "trackingUrls: $trackUrl")
                TrackingUrlSender.getInstance()
                var newTrackUrl: String? = trackUrl
                if (isNeedUrlEncode) {
                    MethodRecorder.i(13366)
                    if (!TextUtils.isEmpty(newTrackUrl)) {
                        try {
                            // {uuid} is filled only when no privacy flow is required; otherwise
                            // that placeholder stays in the URL as written.
                            if (!PrivacyConsent.needsPrivacyFlow()) {
                                DeviceIdHelper.getInstance(appContext)
                                newTrackUrl = newTrackUrl!!.replace("{uuid}", URLEncoder.encode(DeviceIdHelper.getUuid(), "UTF-8"))
                            }
                            newTrackUrl = newTrackUrl!!.replace("{DeviceBrand}", URLEncoder.encode(Build.BRAND, "UTF-8"))
                            newTrackUrl = newTrackUrl.replace("{DeviceModel}", URLEncoder.encode(Build.MODEL, "UTF-8"))
                            newTrackUrl = newTrackUrl.replace("{ua}", URLEncoder.encode(System.getProperty("http.agent"), "UTF-8"))
                            newTrackUrl = newTrackUrl.replace("{carrier}", URLEncoder.encode(ImageUtil.getSimOperatorName(appContext), "UTF-8"))
                            newTrackUrl = newTrackUrl.replace("{NetType}", URLEncoder.encode(CommonUtils.getNetworkType(appContext), "UTF-8"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    MethodRecorder.o(13366)
                }
                // The URL is sent even when the flag was off or the replacements stopped partway.
                TrackingUrlSender.sendTrackingUrl(newTrackUrl)
            }
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed.
     */
    private fun applyViewTweak(activity: GameDetailActivity, view: TextView, isLandscape: Boolean) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            val isPortrait = !isLandscape
            if (isPortrait) {
                // Example: height 300 and width 100 give (300 - 100) / 2 = 100f, shifting the view
                // down by 100 pixels.
                view.translationY = (view.height - view.width) / 2.0F
            } else {
                view.translationY = 0F
            }
        }
    }

    /**
     * Handles at most one pending task per run, and only if the gate allows it. On success it
     * schedules the next task through the dispatcher. On failure it either reports error codes
     * 4001 to 4005 to the task's listener, or starts the fallback OkHttp download without
     * scheduling the next task.
     */
    private fun applyValvaLor(taskGate: TaskGate, fallbackDownload: OkHttpSingleDownload?, success: Boolean) {
        if (!taskGate.shouldRun(success)) {
            return
        }
        val manager = taskGate.owner as ValvaLorManager
        var errorCode = 0
        var errorMessage: String? = null
        // Take the first pending task, if any
        val task = synchronized(manager.pendingTasks) {
            // The read happens under the pendingTasks lock, but the removal further down happens
            // outside it.
            if (!manager.pendingTasks.isEmpty()) manager.pendingTasks[0] as DownloadTask else null
        }
        if (task == null) {
            return
        }
        val taskId: String? = task.buildTaskId()
        MethodRecorder.i(9457)
        val filePath = task.filePath
        MethodRecorder.o(9457)
        MethodRecorder.i(9458)
        val downloadUrl = task.downloadUrl
        MethodRecorder.o(9458)
        MethodRecorder.i(9475)
        val title = task.title
        MethodRecorder.o(9475)
        // The checks run in order and the first match wins: a null id, then an id already running,
        // then an empty URL.
        if (taskId == null) {
            errorMessage = "taskId is null"
            errorCode = 4001
        } else if (manager.runningTasks.containsKey(taskId)) {
            errorMessage = "taskId is duplicated"
            errorCode = 4002
        } else if (TextUtils.isEmpty(downloadUrl)) {
            errorMessage = "final real download url is null"
            errorCode = 4003
        } else {
            val listeners = manager.listeners
            if (listeners != null) {
                // onStart fires before the enqueue attempt, so a later enqueue failure gives this
                // listener onStart followed by onFail.
                val listener = listeners[taskId] as DownloadListener?
                listener?.onStart()
            }
            MethodRecorder.i(9499)
            val file = File(filePath)
            i_2.b(file.parentFile)
            // Any file already at filePath is deleted so the download starts fresh.
            File(filePath).delete()
            val request = SuperRequest(Uri.parse(downloadUrl))
            // The task id travels in the request's packageName field.
            request.packageName = taskId
            if (!TextUtils.isEmpty(title)) {
                request.title = title
                request.description = title
            }
            if (!TextUtils.isEmpty(com.mi.globalminusscreen.utiltools.util.CommonUtils.getMimeType(downloadUrl))) {
                request.mimeType = com.mi.globalminusscreen.utiltools.util.CommonUtils.getMimeType(downloadUrl)
            }
            request.destinationUri = Uri.fromFile(file)
            // A positive id means success. -1 comes from the refused-foreground catch branch (SDK
            // 31 and up), and 0 comes from any other exception. A -1 returned by enqueue itself
            // also ends as 4005, and any other non-positive id ends as 4004.
            val downloadId: Long = try {
                ValvaLor.enqueue(request)
            } catch (e: Exception) {
                if (Build.VERSION.SDK_INT >= 31 && j_2.n(e)) {
                    // Foreground service start was refused
                    -1L
                } else {
                    if (LogUtils.isDebug()) {
                        LogUtils.error("ValvaLorManager", e.message)
                    }
                    0L
                }
            }
            MethodRecorder.o(9499)
            if (downloadId > 0L) {
                val runningTask = DownloadTask()
                MethodRecorder.i(9460)
                runningTask.downloadId = downloadId
                MethodRecorder.o(9460)
                MethodRecorder.i(9465)
                runningTask.filePath = filePath
                MethodRecorder.o(9465)
                MethodRecorder.i(9462)
                runningTask.taskId = taskId
                MethodRecorder.o(9462)
                MethodRecorder.i(9464)
                runningTask.status = "status_downloading"
                MethodRecorder.o(9464)
                // Recording the task under its id makes a later pending task with the same id fail
                // with 4002. Progress then reaches the dispatcher's listener.
                manager.runningTasks.put(taskId, runningTask)
                ValvaLor.addProgressListener(downloadId, manager.dispatcher.progressListener)
            } else if (downloadId == -1L) {
                errorMessage = "foreground service start not allowed"
                errorCode = 4005
            } else {
                errorMessage = "failed to enqueue task"
                errorCode = 4004
            }
        }
        // Reached on every path after a task was found, so the task leaves the pending list
        // whether or not it started.
        manager.pendingTasks.remove(task)
        if (errorMessage != null) {
            // With no fallback, the error is logged and passed to onFail with its code; for 4001
            // there is no id, so no listener is told.
            if (fallbackDownload == null) {
                Log.e("ValvaLorManager", errorMessage)
                val listeners = manager.listeners
                if (listeners != null && taskId != null) {
                    val listener = listeners[taskId] as DownloadListener?
                    listener?.onFail(errorCode, errorMessage)
                }
            } else if (!TextUtils.isEmpty(taskId)) {
                // ValvaLor could not take the task, download it directly with OkHttp instead
                if (LogUtils.isDebug()) {
                    LogHelper.debug("default task run, task id = ", taskId, "ValvaLorManager")
                }
                // Kept under the task id alongside the ValvaLor running tasks.
                manager.fallbackDownloads.put(taskId, fallbackDownload)
                MethodRecorder.i(13269)
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(13269)
                } else {
                    // The tracking event is posted only when no privacy flow is required.
                    TaskExecutor.post(TrackRunnable(taskId, 19))
                    MethodRecorder.o(13269)
                }
                MethodRecorder.i(10483)
                val debug = LogUtils.isDebug()
                val destFilePath = fallbackDownload.destFilePath
                val fallbackUrl = fallbackDownload.downloadUrl
                if (debug) {
                    a_2.v("downloadUrl = ", fallbackUrl, "\ndestFilePath = ", destFilePath, "OkHttpSingleDownload")
                }
                MethodRecorder.i(10485)
                MethodRecorder.i(10486)
                val mainLooper = Looper.getMainLooper()
                val looper = Looper.myLooper()
                val listener = fallbackDownload.listener
                // onStart is called directly when already on the main thread; otherwise an object
                // built from the download and listener is posted to the main thread.
                if (mainLooper == looper) {
                    MethodRecorder.i(10490)
                    listener?.onStart()
                    MethodRecorder.o(10490)
                } else {
                    TaskExecutor.postOnMain(b_2(19, fallbackDownload, listener))
                }
                MethodRecorder.o(10486)
                val destFile = File(destFilePath)
                var completed = false
                if (destFile.exists()) {
                    // Integer division gives kilobytes: 2,049,000 bytes gives 2000. A requiredSize
                    // of -1 accepts any existing file as complete.
                    val fileSize = destFile.length() / 1024L
                    val requiredSize = fallbackDownload.requiredSize
                    if (requiredSize == -1L || fileSize == requiredSize) {
                        fallbackDownload.notifyComplete(destFile, listener)
                        completed = true
                    } else {
                        // A file of the wrong size is deleted, and the download below fetches it
                        // again.
                        val deleted = destFile.delete()
                        LogUtils.info(
                            "OkHttpSingleDownload",
                            h.r(requiredSize, "file not complete, need to re-download! required size = ", ", file size = ")
                                .append(fileSize).append(", delete = ").append(deleted).toString()
                        )
                    }
                }
                // Runs only when no finished file exists. The OkHttp call is asynchronous, and
                // DownloadCallback receives the destination file.
                if (!completed) {
                    val builder = Request.Builder()
                    builder.url(fallbackUrl)
                    val httpRequest = builder.build()
                    fallbackDownload.httpClient.newCall(httpRequest).enqueue(DownloadCallback(fallbackDownload, listener, destFile))
                }
                MethodRecorder.o(10485)
                MethodRecorder.o(10483)
            }
        } else {
            // Runs only after ValvaLor accepted the task; failures never reach this call.
            manager.dispatcher.scheduleNext()
        }
    }

    /**
     * For each bean, the download is skipped when local MAML resources already exist for its
     * product id and span size. Otherwise a listener is registered under the product id and the
     * manager gets a ValvaLor task plus an OkHttp fallback that both write to the temporary path.
     */
    private fun processMamlExternal(mamlList: List<MamlExternalBean>, appContext: PAApplication?, success: Boolean) {
        MethodRecorder.i(1074)
        LogUtils.debug("Maml:ExternalDownload", "handlerDaldaRia....")
        val results = ArrayList<MamlExternalDownloadAndQueryResult>()
        for (mamlExternalBean in mamlList) {
            if (!success) {
                results.add(MamlExternalDownloadAndQueryResult(mamlExternalBean.productId, "success"))
            } else {
                val targetFileName = MamlWidgetCompat.toSizeString(mamlExternalBean.spanX, mamlExternalBean.spanY)
                // appContext must not be null when success is true, or this throws
                // NullPointerException.
                val localMaMlInfoList = LocalMamlStore.findLocalMaMlInfo(appContext!!, mamlExternalBean.productId, mamlExternalBean.spanX, mamlExternalBean.spanY, 0)
                if (localMaMlInfoList.isNotEmpty()) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("Maml:ExternalDownload", "findLocalMaMlInfo = $localMaMlInfoList, exist don't download")
                    }
                    results.add(MamlExternalDownloadAndQueryResult(mamlExternalBean.productId, "success"))
                } else {
                    val destMaMlPath = MamlWidgetCompat.getDefaultResZipPath(PAApplication.instance, mamlExternalBean.productId)
                    val destMaMlTempPath = h.i(destMaMlPath, ".tmp")
                    // Shared with the listener as a mutable holder for the file size.
                    val fileFullSize = Ref.LongRef()
                    val productId = mamlExternalBean.productId
                    val downloadUrl = mamlExternalBean.downloadUrl
                    val downloadListener = MamlExternalDownloadListener(fileFullSize, mamlExternalBean, targetFileName, destMaMlPath)
                    MethodRecorder.i(1071)
                    LogUtils.debug("Maml:ExternalDownload", "startMaMlDownload....")
                    // The listener is registered before enqueue so it is already in place when the
                    // manager looks up listeners for the task.
                    ValvaLorManager.getInstance().registerListener(productId, downloadListener)
                    // The fallback's required size is -1, so any existing file at the temporary
                    // path is treated as complete without checking its size.
                    ValvaLorManager.getInstance().enqueue(
                        DownloadTask(productId, destMaMlTempPath, downloadUrl, ""),
                        OkHttpSingleDownload(destMaMlTempPath, downloadUrl, -1L, downloadListener)
                    )
                    MethodRecorder.o(1071)
                    results.add(MamlExternalDownloadAndQueryResult(mamlExternalBean.productId, "success"))
                }
            }
        }
        // One status message is offered per call, whatever the list size, including an empty list.
        MamlExternalResultHolder.resultQueue.offer(StatusMessages.create("success"))
        MethodRecorder.o(1074)
    }

    /**
     * FirebaseInitializer.initialized guards the job: once it is set, later calls only dispatch
     * the runnable.
     */
    private fun initFirebase(runnable: Runnable?, context: PAApplication?, async: Boolean) {
        if (FirebaseInitializer.initialized) {
            LogUtils.debug("f", "firebase already init after submit to queue")
            MethodRecorder.i(11346)
            // When async is false the runnable is posted to the main thread, otherwise run on the pool.
            runnable?.let { if (!async) TaskExecutor.post(it) else TaskExecutor.executeAsync(it) }
            MethodRecorder.o(11346)
            return
        }
        LogUtils.debug("f", "firebase initializing")
        // context must not be null here, or this throws NullPointerException.
        FirebaseApp.initializeApp(context!!)
        MethodRecorder.i(10923)
        MethodRecorder.o(10923)
        val crashHandler = CrashHandler.INSTANCE
        MethodRecorder.i(10924)
        // This keeps the crash handler from wrapping itself; the previous default handler is kept
        // in previousHandler.
        if (Thread.getDefaultUncaughtExceptionHandler() !== crashHandler) {
            crashHandler.previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
            LogUtils.info("CrashHandler", "init: " + crashHandler.previousHandler)
        }
        MethodRecorder.o(10924)
        LogUtils.debug("f", "firebase init finish")
        // The flag is set only after every earlier step succeeds; if initializeApp throws, it
        // stays false and the runnable is never dispatched.
        FirebaseInitializer.initialized = true
        MethodRecorder.i(11346)
        // Dispatches the runnable exactly as the already-initialized path does.
        runnable?.let { if (!async) TaskExecutor.post(it) else TaskExecutor.executeAsync(it) }
        MethodRecorder.o(11346)
    }
}
