/*
 * Runs a foreground download service that splits each task into byte-range fragments and streams
 * them in parallel into one preallocated local file. Intents reach onStartCommand, are posted to a
 * handler on a dedicated HandlerThread, and handleCommand maps each command to a
 * DownloadTaskAction wrapped by checkNetworkAndRun. download either parks a task in the shared
 * waitingQueue or registers it and goes through prepareDownload and startDownload, which load or
 * create fragments and submit them to ValvaLorManager.executor. Each fragment then runs
 * processFragment, downloadByRange and doOnSuccess, writing at its own offset and posting progress
 * and error messages to msgServiceHandler. The companion waitingQueue and ValvaLorManager's
 * activeTasks, parallelTasksByPackage and pendingTasks are shared state, and initHandlerThreads
 * must run before any message is sent.
 */
package com.mi.globalminusscreen.valvalor.service

import android.content.Intent
import android.os.Build
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants

import androidx.activity.MultiDeferredRunnable
import androidx.camera.camera2.internal.MultiRunnable
import androidx.constraintlayout.widget.MultiAdCallback
import androidx.room.util.performBlocking

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.DaoQueryAction
import com.mi.globalminusscreen.BaseApplication
import com.mi.globalminusscreen.picker.repository.cache.TaskRunnable
import com.xiaomi.downloader.connectivity.NetworkChange
import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.FragmentDao_Impl
import com.mi.globalminusscreen.valvalor.database.ValvaLorDatabase_Impl
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.mi.globalminusscreen.valvalor.database.Header
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import debug.DebugTools
import app.tracking.util.AbstractTrackingDecoder
import app.bridge.ListenerAdapter
import app.util4.Logger2
import coroutines.ValvaLorManager
import app.utils.CommonUtils
import app.util.AppUtils
import runner.FragmentRunner

import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.SocketTimeoutException
import java.util.concurrent.PriorityBlockingQueue

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Request
import okhttp3.internal.connection.RealCall

/**
 * Service instance holding the handler pair and the binder; most bookkeeping it touches lives in
 * the companion object and ValvaLorManager, so it is shared by every caller in the process.
 */
class DownloadService : ForegroundService() {
    /**
     * Receives command Intents from onStartCommand; it runs on the same looper as
     * msgServiceHandler, so commands and fragment messages are handled one at a time on one
     * thread.
     */
    @Volatile
    lateinit var cmdServiceHandler: DownloadServiceHandler
    /**
     * Target of what=3 (invalid file) and what=4 (exception) messages sent from fragment threads;
     * reading it before initHandlerThreads throws UninitializedPropertyAccessException.
     */
    @Volatile
    lateinit var msgServiceHandler: DownloadServiceHandler
    /**
     * Looper of the single HandlerThread; onDestroy quits it, after which sends to either handler
     * return false.
     */
    @Volatile
    lateinit var cmdServiceLooper: Looper
    val binder: DownloadBinder = DownloadBinder(this)

