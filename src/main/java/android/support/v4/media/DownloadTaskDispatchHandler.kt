/*
 * Keeps downloads tracked in DownloadRegistry in step with the ValvaLorManager download SDK,
 * running on this Handler's looper. dispatchTaskEvent sorts each TaskHolder status update:
 * progress codes update the cached DownloadTaskInfo and notify its DownloadListener, while
 * completion codes go to handleCompletion. handleCompletion moves and unzips MaML files, reports
 * success or failure, saves the final status, deletes the SDK task and then calls
 * scheduleNextTask. scheduleNextTask starts one more task, through addTaskToSdk or resumeTask,
 * only while fewer than two unpaused tasks sit in taskMap. Each time, a shared DispatchTask is
 * re-posted 20 s ahead, and intervalCheck re-enqueues lost downloads and resumes stalled ones.
 */
package android.support.v4.media

import app.ads.Strings
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.mi.globalminusscreen.download.DownloadException
import com.mi.globalminusscreen.download.DownloadListener
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.mi.globalminusscreen.utiltools.util.CommonUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.dispatch.TaskHolder
import app.download.DispatchTask
import app.download.DownloadCallbackManager
import app.download.DownloadRegistry
import app.download.DownloadTaskInfo
import app.download.ProgressLogListener
import app.download.ResultResponse
import java.io.File
import java.util.HashMap
import app.support.parseSpanPair
import app.support.unzipMaml
import coroutines.ValvaLorManager
import coroutines.SuperRequest
import app.util4.Logger2

/**
 * Dispatches download tasks and runs the 20 s watchdog (mode 1; the merged class's browser-service
 * mode 0 is left out: nothing constructs it).
 */
class DownloadTaskDispatchHandler : Handler {

    /**
     * 1, built from a Looper; never changes after construction.
     */
    @JvmField
    val mode: Int
    /**
     * The ProgressLogListener that receives refresh events.
     */
    @JvmField
    val callbackRef: Any
    /**
     * The DispatchTask posted every 20 s by intervalCheck and scheduleNextTask.
     */
    @JvmField
    var intervalRunnable: Any? = null

    /**
     * Builds the watchdog runnable and the refresh listener before any task work. It then removes
     * SDK records left in the "successful" state, so leftovers from an earlier run are not picked
     * up again.
     */
    constructor(mainLooper: Looper) : super(mainLooper) {
        mode = 1
        // The runnable holds this handler, and the same instance is later passed to
        // removeCallbacks and postDelayed. Because it is one object, cancelling and re-posting it
        // keeps at most one copy pending.
        intervalRunnable = DispatchTask(this, 0)
        // Registered per download id through addRefreshListener in intervalCheck and
        // scheduleNextTask.
        callbackRef = ProgressLogListener(this)

        // 先查找一遍本地数据库，删除一次下载成功但没删除的数据
        MethodRecorder.i(9071)
        // A null list skips the cleanup. Each deletion has its own try, so one failing record is
        // logged and the loop goes on with the next.
        val taskList = ValvaLorManager.loadAllTasks()
        if (taskList != null) {
            for (task in taskList) {
                val taskInfo = task
                // Compares against the SDK's own status string "successful", not the
                // "status_success" value this class writes into DownloadTaskInfo.
                if (TextUtils.equals(taskInfo.status, "successful")) {
                    try {
                        ValvaLorManager.deleteTask(taskInfo.taskId)
                    } catch (e: Exception) {
                        Logger2.error("Download1TaskDispatchHandler", e.message)
                    }
                }
            }
        }
        MethodRecorder.o(9071)
    }

