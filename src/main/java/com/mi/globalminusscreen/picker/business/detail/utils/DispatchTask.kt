/*
 * Runs one of several deferred jobs when a thread or executor calls run, chosen by the integer
 * type set at construction. All three constructors fill the same four fields, but payload, extra
 * and flag mean something different for each type. The run method casts them back to the classes
 * its branch expects, so a mismatched pairing fails with ClassCastException. The branches finish a
 * MAML detail draw, send tracking URLs, shift a TextView, forward search results, query or
 * download external MAML packages, and perform one-time Firebase and crash-handler setup. Any
 * other type starts the head pending download of a ValvaLorManager, with an OkHttp fallback.
 */
package com.mi.globalminusscreen.picker.business.detail.utils

import app.util.ImageUtil
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import androidx.media.h
import app.utils.CommonUtils
import com.google.firebase.FirebaseApp
import com.fenririx.play.game.GameDetailActivity
import com.mi.globalminusscreen.network.download.DownloadCallback
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalBean
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalDownloadAndQueryResult
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseMaml
import com.mi.globalminusscreen.request.download.DownloadListener
import com.mi.globalminusscreen.utiltools.util.NewsFlowUtils
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.downloader.ValvaLor
import com.xiaomi.downloader.SuperRequest
import util.AppLog
import app.util4.TaskExecutor
import app.util4.CrashHandler
import app.util4.DeviceUtils2
import app.common2.HttpUrlInspector
import app.download.DownloadTask
import app.download.ValvaLorManager
import download.callback.DownloadNotifier
import java.io.File
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import app.util4.MaMlUtils
import app.privonex.download.BaseTaskQueue
import com.mi.globalminusscreen.widget.download.ExternalDownloadListener
import miuix.preference.m_2
import okhttp3.Request
import app.remoteconfig.FirebaseInit
import app.request.BaseRequestManager
import search.results.NativeSearchView
import dorbeto.WidgetTrackTask

/**
 * Instances do not change after construction. All work happens in run, which reads shared state
 * such as FirebaseInit.sInitialized and the manager's task maps when it runs, not when the task is
 * built.
 */
class DispatchTask : Runnable {
    companion object {
        private const val TAG_MAML_EXTERNAL_DOWNLOAD = "Maml:ExternalDownload"

        /**
         * Codes 0 to 5 select the named branches in run; any other value falls through to the
         * download-dispatch branch under else.
         */
        private const val TASK_TYPE_DRAW_BITMAP_COMPLETE = 0
        private const val TASK_TYPE_TRACK_COLLECT = 1
        private const val TASK_TYPE_FONT_SIZE_CHANGE = 2
        private const val TASK_TYPE_SEARCH_STATUS_CHANGE = 3
        private const val TASK_TYPE_MAML_EXTERNAL_QUERY = 4
        private const val TASK_TYPE_FIREBASE_INIT = 5
    }
    /**
     * Branch selector read by run. The flag field means something different per branch: main
     * thread versus background for type 5, whether to fill URL placeholders for type 1, and
     * whether to look up and download for type 4.
     */
    val type :Int
    /**
     * Main input of the branch, e.g. a List of tracking URLs for type 1 or the Runnable to run
     * after Firebase setup for type 5; it may be null only where the branch casts to a nullable
     * type.
     */
    val payload :Any?
    val extra :Any?
    val flag : Boolean


    /** type = 5 */
    constructor(app: PAApplication, runnable: Runnable?, isMainThread: Boolean) {
        // isMainThread later picks TaskExecutor.runOnMainThread over runInBackground for the
        // runnable.
        this.flag = isMainThread
        this.payload = runnable
        // The application is kept as extra because run hands it to FirebaseApp.initializeApp.
        this.extra = app
        this.type = TASK_TYPE_FIREBASE_INIT
    }

    /** type = 0 */
    constructor(
        piece: PickerDetailResponseMaml,
        pageId: String,
        bitmapAttachWindow: Boolean
    ) {
        // piece, pageId and bitmapAttachWindow are passed unchanged to runOnSuccess in the type 0
        // branch.
        this.payload = piece
        this.extra = pageId
        this.type = TASK_TYPE_DRAW_BITMAP_COMPLETE
        this.flag = bitmapAttachWindow
    }

    /**
     * General form used for the other types; nothing here checks that type is paired with payload
     * and extra of the classes run casts to, so callers must keep them matched.
     */
    constructor(payload: Any?, type: Int, extra: Any?, flag: Boolean) {
        this.type = type
        this.payload = payload
        this.flag = flag
        this.extra = extra
    }