    companion object {
        private const val TAG = "ValvaLor-DownloadService"

        // Tasks not allowed to run yet. PriorityBlockingQueue with no comparator orders by
        // SuperTask's natural ordering for poll, but forEach, any and filter iterate in no
        // particular order.
        @JvmField
        val waitingQueue = PriorityBlockingQueue<SuperTask>()

        @JvmStatic
        fun registerTask(task: SuperTask) {
            MethodRecorder.i(1229)
            val runningTasks = ValvaLorManager.activeTasks
            synchronized(runningTasks) {
                if (!runningTasks.contains(task)) {
                    runningTasks.add(task)
                }
            }
            val tasksOfPackage = ValvaLorManager.parallelTasksByPackage.getOrPut(task.packageName) { ArrayList() }
            if (!tasksOfPackage.contains(task)) {
                tasksOfPackage.add(task)
            }
            // A task with priority level 100 puts running tasks of other packages into waiting
            if (task.priority == 100) {
                // The size is read once and getOrNull is used because this loop runs outside the
                // synchronized block, so the list may shrink while it is walked.
                val size = runningTasks.size
                for (index in 0 until size) {
                    val other = runningTasks.getOrNull(index)
                    if (other != null && other.packageName != task.packageName) {
                        other.status = "waiting"
                        for (fragment in other.cachedFragmentList) {
                            // Fragments that already settled after a pause are left alone; the
                            // others are asked to cancel after 100 ms with reason "waiting".
                            if (!fragment.isActionDoneAfterPaused()) {
                                fragment.cancelAfter(100L, "waiting")
                            }
                        }
                        Logger2.debug("ValvaLor", "waiting")
                        other.refreshUiProgress()
                    }
                }
            }
            MethodRecorder.o(1229)
        }

        @JvmStatic
        fun unregisterTask(task: SuperTask) {
            MethodRecorder.i(1230)
            ValvaLorManager.activeTasks.remove(task)
            val tasksByPackage = ValvaLorManager.parallelTasksByPackage
            val tasksOfPackage = tasksByPackage[task.packageName]
            if (tasksOfPackage != null) {
                tasksOfPackage.remove(task)
                if (tasksOfPackage.isEmpty()) {
                    tasksByPackage.remove(task.packageName)
                }
            }
            MethodRecorder.o(1230)
        }

        @JvmStatic
        fun refreshFragmentStatus(fragment: DownloadFragment, service: DownloadService, superTask: SuperTask) {
            MethodRecorder.i(1222)
            if (superTask.status != "failed") {
                if (System.currentTimeMillis() - superTask.lastCheckTime > 2000L) {
                    if (fragment.status == "downloading") {
                        if (Logger2.isDebugEnabled()) {
                            try {
                                Logger2.debug(TAG, "refresh downloading with check, fragmentId = ${fragment.fragmentId} status = ${fragment.status}, fragment.update()")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        fragment.updateFragment()
                    }
                    superTask.lastCheckTime = System.currentTimeMillis()
                }
            }

            // A failed task ignores further fragment reports, a waiting task only re-publishes its
            // current byte count as waiting, and any other status goes through refreshDownloading.
            when (superTask.status) {
                "failed" -> {
                    Logger2.debug(TAG, "receiving subsequent fragment failed message, ignore!")
                }

                "waiting" -> {
                    if (Logger2.isDebugEnabled()) {
                        try {
                            Logger2.warn(TAG, "receive fragment ${fragment.fragmentId} is still downloading in waiting status, might be a quick pause/resume case!")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    superTask.updateProgress(superTask.currentBytes, "waiting")
                }

                else -> {
                    service.refreshDownloading(superTask, fragment)
                }
            }
            MethodRecorder.o(1222)
        }

        @JvmStatic
        fun setFragmentError(task: SuperTask, fragment: DownloadFragment?, reason: Int) {
            MethodRecorder.i(1227)
            synchronized(task) {
                ValvaLorManager.db.runInTransaction(MultiDeferredRunnable(task, fragment, reason, 16))
            }
            MethodRecorder.o(1227)
        }

        @JvmStatic
        fun updateTasksForNetwork(service: DownloadService, curNetwork: Int) {
            MethodRecorder.i(1207)
            val listNoNetwork = ArrayList<SuperTask>()
            waitingQueue.forEach {
                if (it.status == "paused" && !it.pausedByUser) {
                    listNoNetwork.add(it)
                }
            }

            // network codes: 1 = wifi, 6 = mobile, 0 = none
            listNoNetwork.forEach {
                val lastNetworkType = it.lastNetworkType
                // Any pair not listed below, such as the same type twice or a code of -1, stays
                // NO_CHANGE. Example: last 1 and current 6 gives WIFI_2_MOBILE and lastNetworkType
                // becomes 6.
                var networkChange = NetworkChange.NO_CHANGE
                if (lastNetworkType == 1 && curNetwork == 6) {
                    networkChange = NetworkChange.WIFI_2_MOBILE
                } else if (lastNetworkType == 1 && curNetwork == 0) {
                    networkChange = NetworkChange.WIFI_2_NONE
                } else if (lastNetworkType == 6 && curNetwork == 1) {
                    networkChange = NetworkChange.MOBILE_2_WIFI
                } else if (lastNetworkType == 6 && curNetwork == 0) {
                    networkChange = NetworkChange.MOBILE_2_NONE
                } else if (lastNetworkType == 0 && curNetwork == 6) {
                    networkChange = NetworkChange.NONE_2_MOBILE
                } else if (lastNetworkType == 0 && curNetwork == 1) {
                    networkChange = NetworkChange.NONE_2_WIFI
                }
                it.networkChange = networkChange
                it.lastNetworkType = curNetwork
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, "lastNetworkType = wifi, networkChange = ${it.networkChange}")
                }
            }

            // Codes -1 and 0 are both treated as no network: waiting tasks are flipped to paused
            // and their UI refreshed instead of being resumed.
            if (curNetwork != -1 && curNetwork != 0) {
                // 检查并启动等待队列中的任务
                service.resumeTasksFromWaitingQueue()
            } else {
                val listWaiting = waitingQueue.filter { it.status == "waiting" }
                listWaiting.forEach {
                    it.status = "paused"
                    it.refreshUiProgress()
                }
            }
            MethodRecorder.o(1207)
        }

        @JvmStatic
        fun addToWaitingQueue(task: SuperTask) {
            MethodRecorder.i(1212)
            val isInQueue = waitingQueue.any { it.taskId == task.taskId }
            if (!isInQueue) {
                waitingQueue.offer(task)
            }
            MethodRecorder.o(1212)
        }

        @JvmStatic
        fun checkNetworkAndRun(
            task: SuperTask,
            currentNetwork: Int?,
            action: () -> Unit
        ) {
            MethodRecorder.i(1205)
            if (!task.hasEnoughSpace()) {
                Logger2.error(TAG, "not enough disk space!")
                task.fail(1007)
                task.refreshUiProgress(task.reason)
            } else {
                // A null argument makes this query the current network status code from the
                // application context.
                val curNetwork = currentNetwork ?: CommonUtils.getNetworkStatusCode(BaseApplication.getInstance())
                Logger2.debug(TAG, "curNetwork = $curNetwork, superTask.networkChange = ${task.networkChange}")
                if (curNetwork == 0) {
                    Logger2.error(TAG, "has no network!")
                } else {
                    action()
                }
            }
            MethodRecorder.o(1205)
        }

        @JvmStatic
        fun getTaskByIntent(intent: Intent?, from: String): SuperTask? {
            MethodRecorder.i(1204)
            val taskId = intent!!.getLongExtra("task_id", -1L)
            val task = try {
                ValvaLorManager.pendingTasks[taskId]
                    ?: ValvaLorManager.superTaskDao.liveDataById(taskId)
            } catch (e: Exception) {
                Logger2.error(TAG, "$from exception = ${e.message}")
                null
            }
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug(TAG, "getSuperTaskByTaskID case : $from $taskId  $task")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(1204)
            return task
        }

        @JvmStatic
        fun handleCommand(service: DownloadService, intent: Intent?) {
            MethodRecorder.i(1203)
            val type = intent?.getIntExtra("command_type", -1)
            when (type) {
                COMMAND.START.value -> {
                    val task = getTaskByIntent(intent, "START")
                    task?.let {
                        Logger2.debug(TAG, "START")
                        checkNetworkAndRun(it, null, DownloadTaskAction(service, it, 1))
                    }
                }

                COMMAND.RESUME.value -> {
                    val task = getTaskByIntent(intent, "RESUME")
                    task?.let {
                        // A task already working or deleted by the user ignores RESUME, so
                        // repeated resume taps don't start a second run.
                        if (it.working || it.deletedByUser) {
                            MethodRecorder.o(1203)
                            return
                        }
                        Logger2.debug(TAG, "RESUME")
                        // Mode 0 resumes with true whenever a network type has been recorded.
                        // resumeTask passes it on as download's isResume, so a task with no
                        // recorded network is prepared from scratch.
                        checkNetworkAndRun(it, null, DownloadTaskAction(service, it, 0))
                    }
                }

                COMMAND.PAUSE.value -> {
                    val task = getTaskByIntent(intent, "PAUSE")
                    task?.let {
                        Logger2.debug(TAG, "PAUSE")
                        checkNetworkAndRun(it, null, DownloadTaskAction(service, it, 2))
                    }
                }

                COMMAND.DELETE.value -> {
                    val task = getTaskByIntent(intent, "DELETE")
                    task?.let {
                        // If fragments are still running, the task is failed with 1008 and marked
                        // deletedByUser; processFragment's finally block then calls deleteTask
                        // once all fragments are done.
                        if (it.isAllFragmentsDone()) {
                            service.deleteTask(it, "command")
                        } else {
                            it.fail(1008)
                            it.deletedByUser = true
                        }
                        // The local file is removed in both branches, even while fragment threads
                        // may still hold it open.
                        val file = File(it.localFileUri.toString())
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(TAG, "DELETE with file ${file.exists()} ")
                        }
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                }

                COMMAND.BATCH_PAUSE.value -> {
                    val taskIds = intent?.getLongArrayExtra("task_ids")
                    if (taskIds != null) {
                        try {
                            // The transaction receives this holder and may fill its element; only
                            // if it does is that task's progress re-published as paused.
                            val pausedTask = Ref.ObjectRef<SuperTask?>()
                            ValvaLorManager.db.runInTransaction(TaskRunnable(12, taskIds, pausedTask))
                            val element = pausedTask.element
                            element?.updateProgress(element.currentBytes, "paused")
                        } catch (e: Exception) {
                            Logger2.error(TAG, "batch pause exception = ${e.message}")
                        }
                    }
                }

                COMMAND.BATCH_RESUME.value -> {
                    val taskIds = intent?.getLongArrayExtra("task_ids")
                    if (taskIds != null) {
                        try {
                            val superTasks = ArrayList<SuperTask>()
                            // All tasks are looked up and marked working before any is started; an
                            // exception from one lookup abandons the whole batch, including tasks
                            // already marked.
                            taskIds.forEach { taskId ->
                                val superTask = ValvaLorManager.pendingTasks[taskId]
                                    ?: ValvaLorManager.superTaskDao.liveDataById(taskId)
                                if (superTask != null) {
                                    superTask.working = true
                                    superTasks.add(superTask)
                                }
                            }
                            superTasks.forEach { task ->
                                checkNetworkAndRun(task, null, DownloadTaskAction(service, task, 3))
                            }
                        } catch (e: Exception) {
                            Logger2.error(TAG, "batch resume exception = ${e.message}")
                        }
                    }
                }

                COMMAND.BATCH_DELETE.value -> {
                    val taskIds = intent?.getLongArrayExtra("task_ids")
                    if (taskIds != null) {
                        try {
                            taskIds.forEach { taskId ->
                                val superTask = ValvaLorManager.pendingTasks[taskId]
                                    ?: ValvaLorManager.superTaskDao.liveDataById(taskId)
                                superTask?.let {
                                    service.deleteTask(it, "batch_command")
                                }
                            }
                        } catch (e: Exception) {
                            Logger2.error(TAG, "batch delete exception = ${e.message}")
                        }
                    }
                }

                //网络重连，需要重新下载链接网络的任务
                COMMAND.RESUME_BY_RECONNECT.value -> {
                    // Same as BATCH_RESUME except that each task runs DownloadTaskAction with mode
                    // 4.
                    val taskIds = intent?.getLongArrayExtra("task_ids")
                    if (taskIds != null) {
                        try {
                            val superTasks = ArrayList<SuperTask>()
                            taskIds.forEach { taskId ->
                                val superTask = ValvaLorManager.pendingTasks[taskId]
                                    ?: ValvaLorManager.superTaskDao.liveDataById(taskId)
                                if (superTask != null) {
                                    superTask.working = true
                                    superTasks.add(superTask)
                                }
                            }
                            superTasks.forEach { task ->
                                checkNetworkAndRun(task, null, DownloadTaskAction(service, task, 4))
                            }
                        } catch (e: Exception) {
                            Logger2.error(TAG, "batch resume exception = ${e.message}")
                        }
                    }
                }

                COMMAND.NETWORK_CHANGED.value -> {
                    try {
                        service.onNetworkStateChange()
                    } catch (e: Exception) {
                        Logger2.error(TAG, "onNetworkChanged = ${e.message}")
                    }
                }
            }
            MethodRecorder.o(1203)
        }

        @JvmStatic
        fun logFragmentException(service: DownloadService, exception: Exception, fragment: DownloadFragment?) {
            MethodRecorder.i(1224)
            if (Logger2.isDebugEnabled()) {
                val exceptionName = exception.javaClass.simpleName
                val exceptionMsg = exception.message
                val networkType = when (CommonUtils.getNetworkStatusCode(BaseApplication.getInstance())) {
                    1 -> "NETWORK_TYPE_WIFI"
                    6 -> "NETWORK_TYPE_MOBILE"
                    else -> "NETWORK_TYPE_NONE"
                }
                Logger2.error(TAG, "exception! $exceptionName-$exceptionMsg  networkType = $networkType , fragmentId = ${fragment?.fragmentId}")
                exception.printStackTrace()
            }
            MethodRecorder.o(1224)
        }
    }

    /**
     * Starts fragments 1 up to min(fragment count, threadCount); fragment 0 is the one that called
     * this from downloadByRange. Example: 6 fragments and threadCount 3 submit indices 1 and 2;
     * the rest are started later by onFragmentFinished.
     */
    fun startExtraFragments(task: SuperTask) {
        MethodRecorder.i(1217)
        if (task.cachedFragmentList.size <= 1) {
            MethodRecorder.o(1217)
            return
        }
        var totalCount = task.cachedFragmentList.size
        val numThreads = task.threadCount
        if (totalCount > numThreads) {
            totalCount = numThreads
        }
        task.cachedFragmentList.subList(1, totalCount).forEach { fragment ->
            ValvaLorManager.executor.submit(DownloadTaskRunnable(fragment, this, task))
        }
        MethodRecorder.o(1217)
    }

    /**
     * Tears a task down in order: forget it in memory, unregister it, cancel every fragment, then
     * delete its database rows. Database or cancel errors are only logged, and the remaining
     * cleanup still runs.
     */
    fun deleteTask(task: SuperTask?, from: String) {
        MethodRecorder.i(1210)
        task?.let {
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.info(TAG, "deleteTask! title = ${it.title}, packageName = ${it.packageName}, from = $from")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            ValvaLorManager.pendingTasks.remove(it.taskId)
            unregisterTask(it)
            try {
                for (fragment in it.cachedFragmentList) {
                    DownloadFragment.cancelNow(fragment, "delete")
                }
                val superTaskDao = ValvaLorManager.superTaskDao
                performBlocking(superTaskDao.first as ValvaLorDatabase_Impl, false, true, DaoQueryAction(it.taskId, 15))
            } catch (e: Exception) {
                Logger2.error(TAG, "deleteTask exception = ${e.message}")
            }

            ValvaLorManager.refreshListeners.remove(it.taskId)
            val isInWaitingQueue = waitingQueue.remove(it)
            // The queue is resumed when the task held a running slot, meaning it was not queued
            // and not finished, or when it failed. Example: a downloading task not in the queue
            // triggers a resume, a queued waiting task does not.
            val isTaskDone = it.status == "successful" || it.status == "failed"
            if (!isInWaitingQueue && !isTaskDone || it.status == "failed") {
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug(TAG, "deleteTask! title = ${it.title}, packageName = ${it.packageName}, runningTaskCount = ${ValvaLorManager.activeCount}")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                resumeTasksFromWaitingQueue()
            }

            if (ValvaLorManager.activeCount == 0) {
                Logger2.info("ValvaLor-ForegroundService", "stop foreground service: DownloadService, Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}")
            }
        }
        MethodRecorder.o(1210)
    }

    /**
     * Streams the response body into the file starting at fragment.currentPosition. Here
     * errorCount holds the bytes written since the last progress message, and lastModifyTimeStamp
     * holds the time of that message.
     */
    fun doOnSuccess(task: SuperTask, fragment: DownloadFragment, inputStream: InputStream, outputStream: RandomAccessFile) {
        MethodRecorder.i(1218)
        Logger2.info(TAG, "doOnSuccess thread:${Thread.currentThread().name} fragmentId = ${fragment.fragmentId}")

        // A fragment stopped before streaming began writes nothing and returns.
        if (!fragment.isStopped) {
            if (task.status == "connecting") {
                task.status = "downloading"
            }

            val buffer = ByteArray(8192)
            try {
                outputStream.seek(fragment.currentPosition)
            } catch (e: Exception) {
                if (task.status != "failed") {
                    task.stopFragments()
                    task.reportFileError()
                }
            }

            // Makes downloadedBytes cover at least the bytes already on disk: start 1000,
            // currentPosition 5000 and downloadedBytes 3000 become 4000.
            if (fragment.downloadedBytes < fragment.currentPosition - fragment.startPosition) {
                fragment.downloadedBytes = fragment.currentPosition - fragment.startPosition
            }

            var len = inputStream.read(buffer)
            fragment.errorCount = 0
            // Backdating by 350 ms makes the first chunk exceed the 300 ms window at once, so a
            // progress message follows the first write.
            fragment.lastModifyTimeStamp = System.currentTimeMillis() - 350
            // The loop ends at end of stream (read returns -1), when the fragment is stopped, or
            // once currentPosition passes endPosition; endPosition is inclusive, hence the strict
            // comparison.
            while (len > 0) {
                // If the task's local file is no longer valid, a what=3 message for this fragment
                // goes to the message handler, and reading stops before the chunk just read is written.
                if (!task.validFile) {
                    val message = Message.obtain()
                    message.what = 3
                    message.obj = InvalidFileMsg(this, fragment)
                    msgServiceHandler.sendMessage(message)
                    break
                }

                outputStream.write(buffer, 0, len)
                fragment.currentPosition += len
                fragment.downloadedBytes += len
                if (fragment.isStopped || fragment.currentPosition > fragment.endPosition) {
                    break
                }

                fragment.errorCount += len

                // report progress at most every 300 ms unless more than 1 MB is pending
                if (System.currentTimeMillis() - fragment.lastModifyTimeStamp > 300L || fragment.errorCount > 1048576) {
                    ProgressMsg(this, task, fragment, fragment.errorCount).send(1)
                    fragment.lastModifyTimeStamp = System.currentTimeMillis()
                    fragment.errorCount = 0
                }
                len = inputStream.read(buffer)
            }
        }
        MethodRecorder.o(1218)
    }

    /**
     * Synchronized on the service, the same monitor as resumeTasksFromWaitingQueue, so starting a
     * task and draining the queue never run at the same time on one instance.
     */
    @Synchronized
    fun download(task: SuperTask, isResume: Boolean) {
        MethodRecorder.i(1211)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug(TAG, "download, downloading with valvaLor! title = ${task.title}, url = ${task.uri}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Registered in pendingTasks before the capacity check, so id lookups from commands find
        // the task even while it is only waiting.
        ValvaLorManager.pendingTasks[task.taskId] = task
        task.restart()
        if (!ValvaLorManager.canStartDownload(task)) {
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug(TAG, "runningTaskCount = ${ValvaLorManager.activeCount}, waiting in the Queue!")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            task.status = "waiting"
            addToWaitingQueue(task)
            task.refreshUiProgress()
        } else {
            task.status = "connecting"
            task.refreshUiProgress()
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug(TAG, "runningTaskCount = ${ValvaLorManager.activeCount}, start Downloading!")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            registerTask(task)
            // A resume goes straight to startDownload and skips prepareDownload, so the existing
            // file is neither recreated nor preallocated again.
            if (isResume) {
                startDownload(task, true)
            } else {
                val curNetwork = CommonUtils.getNetworkStatusCode(BaseApplication.getInstance())
                // The network type is only recorded when none is known yet (0 or -1), so a later
                // change can be compared against it.
                if (task.lastNetworkType == 0 || task.lastNetworkType == -1) {
                    task.lastNetworkType = curNetwork
                    task.networkChange = NetworkChange.NO_CHANGE
                }
                // When totalBytes is 1024 or less, the task goes through AppUtils' range probe first.
                // It is given prepareDownload to continue and a waiting-queue handler
                // for a failed task.
                if (task.totalBytes <= 1024L) {
                    AppUtils.enqueueTaskRequest(
                        task,
                        this::prepareDownload,
                        { failedTask: SuperTask -> handleWaitingQueueAfterPause(failedTask, false) }
                    )
                } else {
                    prepareDownload(task)
                }
            }
        }
        MethodRecorder.o(1211)
    }

    /**
     * Every normal path returns from inside the try; the exception value below exists only when
     * the try threw. Already-complete fragments and tasks paused by the user return at once
     * without a request.
     */
    fun downloadByRange(task: SuperTask, fragment: DownloadFragment, isResume: Boolean) {
        MethodRecorder.i(1216)
        if (fragment.currentPosition >= fragment.endPosition) {
            MethodRecorder.o(1216)
            return
        }
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug(
                    TAG,
                    "threadId = ${Thread.currentThread().id}" +
                            ", fragment  ${fragment.fragmentId}" +
                            ":${fragment.currentPosition}-${fragment.endPosition}-${fragment.isLoggingEnabled}"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (task.pausedByUser) {
            MethodRecorder.o(1216)
            return
        }

        val startTime = System.currentTimeMillis()
        var reuseStream = false

        val exception: Exception = try {
            if (isResume) {
                reuseStream = false
                // On resume, an open stream is reused only when no cancel was requested and the
                // network type has not changed; doOnSuccess then continues from currentPosition
                // without a new HTTP request.
                if (fragment.inputStream != null && !fragment.cancelRequested && task.isNetworkUnchanged()) {
                    reuseStream = true
                    doOnSuccess(task, fragment, fragment.inputStream!!, fragment.randomAccessFile!!)
                    if (Logger2.isDebugEnabled()) {
                        try {
                            Logger2.debug(TAG, "resume with same inputStream! fragmentId = ${fragment.fragmentId}")
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                    MethodRecorder.o(1216)
                    return
                }
            }

            reuseStream = false
            val reason = task.reason
            // Reason 1008, the one DELETE sets on an unfinished task, is cleared before a new
            // request.
            if (reason == 1008) {
                task.reason = null
            }

            if (task.status == "paused") {
                task.status = "connecting"
                task.refreshUiProgress()
            }

            var url = task.uri!!
            // With several source hosts, a fragment first gets its list position as host index;
            // the error path below increments that index, so a retry asks getUriForHost for
            // another host.
            if (task.hasMultiSourceHosts()) {
                val indexHost = fragment.index
                if (indexHost < 0) {
                    fragment.index = task.cachedFragmentList.indexOf(fragment)
                }
                url = task.getUriForHost(fragment.index)
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, "fragment with fragmentId = ${fragment.fragmentId} url: $url")
                }
            }

            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            requestBuilder.addHeader("Connection", "keep-alive")

            // The range is inclusive: currentPosition 4096 and endPosition 8191 send
            // "bytes=4096-8191", asking for 4096 bytes.
            if (task.isRangeSupported) {
                requestBuilder.addHeader("range", "bytes=${fragment.currentPosition}-${fragment.endPosition}")
            }

            // Extra headers come from the database; if loading them fails, the request is sent
            // without them.
            try {
                val headerDao = ValvaLorManager.downloadDao
                val headers = performBlocking(headerDao.database as ValvaLorDatabase_Impl, true, false, DaoQueryAction(task.taskId, 14)) as List<Header>?
                headers?.let {
                    for (header in it) {
                        requestBuilder.addHeader(header.header, header.value)
                    }
                }
            } catch (e2: Exception) {
                Logger2.error(TAG, "add headers exception = ${e2.message}")
            }

            requestBuilder.tag(Any::class.java, "")
            val request = requestBuilder.build()
            val call: Call = androidx.camera.core.impl.utils.executor.createHttpClient(fragment.isLoggingEnabled, ListenerAdapter(task, 13)).newCall(request)
            // State is reset just before execute; the call is kept on the fragment so it is
            // reachable from outside this thread, and initialPosition marks where this attempt
            // began.
            fragment.cancelRequested = false
            fragment.pauseRequested = false
            fragment.status = "downloading"
            fragment.startTimeMillis = SystemClock.uptimeMillis()
            fragment.initialPosition = fragment.currentPosition
            fragment.call = call as RealCall
            val response = call.execute()
            if (response.isSuccessful) {
                // The other fragments are started only after the first fragment gets a successful
                // response.
                if (fragment == task.cachedFragmentList.getOrNull(0)) {
                    startExtraFragments(task)
                }
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, "threadId = ${Thread.currentThread().id}, fragment with fragmentId = ${fragment.fragmentId}, get response!")
                }
                //打开输入输出流，将数据读取到本地
                val responseBody = response.body!!.byteStream()
                val file = File(task.getDefaultStorageFileUri2())
                // Mode "rwd" writes each content update synchronously to storage. Both streams are
                // stored on the fragment so a quick resume can reuse them.
                val randomAccessFile = RandomAccessFile(file, "rwd")

                fragment.inputStream = responseBody
                fragment.randomAccessFile = randomAccessFile

                doOnSuccess(task, fragment, responseBody, randomAccessFile)
                MethodRecorder.o(1216)
                return
            }

            // Any unsuccessful code other than 416 closes the response and reports error 1002 for
            // this fragment; no retry is scheduled here.
            if (response.code != 416) {
                Logger2.error(TAG, "threadId = ${Thread.currentThread().id}, fragmentId = ${fragment.fragmentId}, response code = ${response.code}")
                response.close()
                setFragmentError(task, fragment, 1002)
                MethodRecorder.o(1216)
                return
            }

            // 416: the requested range can't be served, the file is prepared again
            ValvaLorManager.db.runInTransaction(TaskActionRunnable(TaskActionRunnable.DELETE_TASK, task))
            AppUtils.handleRangeSupport(task)
            prepareDownload(task)
            Logger2.warn(
                TAG,
                "threadId = ${Thread.currentThread().id}, fragmentId = ${fragment.fragmentId}" +
                        ", wrong range ${fragment.startPosition}-${fragment.endPosition} "
            )
            MethodRecorder.o(1216)
            return
        } catch (e2: Exception) {
            e2
        }

        // A task put into waiting status (for example by a priority-100 task in registerTask) ends
        // here quietly, without an error message or retry.
        if (task.isWaiting) {
            MethodRecorder.o(1216)
            return
        }
        val fragmentId = fragment.fragmentId
        val exceptionName = exception.javaClass.simpleName
        val cost = System.currentTimeMillis() - startTime
        Logger2.info(TAG, "downloadByRange $fragmentId  reuseStream-$reuseStream  $exceptionName ${cost}ms")

        // Waiting one second before the retry logic slows down a retry loop against a failing
        // server; stopped fragments skip the wait.
        if (!fragment.isStopped) {
            Thread.sleep(1000L)
        }
        // on a timeout or a matching exception, switch the client and the host before retrying
        fragment.pauseRequested = exception is SocketTimeoutException
        if (fragment.pauseRequested || AbstractTrackingDecoder.isProtocolError(exception)) {
            fragment.isLoggingEnabled = !fragment.isLoggingEnabled
            fragment.index++
        }
        // The stream is closed and cleared so the next resume can't reuse a broken connection;
        // retryCount counts these failures.
        fragment.inputStream?.let {
            app.bridge.CommonUtils.closeQuietly(it)
        }
        fragment.retryCount++
        fragment.inputStream = null
        val message = Message.obtain()
        message.what = 4
        message.obj = ExceptionMsg(this, task, fragment, exception)
        msgServiceHandler.sendMessage(message)
        // 发生了异常，判断异常原因是否和网络相关
        if (!fragment.isStopped && !task.pausedByUser) {
            val canRetry = if (!task.pausedByUser) {
                val allowedOverMetered = task.allowedOverMetered
                val networkType = CommonUtils.getNetworkStatusCode(BaseApplication.getInstance())
                // A retry needs a network: code 0 never qualifies, wifi (1) always does, and
                // mobile only when the task allows metered use. Example: mobile with
                // allowedOverMetered false gives no retry here.
                val networkAllowed = if (networkType == 0) false else networkType == 1 || allowedOverMetered
                networkAllowed && (task.status == "paused" || task.status == "connecting" || task.status == "downloading")
            } else {
                false
            }
            // Errors classified as network errors are not retried here. When the fragment already
            // succeeded, null is passed, so onFragmentFinished starts the other unfinished
            // fragments instead.
            if (canRetry && !AbstractTrackingDecoder.isNetworkError(exception)) {
                val startFragment = if (fragment.status == "successful") {
                    null
                } else {
                    fragment
                }
                onFragmentFinished(task, startFragment)
            }
        }
        MethodRecorder.o(1216)
    }

    /**
     * Given a fragment, it settles that fragment if needed and runs it again at once on the
     * calling thread through processFragment. Given null, it submits every pending, paused or
     * failed fragment; processFragment's claim stops any fragment from running twice.
     */
    fun onFragmentFinished(task: SuperTask, fragmentFailure: DownloadFragment?) {
        MethodRecorder.i(1219)
        if (fragmentFailure != null) {
            if (!fragmentFailure.isActionDoneAfterPaused()) {
                fragmentFailure.finishDownload()
            }
            processFragment(task, fragmentFailure, false)
            MethodRecorder.o(1219)
            return
        }
        task.cachedFragmentList.forEach {
            if (it.status == "pending" || it.status == "paused" || it.status == "failed") {
                ValvaLorManager.executor.submit(DownloadTaskRunnable(this, task, it))
            }
        }
        MethodRecorder.o(1219)
    }

    /**
     * Both handlers share one new HandlerThread and differ only in the third constructor argument.
     * Calling this again replaces both handlers and the looper field; the old looper is not quit
     * here.
     */
    fun initHandlerThreads() {
        MethodRecorder.i(1202)
        val thread = HandlerThread("DownloadService")
        thread.start()
        cmdServiceLooper = thread.looper
        cmdServiceHandler = DownloadServiceHandler(this, cmdServiceLooper, 0)
        msgServiceHandler = DownloadServiceHandler(this, cmdServiceLooper, 1)
        MethodRecorder.o(1202)
    }

    override fun onBind(intent: Intent): IBinder {
        MethodRecorder.i(1199)
        Logger2.info(TAG, "onBind")
        MethodRecorder.o(1199)
        return binder
    }

    /**
     * Handlers are created here so that onStartCommand, which follows onCreate, always finds them
     * initialized.
     */
    override fun onCreate() {
        EventRecorder.recordUserEvent(3, "com/mi/globalminusscreen/valvalor/service/DownloadService", "onCreate")
        MethodRecorder.i(1200)
        LifeCycleRecorder.onTraceBegin(3, "com/mi/globalminusscreen/valvalor/service/DownloadService", "onCreate")
        super.onCreate()
        DebugTools.initDebug(this)
        Logger2.info(TAG, "DownloadService onCreate!")
        initHandlerThreads()
        LifeCycleRecorder.onTraceEnd(3, "com/mi/globalminusscreen/valvalor/service/DownloadService", "onCreate")
        MethodRecorder.o(1200)
    }

    /**
     * quitSafely lets messages already due be handled and drops later ones. Running bookkeeping is
     * cleared and every fragment of every pending task is cancelled, but waitingQueue and
     * pendingTasks are left as they are here.
     */
    override fun onDestroy() {
        EventRecorder.recordUserEvent(3, "com/mi/globalminusscreen/valvalor/service/DownloadService", "onDestroy")
        MethodRecorder.i(1232)
        LifeCycleRecorder.onTraceBegin(3, "com/mi/globalminusscreen/valvalor/service/DownloadService", "onDestroy")
        Logger2.info("ValvaLor-ForegroundService", "stop foreground service: DownloadService, Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}")
        cmdServiceLooper.quitSafely()
        ValvaLorManager.activeTasks.clear()
        ValvaLorManager.parallelTasksByPackage.clear()
        // Clean up all downloads when the service is being destroyed
        ValvaLorManager.pendingTasks.values.forEach { task ->
            task.cachedFragmentList.forEach { fragment ->
                DownloadFragment.cancelNow(fragment, "destroy")
            }
        }
        Logger2.debug(TAG, "onDestroy")
        LifeCycleRecorder.onTraceEnd(3, "com/mi/globalminusscreen/valvalor/service/DownloadService", "onDestroy")
        MethodRecorder.o(1232)
    }

    /**
     * The Intent itself is the message payload; if the send fails because the looper has quit, the
     * handlers are rebuilt and the send is tried once more. START_NOT_STICKY keeps the system from
     * recreating the service with a null intent after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        EventRecorder.recordUserEvent(3, "com/mi/globalminusscreen/valvalor/service/DownloadService", "onStartCommand")
        MethodRecorder.i(1201)
        LifeCycleRecorder.onTraceBegin(3, "com/mi/globalminusscreen/valvalor/service/DownloadService", "onStartCommand")
        Logger2.info(TAG, "DownloadService onStartCommand!")
        DebugTools.initDebug(this)
        val msg = cmdServiceHandler.obtainMessage()
        msg.obj = intent
        if (!cmdServiceHandler.sendMessage(msg)) {
            initHandlerThreads()
            cmdServiceHandler.sendMessage(msg)
        }
        LifeCycleRecorder.onTraceEnd(3, "com/mi/globalminusscreen/valvalor/service/DownloadService", "onStartCommand")
        MethodRecorder.o(1201)
        return START_NOT_STICKY
    }

    /**
     * Called by the platform when the foreground service's time limit for its type is reached; the
     * service stops itself instead of waiting to be stopped.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        MethodRecorder.i(1233)
        super.onTimeout(startId, fgsType)
        Logger2.debug("DownloadService", "dataSync foreground service timeout reached")
        this.stopSelf()
        MethodRecorder.o(1233)
    }

    /**
     * A task paused without user action is always queued. Otherwise it is queued only when no
     * allowed network exists or when allowedOverMetered is true: a user-paused task on wifi with
     * false is not queued, and the same task with no network is.
     */
    fun handleWaitingQueueAfterPause(task: SuperTask, allowedOverMetered: Boolean) {
        MethodRecorder.i(1226)
        val isInWaitingQueue = waitingQueue.any { it.taskId == task.taskId }
        if (!isInWaitingQueue) {
            var shouldEnqueue = true
            if (!task.isPaused || task.pausedByUser) {
                val taskAllowsMetered = task.allowedOverMetered
                val networkType = CommonUtils.getNetworkStatusCode(BaseApplication.getInstance())
                val networkAllowed = if (networkType == 0) false else networkType == 1 || taskAllowsMetered
                if (networkAllowed && !allowedOverMetered) {
                    shouldEnqueue = false
                }
            }
            if (shouldEnqueue) {
                waitingQueue.offer(task)
                Logger2.debug(TAG, "handleWaitingQueueAfterPause runningTaskCount = ${ValvaLorManager.activeCount}")
            }
        }
        // A user pause frees a running slot, so the queue is drained at once.
        if (task.pausedByUser) {
            resumeTasksFromWaitingQueue()
        }
        MethodRecorder.o(1226)
    }

    /**
     * Posts a MultiAdCallback message whose first argument differs for wifi, mobile and anything
     * else; only the last case is delayed, by 2000 ms.
     */
    fun onNetworkStateChange() {
        MethodRecorder.i(1206)
        val networkType = CommonUtils.getNetworkStatusCode(BaseApplication.getInstance())
        if (Logger2.isDebugEnabled()) {
            val networkName = when (networkType) {
                1 -> "NETWORK_TYPE_WIFI"
                6 -> "NETWORK_TYPE_MOBILE"
                else -> "NETWORK_TYPE_NONE"
            }
            Logger2.info(TAG, "onNetWorkStateChange >>> : $networkName")
        }
        when (networkType) {
            1 -> MultiAdCallback(this, 5, 4).sendServiceMessage(null)
            6 -> MultiAdCallback(this, 6, 4).sendServiceMessage(null)
            else -> MultiAdCallback(this, 7, 4).sendServiceMessage(2000L)
        }
        MethodRecorder.o(1206)
    }

    /**
     * Creates the file if needed and sets its length to totalBytes before any fragment writes at
     * an offset. Errors from creating or opening the file propagate to the caller; errors from
     * preallocation are only logged.
     */
    fun prepareDownload(task: SuperTask) {
        MethodRecorder.i(1213)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "prepareDownload, packageName = ${task.packageName}, mTotal = ${task.totalBytes}")
        }
        val file = File(task.getDefaultStorageFileUri2())
        if (!file.exists()) {
            file.createNewFile()
        }
        val randomAccessFile = RandomAccessFile(file, "rwd")
        try {
            randomAccessFile.setLength(task.totalBytes)
            // pre-allocate the file, falling back to ftruncate where fallocate is unsupported
            val length = randomAccessFile.length()
            try {
                // posix_fallocate reserves blocks for the whole length, so a full disk shows up
                // here instead of halfway through writing.
                Os.posix_fallocate(randomAccessFile.fd, 0L, length)
            } catch (e: Throwable) {
                if (e is ErrnoException) {
                    val errno = e.errno
                    // Only ENOSYS and ENOTSUP fall back to ftruncate. Other errno values are just
                    // logged.
                    if (errno == OsConstants.ENOSYS || errno == OsConstants.ENOTSUP) {
                        Logger2.warn("ValvaLor", "fallocate() not supported; falling back to ftruncate()")
                        try {
                            Os.ftruncate(randomAccessFile.fd, length)
                        } catch (e2: Throwable) {
                            Logger2.error("ValvaLor", "It can't pre-allocate length($length) on the sdk version(${Build.VERSION.SDK_INT}), because of ${e2.message}")
                        }
                    } else {
                        Logger2.error("ValvaLor", "It can't pre-allocate length($length) on the sdk version(${Build.VERSION.SDK_INT}), because of ${e.message}")
                    }
                } else {
                    Logger2.error("ValvaLor", "It can't pre-allocate length($length) on the sdk version(${Build.VERSION.SDK_INT}), because of ${e.message}")
                }
            }
        } finally {
            // The handle is closed before startDownload; each fragment later opens its own
            // RandomAccessFile on the same path.
            randomAccessFile.close()
        }
        startDownload(task, false)
        MethodRecorder.o(1213)
    }