    /**
     * Ends a download in either outcome and always runs the same cleanup afterwards: it deletes
     * the SDK task, drops the id from taskMap and taskList, and calls scheduleNextTask. This
     * cleanup is what frees a slot for the next download.
     */
    fun handleCompletion(info: TaskHolder, success: Boolean) {
        MethodRecorder.i(9079)
        // Returns the cached object when one exists, so the status set below lands on the instance
        // that taskMap and listeners already share.
        val task = resolveTask(info)
        if (success) {
            MethodRecorder.i(9080)
            val targetFile = File(task.getFilePath())
            val result: ResultResponse
            // A missing or zero-length file skips unzipping entirely and fails with code 4011.
            if (targetFile.exists() && targetFile.length() > 0) {
                MethodRecorder.i(17999)
                MethodRecorder.o(17999)
                if (Strings.isRecordingEnabled(9030, 2)) {
                    try {
                        Logger2.debug("DOWNLOAD1-CallbackManager", "onZipBegin " + task.getTitle())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                // onUnzipStart fires before it is known whether the task has MaML data. A task
                // without it still gets onUnzipStart and onUnzipEnd around a 4016 failure.
                val zipBeginListener = DownloadCallbackManager.listeners[task.getTaskId()] as DownloadListener?
                if (zipBeginListener != null) {
                    zipBeginListener.onUnzipStart()
                }
                MethodRecorder.o(9030)
                val taskId = task.getTaskId()
                val mamlPath = task.mamlPath
                val filePath = task.getFilePath()
                val mamlSize = task.mamlSize
                MethodRecorder.i(9104)
                // Both mamlSize and mamlPath must be non-empty; otherwise the result is failure
                // code 4016.
                if (!TextUtils.isEmpty(mamlSize) && !TextUtils.isEmpty(mamlPath)) {
                    val tmpFile = File(filePath)
                    MethodRecorder.i(2)
                    if (Logger2.isDebugEnabled()) {
                        try {
                            Logger2.debug("DOWNLOAD1 - UnzipUtils", "tmpFile : " + tmpFile.exists() + " " + tmpFile.length())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    MethodRecorder.o(2)
                    val mamlFile = File(mamlPath)
                    // Clears the destination first, so the downloaded file can be renamed onto
                    // mamlPath.
                    if (mamlFile.exists()) {
                        mamlFile.delete()
                    }
                    // Moves the downloaded file from filePath to mamlPath, which is the path later
                    // handed to unzipMaml.
                    val renameTo = tmpFile.renameTo(File(mamlPath))
                    MethodRecorder.i(2)
                    if (Logger2.isDebugEnabled()) {
                        try {
                            Logger2.debug("DOWNLOAD1 - UnzipUtils", "unzip: rename result is " + renameTo + ", " + mamlFile)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    MethodRecorder.o(2)
                    // The unzip's result decides success, whatever the rename returned. A MaML task's id is
                    // its product id and its size reads as "XxY" (MaMlDownloader).
                    result = parseSpanPair(mamlSize).let { ResultResponse(unzipMaml(it.first, it.second, taskId, mamlPath)) }
                    MethodRecorder.o(9104)
                } else {
                    result = ResultResponse(false, 4016)
                    MethodRecorder.o(9104)
                }
                if (Strings.isRecordingEnabled(9031, 2)) {
                    try {
                        Logger2.debug("DOWNLOAD1-CallbackManager", "onZipEnd  " + task.getTitle())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                val zipEndListener = DownloadCallbackManager.listeners[task.getTaskId()] as DownloadListener?
                if (zipEndListener != null) {
                    zipEndListener.onUnzipEnd()
                }
                MethodRecorder.o(9031)
                MethodRecorder.o(9080)
            } else {
                result = ResultResponse(false, 4011)
                MethodRecorder.o(9080)
            }
            // On success, the listener gets onSuccess with the task. Its entry in
            // DownloadCallbackManager.listeners is then removed, so later events for this id reach
            // no listener. Finally the task is saved as status_success.
            if (result.isSuccess) {
                if (Strings.isRecordingEnabled(9025, Log.DEBUG)) {
                    try {
                        Logger2.error("DOWNLOAD1-CallbackManager", "\u2705 onSuccessCallback  " + task.getTitle() + "   task:" + task)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(3)
                val listeners = DownloadCallbackManager.listeners
                val listener = listeners[task.getTaskId()] as DownloadListener?
                if (listener != null) {
                    listener.onSuccess(task)
                }
                val successTaskId = task.getTaskId()
                MethodRecorder.i(9028)
                // An empty task id leaves its listener entry in the map.
                if (successTaskId.length > 0) {
                    listeners.remove(successTaskId)
                }
                MethodRecorder.o(9028)
                MethodRecorder.o(9025)
                task.setStatus("status_success")
                app.download.ValvaLorManager.addTask(task)
            } else {
                // The failure code comes from the result: 4016 when there is no MaML data, or
                // whatever code the unzip result carries.
                DownloadCallbackManager.onFailCallback(task, DownloadException(result.code, "zipFail"))
                task.setStatus("status_failed")
                app.download.ValvaLorManager.addTask(task)
            }
        } else {
            MethodRecorder.i(1583)
            val superTask = info.target as SuperTask?
            val reason = superTask!!.reason ?: 1000
            MethodRecorder.o(1583)
            val message = DownloadTaskInfo.errorCodeToMessage(reason, info.target as SuperTask?)
            // A fixed text prefix is joined to the mapped message, and every download-level
            // failure is reported with code 4015.
            val report = "\u4e0b\u8f7d\u56de\u8c03\u5931\u8d25: " + message
            DownloadCallbackManager.onFailCallback(task, DownloadException(4015, report))
            task.setStatus("status_failed")
            app.download.ValvaLorManager.addTask(task)
        }
        // when handlerSuccessAndFailed finish, delete task in ValvaLor SDK
        try {
            // Runs after both outcomes. A failing SDK deletion is only logged, so the registry
            // cleanup and scheduling below still happen.
            MethodRecorder.i(1580)
            val superTask = info.target as SuperTask?
            val sdkTaskId = superTask!!.taskId
            MethodRecorder.o(1580)
            ValvaLorManager.deleteTask(sdkTaskId)
        } catch (e: Exception) {
            Logger2.errorWithThrowable("Download1TaskDispatchHandler", "handlerSuccessAndFailed - deleteDownload", e)
        }
        // internal task map
        DownloadRegistry.taskMap.remove(task.getTaskId())
        // Also drops any queued entry with the same id, so that entry is never picked again as the
        // next candidate.
        DownloadRegistry.taskList.removeIf { info -> TextUtils.equals(info.taskId, task.getTaskId()) }
        scheduleNextTask()
        MethodRecorder.o(9079)
    }

    /**
     * The watchdog body. It re-arms itself 20 s ahead only while taskMap is non-empty, so the
     * cycle stops once the map empties and resumes when scheduleNextTask posts again.
     */
    fun intervalCheck() {
        if (Strings.isRecordingEnabled(9084, 2)) {
            try {
                Logger2.debug("Download1TaskDispatchHandler", "intervalCheck")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        MethodRecorder.i(9083)
        if (!DownloadRegistry.taskMap.isEmpty()) {
            // Cancelling before posting keeps a single pending copy even when intervalCheck and
            // scheduleNextTask both re-arm.
            removeCallbacks(intervalRunnable as DispatchTask)
            postDelayed(intervalRunnable as DispatchTask, 20000L)
        }
        MethodRecorder.o(9083)
        for (item in DownloadRegistry.taskMap) {
            val task = item.value
            MethodRecorder.i(2)
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug("Download1TaskDispatchHandler", "intervalCheck " + task.title + " " + task.status)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2)
            // Only tasks marked status_downloading are checked. Connecting and paused tasks are
            // skipped until a progress event marks them downloading.
            if (TextUtils.equals(task.status, "status_downloading")) {
                val downloadId = task.downloadId
                var superTask: SuperTask?
                MethodRecorder.i(1360)
                try {
                    // Looks in the in-memory pendingTasks first, then falls back to the DAO. Any
                    // exception is handled like a missing task, which makes the task be enqueued
                    // again.
                    superTask = ValvaLorManager.pendingTasks.get(downloadId)
                    if (superTask == null) {
                        superTask = ValvaLorManager.superTaskDao.liveDataById(downloadId)
                    }
                    MethodRecorder.o(1360)
                } catch (e: Exception) {
                    Logger2.error("ValvaLor", "ValvaLor getSuperTask(id = " + downloadId + ") exception = " + e.message)
                    MethodRecorder.o(1360)
                    superTask = null
                }
                if (superTask == null) {
                    MethodRecorder.i(2)
                    if (Logger2.isDebugEnabled()) {
                        try {
                            Logger2.debug("Download1TaskDispatchHandler", "intervalCheck " + task.title + " realAddTaskToSDK")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    MethodRecorder.o(2)
                    // The SDK no longer knows this task, so it is enqueued again. The new
                    // download id is stored on the task.
                    val result = addTaskToSdk(task)
                    if (result.isSuccess) {
                        // An unparsable id becomes 0; the task is still saved and a refresh
                        // listener is registered under that id.
                        task.downloadId = result.msg.toLongOrNull() ?: 0L
                        app.download.ValvaLorManager.addTask(task)
                        ValvaLorManager.addRefreshListener(task.downloadId, callbackRef as ProgressLogListener)
                    }
                } else {
                    MethodRecorder.i(2)
                    if (Logger2.isDebugEnabled()) {
                        try {
                            Logger2.debug("Download1TaskDispatchHandler", "intervalCheck " + task.title + " superTask: " + task.status)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    MethodRecorder.o(2)
                    // Checks whether the task is stalled. For example, if the last update was
                    // 25,000 ms ago, 25,000 > 20,000 and the task is resumed; at 15,000 ms it is
                    // left alone.
                    if (System.currentTimeMillis() - superTask.lastUpdateTime > 20000L) {
                        MethodRecorder.i(2)
                        if (Logger2.isDebugEnabled()) {
                            try {
                                Logger2.debug("Download1TaskDispatchHandler", "intervalCheck " + task.title + " resume")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        MethodRecorder.o(2)
                        ValvaLorManager.resumeTask(superTask.taskId)
                    }
                }
            }
        }
        MethodRecorder.o(9084)
    }

    /**
     * Starts at most one task per call. It first re-arms the watchdog, then checks the concurrency
     * limit, picks a candidate, and resumes it or enqueues it.
     */
    fun scheduleNextTask() {
        if (Strings.isRecordingEnabled(9067, 9070)) {
            for (item in DownloadRegistry.taskMap) {
                val task = item.value
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug("Download1TaskDispatchHandler", "allowStartNewTask " + task.title + " " + task.status)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
            }
        }
        MethodRecorder.i(9083)
        // Only re-arms when tasks are already active; a task that is newly enqueued below re-arms
        // separately.
        if (!DownloadRegistry.taskMap.isEmpty()) {
            removeCallbacks(intervalRunnable as DispatchTask)
            postDelayed(intervalRunnable as DispatchTask, 20000L)
        }
        MethodRecorder.o(9083)
        // Counts taskMap entries that are not paused. For example, one downloading and one paused
        // gives 1 < 2, so a start is allowed. Two connecting or downloading gives 2, so the method
        // returns.
        val finalResult = DownloadRegistry.taskMap.values.filter {
            !TextUtils.equals(it.status, "status_paused")
        }.size < 2
        MethodRecorder.o(9070)
        if (!finalResult) {
            MethodRecorder.i(2)
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug("Download1TaskDispatchHandler", "scheduleNextTask , but not allow")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2)
            MethodRecorder.o(9067)
            return
        }
        // Takes the head of taskList under its lock. When the list is empty it falls back to any
        // taskMap entry, which then goes down the resume path.
        val task = synchronized(DownloadRegistry.taskList) {
            DownloadRegistry.taskList.getOrNull(0) ?: DownloadRegistry.taskMap.values.firstOrNull()
        }
        if (task == null) {
            MethodRecorder.i(2)
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug("Download1TaskDispatchHandler", "scheduleNextTask , but task is null")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2)
            MethodRecorder.o(9067)
            return
        }
        // A task already in taskMap is handed to resumeTask, which only acts on the SDK. A new
        // task is enqueued, and it is registered only if that succeeds.
        if (DownloadRegistry.taskMap.containsKey(task.taskId)) {
            resumeTask(task)
        } else {
            val result = addTaskToSdk(task)
            if (result.isSuccess) {
                val finalTaskId = task.taskId
                // msg holds the SDK download id; an unparsable value falls back to 0
                MethodRecorder.i(7)
                // msg is parsed again further down for the refresh listener; both parses give the
                // same value.
                val downloadId = try {
                    result.msg.toLong()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0L
                }
                MethodRecorder.o(7)
                task.downloadId = downloadId
                task.setStatus("status_connecting")
                // Once in taskMap, the task counts toward the limit and is watched by
                // intervalCheck.
                DownloadRegistry.taskMap[finalTaskId] = task
                // Needed here because taskMap may have been empty at the earlier re-arm, when
                // nothing was posted.
                removeCallbacks(intervalRunnable as DispatchTask)
                postDelayed(intervalRunnable as DispatchTask, 20000L)
                app.download.ValvaLorManager.addTask(task)
                MethodRecorder.i(7)
                val refreshId = try {
                    result.msg.toLong()
                } catch (e: Exception) {
                    e.printStackTrace()
                    0L
                }
                MethodRecorder.o(7)
                ValvaLorManager.addRefreshListener(refreshId, callbackRef as ProgressLogListener)
                if (Strings.isRecordingEnabled(9023, Log.DEBUG)) {
                    try {
                        Logger2.error("DOWNLOAD1-CallbackManager", "▶️ onStartCallback  " + task.title + " task:" + task)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(3)
                val listener = DownloadCallbackManager.listeners[task.taskId] as DownloadListener?
                listener?.onStart()
                MethodRecorder.o(9023)
            } else {
                // The failure carries the code, msg and error from addTaskToSdk. The task is never
                // put into taskMap.
                DownloadCallbackManager.onFailCallback(task, DownloadException(result.code, result.msg, result.error))
            }
        }
        // The candidate leaves taskList whether it was resumed, enqueued or failed to enqueue, so
        // a failed enqueue is not retried from the list.
        DownloadRegistry.taskList.remove(task)
        MethodRecorder.o(9067)
    }

    companion object {
        /**
         * Routes by downloadStatus: 5 goes to the success path, -1 and 6 to the failure path, and
         * 0, 1, 3 and 4 to the progress update. Any other value is ignored.
         */
        @JvmStatic
        fun dispatchTaskEvent(dispatcher: DownloadTaskDispatchHandler, info: TaskHolder) {
            MethodRecorder.i(9076)
            when (info.downloadStatus) {
                5 -> {
                    dispatcher.handleCompletion(info, success = true)
                }
                -1, 6 -> {
                    dispatcher.handleCompletion(info, success = false)
                }
                0, 1, 3, 4 -> {
                    MethodRecorder.i(9077)
                    val task = resolveTask(info)
                    MethodRecorder.i(1585)
                    (info.target as SuperTask?)!!.currentBytes
                    MethodRecorder.o(1585)
                    MethodRecorder.i(1585)
                    // target must be a non-null SuperTask; byte counts come from it, while speed
                    // comes from the holder's callback.
                    val currByte = (info.target as SuperTask?)!!.currentBytes
                    MethodRecorder.o(1585)
                    val currBytes = currByte //字节，已下载
                    task.currBytes = currBytes
                    MethodRecorder.i(1586)
                    val totalByte = (info.target as SuperTask?)!!.totalBytes
                    MethodRecorder.o(1586)
                    val totalBytes = totalByte //字节，总大小
                    task.totalBytes = totalBytes
                    // getCallback() must be non-null for any progress code.
                    val speed = info.getCallback()!!.speed
                    task.speed = speed
                    // Any progress code marks the task downloading, and that status is what
                    // intervalCheck looks for.
                    task.setStatus("status_downloading")

                    if (Strings.isRecordingEnabled(9024, Log.DEBUG)) {
                        try {
                            Logger2.error("DOWNLOAD1-CallbackManager", "🔄️ onProgressCallback " +
                                    task.getTitle() + " " +
                                    task.currBytes + " / " +
                                    task.totalBytes + " ," + task.speed + " " +
                                    task.isImmediateExecute() + " task:" + task)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    MethodRecorder.o(3)
                    val listener = DownloadCallbackManager.listeners[task.getTaskId()] as DownloadListener?
                    if (listener != null) {
                        listener.onProgress(task.totalBytes, task.currBytes)
                    }
                    MethodRecorder.o(9024)
                    // Saves the task on every progress event, so the stored byte counts follow the
                    // latest update.
                    app.download.ValvaLorManager.addTask(task)
                    MethodRecorder.o(9077)
                }
            }
            MethodRecorder.o(9076)
        }

        // 根据SuperDownload的数据和缓存的数据进行合并
        @JvmStatic
        fun resolveTask(info: TaskHolder): DownloadTaskInfo {
            // Looks up the task id derived from the SDK record, first in taskMap and then in
            // taskList. When found, only traceBundle is copied from the SDK data and every other
            // cached field stays as is. When not found, the SDK-derived object is returned without
            // being registered anywhere.
            MethodRecorder.i(9078)
            val superTask = info.target as SuperTask?
            val superTaskInfo = DownloadTaskInfo.fromDatabase(superTask)
            var task = DownloadRegistry.taskMap[superTaskInfo.getTaskId()]
            if (task == null) {
                for (taskItem in DownloadRegistry.taskList) {
                    if (TextUtils.equals(taskItem.taskId, superTaskInfo.getTaskId())) {
                        task = taskItem
                        break
                    }
                }
            }
            if (task != null) {
                task.traceBundle = superTaskInfo.getTraceBundle()
                MethodRecorder.o(9078)
                return task
            } else {
                MethodRecorder.o(9078)
                return superTaskInfo
            }
        }

        /**
         * Builds a SuperRequest for the task and enqueues it. On success, msg holds the SDK
         * download id as text; on failure, it holds an error message and isSuccess stays false.
         */
        @JvmStatic
        fun addTaskToSdk(task: DownloadTaskInfo): ResultResponse {
            MethodRecorder.i(9068)
            val originUrl = task.downloadUrl
            val outputPath = task.getFilePath()
            val id = task.getTaskId()
            val packageName = task.getTitle()
            val fileSize = task.totalBytes
            // 先删除之前的文件
            MethodRecorder.i(9075)
            val file = File(outputPath)
            miuix.core.util.i.b(file.getParentFile())
            // Removes any earlier file at the output path, so the SDK writes a fresh download.
            val deleteResult = File(outputPath).delete()
            val uri = Uri.parse(originUrl)
            val header = HashMap<String, String>()
            // Starts from defaults that the following steps overwrite. packageName ends up as the
            // task id, not the title.
            val request = SuperRequest().apply {
                this.packageName = ""
                this.mimeType = "application/vnd.android.package-archive"
                this.fileSize = 0L
                this.destinationUri = null
                this.headers = header
                this.title = null
                this.description = null
                this.notificationVisibility = false
                this.parallelDownloadCount = 0
                this.uri = uri
            }
            MethodRecorder.i(1122)
            request.packageName = id
            MethodRecorder.o(1122)
            MethodRecorder.i(1126)
            request.fileSize = fileSize
            MethodRecorder.o(1126)
            MethodRecorder.i(1138)
            request.notificationVisibility = true
            MethodRecorder.o(1138)

            // Title and description are set only when the title is non-empty; otherwise they stay
            // null.
            if (!TextUtils.isEmpty(packageName)) {
                MethodRecorder.i(1134)
                request.title = packageName
                MethodRecorder.o(1134)
                MethodRecorder.i(1136)
                request.description = packageName
                MethodRecorder.o(1136)
            }
            // A MIME type derived from the URL replaces the package-archive default only when it
            // is non-empty.
            if (!TextUtils.isEmpty(CommonUtils.getMimeType(originUrl))) {
                val mimeType = CommonUtils.getMimeType(originUrl)
                MethodRecorder.i(1124)
                request.mimeType = mimeType
                MethodRecorder.o(1124)
            }
            MethodRecorder.i(1140)
            MethodRecorder.o(1140)
            MethodRecorder.i(1142)
            request.parallelDownloadCount = 2
            MethodRecorder.o(1142)
            // 设置下载文件的目标存储位置
            val destinationUri = Uri.fromFile(file)
            MethodRecorder.i(1128)
            request.destinationUri = destinationUri
            MethodRecorder.o(1128)
            val result = ResultResponse(false)
            // 调用enqueue开始下载，返回downloadId为下载任务的标识
            val downloadId = try {
                ValvaLorManager.enqueue(request)
            } catch (e: Exception) {
                MethodRecorder.i(9043)
                result.error = e
                MethodRecorder.o(9043)
                0L
            }
            MethodRecorder.i(2)
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug("Download1TaskDispatchHandler", "realAddTaskToSDK result:$downloadId")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2)
            // Only a positive id counts as a normal success.
            if (downloadId > 0L) {
                MethodRecorder.i(9037)
                result.isSuccess = true
                MethodRecorder.o(9037)
                MethodRecorder.i(9041)
                result.msg = downloadId.toString()
                MethodRecorder.o(9041)
            } else if (downloadId == -100L) {
                // 重复下载导致
                val superTask = ValvaLorManager.loadAllTasks()?.firstOrNull {
                    TextUtils.equals(id, DownloadTaskInfo.fromDatabase(it).getTaskId())
                }
                // For -100, an existing SDK record with the same task id is reused: its SDK taskId
                // becomes msg, so callers store that id and register refresh on it.
                if (superTask != null) {
                    MethodRecorder.i(9037)
                    result.isSuccess = true
                    MethodRecorder.o(9037)
                    MethodRecorder.i(9041)
                    result.msg = superTask.taskId.toString()
                    MethodRecorder.o(9041)
                } else {
                    MethodRecorder.i(9042)
                    // The text holds the id and the error, which is null unless enqueue threw. For
                    // example: "id: -100 failed to enqueue task : null".
                    val errorMsg = "id: $downloadId failed to enqueue task : ${result.error}"
                    MethodRecorder.o(9042)
                    MethodRecorder.i(9041)
                    result.msg = errorMsg
                    MethodRecorder.o(9041)
                }
            } else {
                // Reached for 0, including the exception case, and for any negative id other than
                // -100.
                MethodRecorder.i(9042)
                val errorMsg = "id: $downloadId failed to enqueue task : ${result.error}"
                MethodRecorder.o(9042)
                MethodRecorder.i(9041)
                result.msg = errorMsg
                MethodRecorder.o(9041)
            }
            MethodRecorder.o(9075)
            MethodRecorder.o(9068)
            return result
        }

        /**
         * Finds the SDK record whose derived task id matches the given task. It resumes that
         * record only when its status is "failed", "paused" or "waiting". With no match, or any
         * other status, nothing happens.
         */
        @JvmStatic
        fun resumeTask(task: DownloadTaskInfo) {
            if (Strings.isRecordingEnabled(9069, 2)) {
                try {
                    Logger2.debug("Download1TaskDispatchHandler", "resumeTask " + task.getTitle() + " check")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2)
            val allTasks = ValvaLorManager.loadAllTasks()
            val superTask = allTasks?.firstOrNull {
                TextUtils.equals(task.getTaskId(), DownloadTaskInfo.fromDatabase(it).getTaskId())
            }
            if (superTask != null) {
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug("Download1TaskDispatchHandler", "resumeTask " + task.getTitle() + "  status:" + superTask.status)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                if (TextUtils.equals(superTask.status, "failed") || TextUtils.equals(superTask.status, "paused") || TextUtils.equals(superTask.status, "waiting")) {
                    MethodRecorder.i(2)
                    if (Logger2.isDebugEnabled()) {
                        try {
                            Logger2.debug("Download1TaskDispatchHandler", "resumeTask " + task.getTitle() + "  resumeTask real")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    MethodRecorder.o(2)
                    ValvaLorManager.resumeTask(superTask.taskId)
                }
            }
            MethodRecorder.o(9069)
        }
    }
}