    /**
     * Returns nothing; results leave through callbacks, listeners, the shared result queue or
     * changes to views.
     */
    override fun run() {
        when (type) {
            TASK_TYPE_DRAW_BITMAP_COMPLETE -> {
                `PickerDetailDownloadManager$Companion$startMaMlDownload$1$listener$1`.runOnSuccess(
                    payload as PickerDetailResponseMaml, extra as String, flag
                )
            }
            // Empty URLs are skipped, and so is each URL for which HttpUrlInspector.inspectUrl
            // returns true under the "tracking" tag; the rest are logged and subscribed one by
            // one.
            TASK_TYPE_TRACK_COLLECT -> {
                val list = (this.payload as List<String>)
                for (trackingUrl in list) {
                    if (!TextUtils.isEmpty(trackingUrl)) {
                        if (!HttpUrlInspector.inspectUrl(trackingUrl, "tracking")) {
                            AppLog.debug("Track-GA-0", "trackingUrls: $trackingUrl")
                            BaseRequestManager.getInstance()
                                .subscribeTo(if (flag) {
                                           var trackingUrl = trackingUrl
                                           val context = this.extra as Context
                                           MethodRecorder.i(11498)
                                           if (!TextUtils.isEmpty(trackingUrl)) {
                                               try {
                                                   // The {uuid} placeholder is filled only when no
                                                   // privacy flow is required; otherwise it stays
                                                   // literal in the URL.
                                                   if (!PrivacyConsent.needsPrivacyFlow()) {
                                                       trackingUrl = trackingUrl.replace(
                                                           "{uuid}", URLEncoder.encode(
                                                               NewsFlowUtils.getInstance(
                                                                   context
                                                               ).uuid, "UTF-8"
                                                           )
                                                       )
                                                   }
                                                   // Every value is URL-encoded as UTF-8, e.g. a model
                                                   // "Mi 11" becomes "Mi+11" because URLEncoder encodes
                                                   // a space as a plus sign.
                                                   trackingUrl = trackingUrl.replace(
                                                       "{DeviceBrand}",
                                                       URLEncoder.encode(Build.BRAND, "UTF-8")
                                                   )
                                                   trackingUrl = trackingUrl.replace(
                                                       "{DeviceModel}",
                                                       URLEncoder.encode(Build.MODEL, "UTF-8")
                                                   )
                                                   trackingUrl = trackingUrl.replace(
                                                       "{ua}", URLEncoder.encode(
                                                           System.getProperty("http.agent"), "UTF-8"
                                                       )
                                                   )
                                                   trackingUrl = trackingUrl.replace(
                                                       "{carrier}",
                                                       URLEncoder.encode(ImageUtil.getSimOperatorName(context), "UTF-8"))
                                                   trackingUrl = trackingUrl.replace(
                                                       "{NetType}",
                                                       URLEncoder.encode(CommonUtils.getNetworkType(context), "UTF-8"))
                                               } catch (e2: Exception) {
                                                   // A failure stops the remaining replacements but is
                                                   // not rethrown, so the URL is still sent with the
                                                   // substitutions made so far.
                                                   e2.printStackTrace()
                                               }
                                           }
                                           MethodRecorder.o(11498)
                                           // The value of this if-expression becomes the argument
                                           // to subscribeTo.
                                           trackingUrl
                                       } else {
                                           trackingUrl
                                       }
                                )
                        }
                    }
                }
            }
            // Touches the view only while the activity is neither finishing nor destroyed. A true
            // flag resets translationY to 0, and a false one shifts it by half of height minus
            // width, e.g. height 120 and width 80 give 20.
            TASK_TYPE_FONT_SIZE_CHANGE -> {
                val activity = this.payload as GameDetailActivity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val view = this.extra as TextView
                    view.translationY = if (flag) {
                        0f
                    } else {
                        ((view.height - view.width).toFloat() / 2.0f)
                    }
                }
            }
            // Forwards flag and the result list to the view's callback without copying or checking
            // the list.
            TASK_TYPE_SEARCH_STATUS_CHANGE->{
                (payload as NativeSearchView).mCallback
                    .setNativeSearchResult(flag, extra as ArrayList<*>)
            }

            // Builds one result per bean, then offers a single bundle to
            // BaseTaskQueue.sResultQueue, so each run adds exactly one entry to that queue.
            TASK_TYPE_MAML_EXTERNAL_QUERY -> {
                MethodRecorder.i(4353)
                AppLog.debug(TAG_MAML_EXTERNAL_DOWNLOAD, "handlerDaldaRia....")

                val results = mutableListOf<MamlExternalDownloadAndQueryResult>()
                for (mamlData in payload as List<MamlExternalBean>) {
                    // With flag false the bean is reported as success without any local lookup or
                    // download.
                    if (flag) {
                        val productId = mamlData.productId
                        val spanX = mamlData.spanX
                        val spanY = mamlData.spanY
                        // The size string derived from the spans is handed to the download
                        // listener.
                        val size = MamlWidgetCompat.toSizeString(spanX, spanY)
                        // 询问本地是否有此包
                        val findLocalMaMlInfo = MaMlUtils.findLocalMaMlInfo(
                            extra as PAApplication, productId, spanX, spanY, 0
                        )
                        // 1、找到，无需下载。
                        if (findLocalMaMlInfo.isNotEmpty()) {
                            if (AppLog.isDebugEnabled()) {
                                AppLog.debug(
                                    TAG_MAML_EXTERNAL_DOWNLOAD,
                                    "findLocalMaMlInfo = $findLocalMaMlInfo, exist don't download"
                                )
                            }
                            results.add(
                                MamlExternalDownloadAndQueryResult(
                                    productId,
                                    "success"
                                )
                            )
                            continue
                        }
                        // 2、没有找到，下载到本地，通过listener告知下载结果。
                        val zipPath =
                            MamlWidgetCompat.getDefaultResZipPath(
                                PAApplication.instance,
                                mamlData.productId
                            )
                        // 2.2 开始下载
                        val tmpPath = zipPath + ".tmp"
                        // This lambda is invoked once, right below. It downloads to the .tmp
                        // sibling of the zip path (x.zip becomes x.zip.tmp) and gives the final
                        // path only to the listener. The listener is registered under the product
                        // id before the task is queued, and that same id is the task's first
                        // argument.
                        val method = { span: String, bean: MamlExternalBean, path: String ->
                            val currentTotalSize = Ref.LongRef()
                            val listener = ExternalDownloadListener(
                                currentTotalSize,
                                bean,
                                span,
                                path
                            )
                            MethodRecorder.i(4350)
                            AppLog.debug(TAG_MAML_EXTERNAL_DOWNLOAD, "startMaMlDownload....")
                            ValvaLorManager.registerListener(bean.productId, listener)
                            ValvaLorManager.addTask(
                                DownloadTask(bean.productId, tmpPath, bean.downloadUrl, ""),
                                DownloadNotifier(tmpPath, bean.downloadUrl, -1L, listener)
                            )
                            MethodRecorder.o(4350)
                        }
                        // The result added next is success however the download ends; the download
                        // outcome is reported through ExternalDownloadListener.
                        method(size, mamlData, zipPath)

                        results.add(
                            MamlExternalDownloadAndQueryResult(
                                mamlData.productId,
                                "success"
                            )
                        )
                        continue
                    }

                    results.add(
                        MamlExternalDownloadAndQueryResult(
                            mamlData.productId,
                            "success"
                        )
                    )
                }

                // The bundle is built from the fixed status "success", whatever the per-bean
                // results hold.
                val result = CommonUtils.createResultBundle("success")
                BaseTaskQueue.sResultQueue.offer(result)

                MethodRecorder.o(4353)
            }

            TASK_TYPE_FIREBASE_INIT -> {
                // payload may be null; the runnable step is then skipped, but setup still runs.
                val runnable = payload as Runnable?
                if (FirebaseInit.sInitialized) {
                    AppLog.debug("g", "firebase already init after submit to queue")
                    MethodRecorder.i(11750)
                    if (runnable != null) {
                        if (!flag) {
                            TaskExecutor.runInBackground(runnable)
                        } else {
                            TaskExecutor.runOnMainThread(runnable)
                        }
                    }
                    MethodRecorder.o(11750)
                } else {
                    AppLog.debug("g", "firebase initializing")
                    // Setup order is Firebase, then the crash handler, then the flag, then the
                    // runnable.
                    FirebaseApp.initializeApp(extra as PAApplication)
                    MethodRecorder.i(15196)
                    MethodRecorder.o(15196)
                    val crashHandler = CrashHandler.INSTANCE
                    MethodRecorder.i(15197)
                    // This identity check keeps the handler from being stored as its own previous
                    // handler, which a second setup would otherwise do.
                    if (Thread.getDefaultUncaughtExceptionHandler() === crashHandler) {
                        MethodRecorder.o(15197)
                    } else {
                        // previousHandler is saved before the default is replaced, so the handler
                        // installed before this one is kept.
                        crashHandler.previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
                        AppLog.info("CrashHandler", "init: " + crashHandler.previousHandler)
                        MethodRecorder.o(15197)
                    }
                    AppLog.debug("g", "firebase init finish")
                    // Later type 5 tasks see this flag and take the short branch above instead of
                    // initializing again.
                    FirebaseInit.sInitialized = true
                    MethodRecorder.i(11750)
                    if (runnable != null) {
                        if (!flag) {
                            TaskExecutor.runInBackground(runnable)
                        } else {
                            TaskExecutor.runOnMainThread(runnable)
                        }
                    }
                    MethodRecorder.o(11750)
                }
            }

            else -> {
                // Types outside 0 to 5 land here. payload and extra must be of the classes cast
                // below, and the work runs only when runner.a(flag) returns true.
                val runner = payload as h
                val notifier = extra as DownloadNotifier?
                if (runner.a(flag)) {
                    // runner.b must be the ValvaLorManager whose pending, running and fallback
                    // maps this run works on.
                    val manager = runner.b as ValvaLorManager
                    var errorCode = 0
                    var errorMsg: String? = null
                    // Peeks at the head of pendingTasks under its lock; the task is removed
                    // further down after the attempt, whatever the outcome.
                    val task = synchronized(manager.pendingTasks) {
                        if (!manager.pendingTasks.isEmpty()) {
                            manager.pendingTasks[0] as DownloadTask
                        } else {
                            null
                        }
                    }
                    if (task != null) {
                        val taskId = task.taskId
                        MethodRecorder.i(7833)
                        val filePath = task.mFilePath
                        MethodRecorder.o(7833)
                        MethodRecorder.i(7834)
                        val downloadUrl = task.mDownloadUrl
                        MethodRecorder.o(7834)
                        MethodRecorder.i(7851)
                        val title = task.mTitle
                        MethodRecorder.o(7851)
                        // Checks run in order and the first failure wins: a null id gives 4001, an
                        // id already in runningTasks gives 4002, and an empty download URL gives
                        // 4003.
                        if (taskId == null) {
                            errorMsg = "taskId is null"
                            errorCode = 4001
                        } else if (manager.runningTasks.containsKey(taskId)) {
                            errorMsg = "taskId is duplicated"
                            errorCode = 4002
                        } else if (TextUtils.isEmpty(downloadUrl)) {
                            errorMsg = "final real download url is null"
                            errorCode = 4003
                        } else {
                            val listeners = manager.listeners
                            // The listener registered for this id hears onStart before the system
                            // request is built.
                            if (listeners != null) {
                                val listener = listeners[taskId] as DownloadListener?
                                listener?.onStart()
                            }
                            MethodRecorder.i(7863)
                            // The parent directory is passed to i_2.b, and any previous file at
                            // the path is deleted before enqueueing.
                            val file = File(filePath)
                            miuix.core.util.i_2.b(file.parentFile)
                            File(filePath).delete()
                            val request = SuperRequest(Uri.parse(downloadUrl))
                            request.packageName = taskId
                            if (!TextUtils.isEmpty(title)) {
                                request.title = title
                                request.description = title
                            }
                            // A mime type is set only when one can be derived from the URL; the
                            // lookup runs twice.
                            if (!TextUtils.isEmpty(com.mi.globalminusscreen.utiltools.util.CommonUtils.getMimeType(downloadUrl))) {
                                request.mimeType = com.mi.globalminusscreen.utiltools.util.CommonUtils.getMimeType(downloadUrl)
                            }
                            request.destinationUri = Uri.fromFile(file)
                            // -1 表示系统不允许启动前台服务，0 表示入队失败
                            val enqueue = try {
                                ValvaLor.enqueue(request)
                            } catch (e: Exception) {
                                // On API 31 and later, an exception for which j_2.n returns true
                                // maps to -1. Every other exception maps to 0 and is logged only
                                // when debug logging is enabled.
                                if (Build.VERSION.SDK_INT >= 31
                                    && com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.drm.j_2.n(e)
                                ) {
                                    -1L
                                } else {
                                    if (AppLog.isDebugEnabled()) {
                                        AppLog.error("ValvaLorManager", e.message)
                                    }
                                    0L
                                }
                            }
                            MethodRecorder.o(7863)
                            // Any positive value is a download id. A running-task record with that
                            // id, the path, the task id and status_downloading is stored under the
                            // task id, and the dispatcher's progress listener is attached.
                            if (enqueue > 0L) {
                                val runningTask = DownloadTask()
                                MethodRecorder.i(7836)
                                runningTask.mDownloadId = enqueue
                                MethodRecorder.o(7836)
                                MethodRecorder.i(7841)
                                runningTask.mFilePath = filePath
                                MethodRecorder.o(7841)
                                MethodRecorder.i(7838)
                                runningTask.mTaskId = taskId
                                MethodRecorder.o(7838)
                                MethodRecorder.i(7840)
                                runningTask.mStatus = "status_downloading"
                                MethodRecorder.o(7840)
                                manager.runningTasks.put(taskId, runningTask)
                                ValvaLor.addProgressListener(enqueue, manager.dispatcher.progressListener)
                            } else if (enqueue == -1L) {
                                errorMsg = "foreground service start not allowed"
                                errorCode = 4005
                            } else {
                                errorMsg = "failed to enqueue task"
                                errorCode = 4004
                            }
                        }
                        // The task is removed whether or not enqueueing worked, so the next
                        // dispatch sees the task after it.
                        manager.pendingTasks.remove(task)
                        // With no notifier, the failure goes to the log and to the id's listener
                        // through onFail. With a notifier and a non-empty id, the download falls
                        // back to OkHttp.
                        if (errorMsg != null) {
                            if (notifier == null) {
                                Log.e("ValvaLorManager", errorMsg)
                                val listeners = manager.listeners
                                if (listeners != null && taskId != null) {
                                    val listener = listeners[taskId] as DownloadListener?
                                    listener?.onFail(errorCode, errorMsg)
                                }
                            } else if (!TextUtils.isEmpty(taskId)) {
                                // ValvaLor 入队失败时改用 OkHttp 单文件下载
                                if (AppLog.isDebugEnabled()) {
                                    AppLog.debug("ValvaLorManager", "default task run, task id = $taskId")
                                }
                                // The notifier is recorded in fallbackDownloads under the task id
                                // before any download starts.
                                manager.fallbackDownloads.put(taskId, notifier)
                                MethodRecorder.i(11386)
                                // WidgetTrackTask is started in the background only when no
                                // privacy flow is required.
                                if (PrivacyConsent.needsPrivacyFlow()) {
                                    MethodRecorder.o(11386)
                                } else {
                                    TaskExecutor.runInBackground(WidgetTrackTask(taskId, 17))
                                    MethodRecorder.o(11386)
                                }
                                MethodRecorder.i(15911)
                                val debug = AppLog.isDebugEnabled()
                                // The fallback uses the notifier's own path and URL, not those of
                                // the pending task.
                                val destFilePath = notifier.destFilePath
                                val notifierUrl = notifier.downloadUrl
                                if (debug) {
                                    AppLog.debug(
                                        "OkHttpSingleDownload",
                                        "downloadUrl = $notifierUrl\ndestFilePath = $destFilePath"
                                    )
                                }
                                MethodRecorder.i(15913)
                                MethodRecorder.i(15914)
                                val mainLooper = Looper.getMainLooper()
                                val looper = Looper.myLooper()
                                val listener = notifier.listener
                                // onStart runs directly when the current looper is the main
                                // looper; otherwise it is posted to the main thread through m_2.
                                if (mainLooper == looper) {
                                    MethodRecorder.i(15918)
                                    listener?.onStart()
                                    MethodRecorder.o(15918)
                                } else {
                                    TaskExecutor.postToMain(m_2(1, notifier, listener))
                                }
                                MethodRecorder.o(15914)
                                val file = File(destFilePath)
                                var complete = false
                                // An existing file is reused when requiredSize is -1 or when its
                                // size in KiB (length / 1024, truncated) equals requiredSize. For
                                // example, 2,048,500 bytes gives 2000 and matches a requiredSize
                                // of 2000. A mismatch deletes the file and downloads it again.
                                if (file.exists()) {
                                    val fileSize = file.length() / 1024L
                                    val requiredSize = notifier.requiredSize
                                    if (requiredSize == -1L || fileSize == requiredSize) {
                                        notifier.notifyComplete(file, listener)
                                        complete = true
                                    } else {
                                        val delete = file.delete()
                                        AppLog.info(
                                            "OkHttpSingleDownload",
                                            "file not complete, need to re-download! required size = $requiredSize, file size = $fileSize, delete = $delete"
                                        )
                                    }
                                }
                                if (!complete) {
                                    // The OkHttp call is enqueued asynchronously; DownloadCallback
                                    // receives the notifier, the listener and the destination
                                    // file.
                                    val okRequest = Request.Builder().url(notifierUrl).build()
                                    notifier.client.newCall(okRequest).enqueue(DownloadCallback(notifier, listener, file))
                                }
                                MethodRecorder.o(15913)
                                MethodRecorder.o(15911)
                            }
                        } else {
                            // The next pending task is scheduled only after a successful enqueue;
                            // the error paths above do not call scheduleNext.
                            manager.dispatcher.scheduleNext()
                        }
                    }
                }
            }
        }
    }



}