    /**
     * Runs one attempt of a fragment and then, in its finally block, settles the fragment and
     * moves the task on. A waiting task returns before the claim, so its fragments stay free to
     * claim.
     */
    fun processFragment(task: SuperTask, fragment: DownloadFragment, isResume: Boolean) {
        MethodRecorder.i(1215)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug(TAG, "process fragmentId = ${fragment.fragmentId}, isResume = $isResume")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (task.isWaiting) {
            MethodRecorder.o(1215)
            return
        }
        // Claiming the settled flag (actionDoneAfterPaused, set again by finishDownload) under the
        // fragment lock lets only one caller run a fragment. Finished or unclaimed fragments
        // return without any cleanup.
        val ready = synchronized(fragment) {
            if (!fragment.finished && fragment.actionDoneAfterPaused) {
                fragment.actionDoneAfterPaused = false
                fragment.cancelRequested = false
                true
            } else {
                false
            }
        }
        if (!ready) {
            MethodRecorder.o(1215)
            return
        }
        // Any coroutine job left from an earlier attempt is cancelled so two attempts of one
        // fragment can't overlap.
        fragment.status = "waiting"
        val job = fragment.job
        if (job != null) {
            job.cancel(null)
            fragment.job = null
        }
        try {
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.info(TAG, "process, downloadByRange, begin")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            downloadByRange(task, fragment, isResume)
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.info(TAG, "process, downloadByRange, end")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "fragmentId ${fragment.fragmentId} uncaught exception: ${e.message}")
        } finally {
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.info(TAG, "process, downloadByRange, finally")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // finishDownload runs even after an exception, so the fragment can be claimed again by
            // the next retry.
            fragment.finishDownload()

            // When the last fragment ends: a deleted task is removed, a task the user paused and
            // asked to resume meanwhile (working set by resumeTask) is restarted with isResume
            // true, and paused or waiting tasks go back to queue handling.
            if (task.isAllFragmentsDone()) {
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.info(TAG, "process, superTask.allFragmentDone() = true")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                unregisterTask(task)
                if (task.deletedByUser) {
                    deleteTask(task, "thread")
                } else if (task.pausedByUser && task.working) {
                    download(task, true)
                }
                if (task.isPaused) {
                    handleWaitingQueueAfterPause(task, false)
                } else if (task.isWaiting) {
                    addToWaitingQueue(task)
                    ProgressMsg(this, task, fragment, -1).send(2)
                }
            }

            // A successful fragment starts any still-unfinished fragments through
            // onFragmentFinished and posts a what=2 progress message.
            if (fragment.isSuccessful()) {
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.info(TAG, "process, fragment.isSuccessFul()")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (fragment.isSuccessful()) {
                    onFragmentFinished(task, null)
                    ProgressMsg(this, task, fragment, -1).send(2)
                } else {
                    onFragmentFinished(task, fragment)
                }
            }
            MethodRecorder.o(1215)
        }
    }

    /**
     * Runs the progress transaction while holding the task's monitor, sharing the lock with
     * setFragmentError.
     */
    fun refreshDownloading(task: SuperTask, fragment: DownloadFragment) {
        MethodRecorder.i(1223)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug(TAG, "refreshDownloading, fragmentId = ${fragment.fragmentId} status = ${fragment.status}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        synchronized(task) {
            ValvaLorManager.db.runInTransaction(DownloadTaskRunnable(task, fragment, this))
        }
        MethodRecorder.o(1223)
    }

    /**
     * A resume only proceeds when every fragment has settled after its pause. Unsettled fragments
     * get a cancel after 500 ms unless one is already requested; the method then sets working and
     * returns, and processFragment restarts the task once the last fragment ends.
     */
    fun resumeTask(task: SuperTask?, isNetworkChanged: Boolean) {
        MethodRecorder.i(1208)
        if (task != null) {
            for (fragment in task.cachedFragmentList) {
                if (!fragment.isActionDoneAfterPaused()) {
                    if (!fragment.cancelRequested) {
                        fragment.cancelAfter(500L, "resume")
                        Logger2.info(TAG, "fragment ${fragment.fragmentId} is not done yet ")
                    }
                }
                if (!fragment.isActionDoneAfterPaused()) {
                    Logger2.warn(TAG, "Resume too quick! Pause action was NOT done yet.")
                    task.working = true
                    MethodRecorder.o(1208)
                    return
                }
            }
            // The queued entry is removed by taskId before download, which may queue the task
            // again if there is no capacity.
            val queuedTask = waitingQueue.firstOrNull { it.taskId == task.taskId }
            if (queuedTask != null) {
                waitingQueue.remove(queuedTask)
            }
            download(task, isNetworkChanged)
        }
        MethodRecorder.o(1208)
    }

    /**
     * Drains the queue in priority order while capacity allows. Tasks that can't start yet are
     * kept in tmp and re-added after the loop, so one blocked task does not stop lower ones from
     * being tried.
     */
    @Synchronized
    fun resumeTasksFromWaitingQueue() {
        MethodRecorder.i(1228)
        // at most 4 running tasks and 2 packages at a time
        if (ValvaLorManager.activeCount < 4 && waitingQueue.isNotEmpty()) {
            // Nothing is resumed while ValvaLorManager reports a finished task.
            if (ValvaLorManager.hasFinishedTask()) {
                MethodRecorder.o(1228)
                return
            }
            try {
                val tmp = arrayListOf<SuperTask>()
                while (waitingQueue.isNotEmpty()) {
                    val task = waitingQueue.poll() ?: continue
                    if (AbstractTrackingDecoder.isWaitingForNetwork(task)) {
                        if (ValvaLorManager.canStartDownload(task)) {
                            // The task was already taken off by poll, so this remove normally
                            // finds nothing.
                            waitingQueue.remove(task)
                            if (Logger2.isDebugEnabled()) {
                                Logger2.debug(TAG, "resume ${task.packageName}   priority ${task.priority} size ${waitingQueue.size}")
                            }
                            // No network type is passed, so checkNetworkAndRun looks up the
                            // current one before starting the task.
                            checkNetworkAndRun(task, null, DownloadTaskAction(this, task, 0))
                        } else {
                            tmp.add(task)
                        }
                    } else {
                        tmp.add(task)
                    }

                    // Checked after each task, so the loop stops as soon as a start fills the
                    // fourth slot or a second package is running; tasks not yet polled stay
                    // queued.
                    if (ValvaLorManager.activeCount >= 4
                        || ValvaLorManager.countPackagesRunning() >= 2
                    ) {
                        break
                    }
                }
                if (tmp.isNotEmpty()) {
                    waitingQueue.addAll(tmp)
                }
            } catch (e: Exception) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.errorWithThrowable(TAG, "resumeTaskFromWaitingQueue , e = ${e.message}", e)
                }
            }
        }
        MethodRecorder.o(1228)
    }

    /**
     * Makes sure cachedFragmentList matches the task's fragmentCount and then starts work. It
     * returns whatever executor.submit returns, Unit on a resume, or the logging call's value
     * after an exception.
     */
    fun startDownload(task: SuperTask, isResume: Boolean): Any? {
        MethodRecorder.i(1214)
        val result: Any? = try {
            if (task.cachedFragmentList.isEmpty() || task.cachedFragmentList.size != task.fragmentCount) {
                val fragments = Ref.ObjectRef<List<DownloadFragment>>()
                val fragmentDao = ValvaLorManager.fragmentDao
                // Fragments are loaded from the database first; only when none are stored and the
                // stored task is not successful does the creation transaction run, filling the
                // same holder used on the next line.
                fragments.element = performBlocking((fragmentDao as FragmentDao_Impl).database as ValvaLorDatabase_Impl, true, false, DaoQueryAction(task.taskId, 12)) as List<DownloadFragment>
                if (fragments.element.isEmpty()) {
                    val storedTask = ValvaLorManager.superTaskDao.liveDataById(task.taskId)
                    if (storedTask?.status != "successful") {
                        ValvaLorManager.db.runInTransaction(TaskRunnable(13, fragments, task))
                    } else {
                        if (Logger2.isDebugEnabled()) {
                            try {
                                Logger2.debug(TAG, "packageName = ${task.packageName}, support_range  = ${task.isRangeSupported}")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                task.cachedFragmentList = fragments.element
                // amendDownloadPosition runs on every reload, so positions match the freshly read
                // fragments before any request is built.
                task.amendDownloadPosition()
            }
            // On resume, a task with every fragment done is finished through refreshDownloading
            // with its last fragment. Otherwise only the first unfinished fragment is submitted: 3
            // unfinished give 1 job, and the rest are started later by startExtraFragments or
            // onFragmentFinished.
            if (isResume) {
                val unfinished = task.cachedFragmentList.filter { !it.isSuccessful() }
                if (unfinished.isEmpty()) {
                    refreshDownloading(task, task.cachedFragmentList.last())
                } else {
                    val size = unfinished.size
                    for (fragment in unfinished.subList(0, if (size <= 1) size else 1)) {
                        ValvaLorManager.executor.submit(FragmentRunner(6, this, task, fragment, isResume))
                    }
                }
                Unit
            } else {
                ValvaLorManager.executor.submit(MultiRunnable(this, task, isResume, 4))
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "startDownload exception = ${e.message}")
        }
        MethodRecorder.o(1214)
        return result
    }
}
