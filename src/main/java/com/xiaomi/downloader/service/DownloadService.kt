/*
 * Runs downloads as a started service. Each intent becomes a command handled one at a time on a
 * command HandlerThread, while progress, pause, delete, failure and network events are posted as
 * Message objects to a second HandlerThread, so task and fragment state is changed on few threads.
 * A START goes through doSafe and download, which either parks the task in the shared
 * waitingTaskQueue when two tasks are already downloading, or probes Range support, after which
 * prepareDownload sizes the file and startDownload submits fragments to threadPoolExecutor. Each
 * worker runs downloadByRange and doOnSuccess, copying the body in 8 KiB chunks to the fragment's
 * offset, posting a ProgressMsg per chunk and then moving on through downloadNextFragment. Pause
 * and delete are cooperative: commands set flags on the SuperTask that workers check between
 * chunks, and state changes hold the task's monitor inside a database transaction.
 */
package com.xiaomi.downloader.service

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import android.util.Log
import app.bridge.CommonUtils
import com.xiaomi.downloader.ValvaLor
import com.xiaomi.downloader.client.DownloadClient
import com.xiaomi.downloader.connectivity.NetworkChange
import com.xiaomi.downloader.connectivity.NetworkMonitor
import com.xiaomi.downloader.connectivity.NetworkType
import com.xiaomi.downloader.database.Fragment
import com.xiaomi.downloader.database.SuperTask
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.ConnectException
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.Request

/**
 * Can resume automatically from the wait queue.
 * @receiver SuperTask
 * @return Boolean
 */
fun SuperTask.canAutoResumeFromQueue() : Boolean{
    // True for a task paused by something other than the user, or for any waiting task, as long as
    // the current network allows downloads under allowedOverMetered. resumeTaskFromWaitingQueue
    // uses it to pick the first eligible queued task.
    return ((status == "paused" && !pausedByUser) || status == "waiting")
            && NetworkType.allowDownload(allowedOverMetered)
}

/**
 * Decides whether an exception should leave a task paused rather than failed, by matching known
 * network-error texts in its message. On network type 2, which onNetworkChanged routes to the
 * Wi-Fi message, it always answers false, and a null message also gives false. Example: "Failed to
 * connect to host" on type 1 gives true. The returns inside let exit the whole function.
 */
fun Exception.canCausePause(): Boolean{
    return message?.let { message ->
        if (NetworkType.getCurNetworkType() == 2){
            return false
        }
        if (message.contains("stream was reset: CANCEL")
            || message.contains("Software caused connection abort")
            || message.contains("Failed to connect to")
            || message.contains("Unable to resolve host")
            || message.contains("ETIMEDOUT")
            || message.contains("I/O error during system call")){
            return true
        }
        return false
    } ?: false
}

/**
 * 状态属于暂停或下载中，不是被用户暂停的任务，且当前网络允许下载
 * @receiver SuperTask
 * @return Boolean
 */
fun SuperTask.canContinueDownload(): Boolean{
    // Unlike canAutoResumeFromQueue, "waiting" does not qualify here and "downloading" does.
    // downloadByRange uses this check to decide whether a worker carries on with a fragment after
    // an exception.
    return !pausedByUser && NetworkType.allowDownload(allowedOverMetered)
            && (status == "paused" || status == "downloading")
}

/**
 * Invokes [action] for each value of the [ConcurrentHashMap].
 * @param action called with each value
 */
inline fun <K, V> ConcurrentHashMap<K, V>.forEachValue(action: (V) -> Unit) {
    for (value in values) {
        action.invoke(value)
    }
}

/**
 * Maps an exception's class to a reason code, most specific first. ConnectException is a
 * SocketException and both are IOExceptions, so reordering the branches would give them all 1006.
 * Non-IO exceptions get 1000.
 */
fun Exception.getErrorReason(): Int{
    return when(this){
        is ConnectException -> {
            1004
        }
        is SocketException -> {
            1005
        }
        is IOException -> {
            1006
        }
        else -> {
            1000
        }
    }
}

/**
 * Says whether a paused task goes back on the wait queue: it does when the user paused it, when
 * the network forbids downloading, or when the caller forces it. handleWaitingQueueAfterPause
 * passes its resetNetworkChange flag as notAllowMetered, so the exception path always queues.
 */
fun SuperTask.needPush2WaitQueue(notAllowMetered: Boolean = false): Boolean{
    if (pausedByUser){
        return true
    }
    if (!NetworkType.allowDownload(allowedOverMetered)){
        return true
    }
    if(notAllowMetered){
        return true
    }
    return false
}

@Throws(IOException::class)
fun RandomAccessFile.preAllocateSpace(superTask: SuperTask) {
    val fileLength = length()
    try {
        Os.posix_fallocate(fd, 0, fileLength)
    } catch (err: Throwable) {
        when (err) {
            is ErrnoException -> {
                if (err.errno == OsConstants.ENOSYS || err.errno == OsConstants.ENOTSUP) {
                    superTask.Log("fallocate() not supported; falling back to ftruncate()", Log.WARN)
                    try {
                        Os.ftruncate(fd, fileLength)
                    } catch (err: Throwable) {
                        superTask.Log("It can't pre-allocate length($fileLength) on the sdk version(${Build.VERSION.SDK_INT}), because of ${err.message}", Log.ERROR)
                    }
                } else {
                    superTask.Log("It can't pre-allocate length($fileLength) on the sdk version(${Build.VERSION.SDK_INT}), because of ${err.message}", Log.ERROR)
                }
            }
            else -> {
                superTask.Log("It can't pre-allocate length($fileLength) on the sdk version(${Build.VERSION.SDK_INT}), because of ${err.message}", Log.ERROR)
            }
        }
    }
}

/**
 * The network listener is registered in onCreate and removed in onDestroy. The handler and looper
 * fields are lateinit and exist only once onCreate has run.
 */
class DownloadService : ForegroundService(), NetworkMonitor.NetworkChangeListener {
    @Volatile
    private lateinit var cmdServiceHandler: CommandServiceHandler

    @Volatile
    private lateinit var cmdServiceLooper: Looper

    @Volatile
    private lateinit var msgServiceHandler: Handler

    @Volatile
    private lateinit var msgServiceLooper: Looper

    /**
     * key -> taskId
     */
    private val superTaskMap = ConcurrentHashMap<Long, SuperTask>()

    /**
     * The system calls this when the service's foreground time limit runs out. It stops the
     * service, drops the per-task foreground state and posts the placeholder foreground
     * notification again. Any failure in these calls is only logged.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        try {
            Log.e("ValvaLor", "onTimeout, stopSelf")
            stopSelf()
            stopForeground(this)
            startForegroundImmediately(this)
        } catch (e: Throwable) {
            Log.e("ValvaLor", "stopForeground failed " + e.message)
        }
    }

    /**
     * Same sequence as the single-argument overload, for the variant that also receives the
     * foreground service type.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)
        try {
            Log.i("ValvaLor", "onTimeout, stopSelf")
            stopSelf()
            stopForeground(this)
            startForegroundImmediately(this)
        } catch (e: Throwable) {
            Log.e("ValvaLor", "stopForeground failed " + e.message)
        }
    }

    /**
     * Two HandlerThreads are started. Commands run in arrival order on one and events in arrival
     * order on the other, but the two threads run concurrently with each other and with the pool
     * workers.
     */
    override fun onCreate() {
        super.onCreate()
        Log.i("ValvaLor", "DownloadService onCreate!")
        NetworkMonitor.registerNetworkListener(this)
        HandlerThread("DownloadService").apply {
            start()
            cmdServiceLooper = looper
            cmdServiceHandler = CommandServiceHandler(cmdServiceLooper)
        }

        HandlerThread("MsgHandlerThread").apply {
            start()
            msgServiceLooper = looper
            msgServiceHandler = MessageServiceHandler(msgServiceLooper)
        }
    }

    /**
     * quitSafely lets messages already due run and drops later ones. Every OkHttp call recorded in
     * subCallMap is then cancelled, which makes a worker blocked on that call fail with an
     * IOException.
     */
    override fun onDestroy() {
        stopForeground(this)
        cmdServiceLooper.quitSafely()
        msgServiceLooper.quitSafely()
        NetworkMonitor.unregisterNetworkListener(this)
        superTaskMap.forEachValue {
            it.subCallMap.forEachValue { call -> call.cancel() }
        }
    }

    /**
     * Types 2 and 1 are posted at once. Any other value, meaning no network, is posted 2000 ms
     * later.
     */
    override fun onNetworkChanged(newNetworkType: Int) {
        Log.i("ValvaLor", "onNetWorkStateChange >>> : ${NetworkType.getName(newNetworkType)}")
        when (newNetworkType) {
            2 -> {
                NetworkChangeMsg(MSG_TYPE_NETWK_CHG2_WIFI).send()
            }

            1 -> NetworkChangeMsg(MSG_TYPE_NETWK_CHG2_DATA).send()
            else -> NetworkChangeMsg(MSG_TYPE_NETWK_CHG2_NONE).send(2000)
        }
    }

    /**
     * The service is only started, never bound, so binding returns null.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Calls startForeground first, as a service started with startForegroundService must do soon
     * after starting, then hands the intent to the command thread. With START_STICKY the system
     * recreates the service after it is killed and may deliver a null intent, which onHandleIntent
     * ignores.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundImmediately(this)
        val msg = cmdServiceHandler.obtainMessage()
        msg.obj = intent
        cmdServiceHandler.sendMessage(msg)
        return START_STICKY
    }

    inner class CommandServiceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // A message whose obj is not an Intent arrives as null and is ignored.
            onHandleIntent(msg.obj as? Intent)
        }
    }

    inner class MessageServiceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Runs for every chunk a worker writes. Byte counters grow unless the task's
                // reason is 1008. The refresh is then throttled: it runs only when more than 1000
                // ms have passed since startTime, or when the task is waiting. Example: chunks 400
                // ms and 1200 ms after startTime both add bytes, but only the second refreshes the
                // UI and database, and it resets startTime.
                MSG_TYPE_IN_PROGRESS -> {
                    val progressMsg = msg.obj as DownloadService.ProgressMsg
                    if (progressMsg.superTask.reason == null || progressMsg.superTask.reason != 1008) {
                        progressMsg.superTask.currentBytes += progressMsg.length
                        progressMsg.fragment.currentPosition += progressMsg.length
                    }

                    progressMsg.superTask.endTime = System.currentTimeMillis()
                    if (progressMsg.superTask.endTime - progressMsg.superTask.startTime <= 1000 &&
                        progressMsg.superTask.status != "waiting"
                    ) {
                        return
                    }

                    progressMsg.superTask.startTime = progressMsg.superTask.endTime
                    refreshDownloadingWithCheck(progressMsg.superTask, progressMsg.fragment)
                }

                // Completion is not throttled, so the final counts always reach
                // refreshDownloading. actionDoneAfterPaused is set afterwards so that a resume
                // does not start while this fragment is still being handled.
                MSG_TYPE_FRAGMENT_COMPLETE -> {
                    val progressMsg = msg.obj as DownloadService.ProgressMsg
                    progressMsg.superTask.Log(
                        "fragment ${progressMsg.fragment.fragmentId} " +
                            "download complete!"
                    )
                    refreshDownloadingWithCheck(progressMsg.superTask, progressMsg.fragment)
                    progressMsg.superTask.Log(
                        "fragmentId = ${progressMsg.fragment.fragmentId}" +
                            ", fragment download success! set actionDoneAfterPaused = true anyway!",
                        Log.DEBUG
                    )
                    progressMsg.fragment.actionDoneAfterPaused = true
                }

                MSG_TYPE_PAUSE -> {
                    val progressMsg = msg.obj as DownloadService.PauseMsg
                    handlePausedByUser(progressMsg.superTask, progressMsg.fragment)
                }

                MSG_TYPE_DELETE -> {
                    val deleteMsg = msg.obj as DownloadService.DeleteMsg
                    deleteTask(deleteMsg.superTask)
                }

                MSG_TYPE_FILE_NOT_EXISTS -> {
                    val invalidFileMsg = msg.obj as DownloadService.InvalidFileMsg
                    handleInvalidFileMsg(invalidFileMsg.fragment)
                }

                MSG_TYPE_NOT_ENOUGH_SPACE -> {
                    val invalidSpaceMsg = msg.obj as DownloadService.InvalidSpaceMsg
                    handleInvalidSpaceMsg(invalidSpaceMsg.fragment)
                }

                // For a pausing exception, resuming is cleared so that a later RESUME is not
                // dropped, and the task is queued under its monitor. actionDoneAfterPaused is set
                // last, so resumeTask refuses to run until this handling has finished.
                MSG_TYPE_EXCEPTION -> {
                    val exceptionMsg = msg.obj as DownloadService.ExceptionMsg
                    printExceptionLog(
                        exceptionMsg.superTask,
                        exceptionMsg.exception,
                        exceptionMsg.fragment
                    )
                    handleException(
                        exceptionMsg.superTask, exceptionMsg.fragment,
                        exceptionMsg.exception
                    )
                    if (exceptionMsg.exception.canCausePause()) {
                        exceptionMsg.superTask.resuming = false
                        synchronized(exceptionMsg.superTask) {
                            handleWaitingQueueAfterPause(exceptionMsg.superTask, true)
                        }
                    }

                    exceptionMsg.fragment.actionDoneAfterPaused = true
                }

                // Wi-Fi may resume queued tasks; the other two network messages only record the
                // change, and losing the network also turns waiting tasks into paused ones.
                MSG_TYPE_NETWK_CHG2_WIFI -> {
                    handleNetworkChange2Wifi()
                }

                MSG_TYPE_NETWK_CHG2_DATA -> {
                    handleNetworkChange2NoneOrGprs(newNetworkType = 1)
                }

                MSG_TYPE_NETWK_CHG2_NONE -> {
                    handleNetworkChange2NoneOrGprs(newNetworkType = 0)
                }
            }
        }
    }

    /**
     * Dispatches one command intent on the command thread. Lookups try superTaskMap first, so
     * commands act on the live object the workers share. A database lookup that throws is logged
     * and treated as missing. A missing intent or an unknown command type does nothing.
     */
    private fun onHandleIntent(intent: Intent?) {
        intent ?: return
        when (intent.getIntExtra(COMMAND_TYPE, -1)) {
            COMMAND.START.value -> {
                val taskId = intent.getLongExtra(TASK_ID, -1)
                val taskById = try {
                    ValvaLor.superTaskDao.getTaskById(taskId)
                } catch (e: Exception) {
                    Log.e("ValvaLor", "START exception = ${e.message}")
                    null
                }
                // START always reads the task from the database rather than superTaskMap. When no
                // row is found, the placeholder foreground notification is removed.
                taskById?.let { task ->
                    task.Log("START")
                    startForegroundIfNeeded(this, task)
                    doSafe(task) {
                        download(task)
                    }
                } ?: stopForegroundImmediately(this)
            }

            COMMAND.RESUME.value -> {
                val taskId = intent.getLongExtra(TASK_ID, -1)
                val task = try {
                    superTaskMap[taskId] ?: ValvaLor.superTaskDao.getTaskById(taskId)
                } catch (e: Exception) {
                    Log.e("ValvaLor", "RESUME exception = ${e.message}")
                    null
                }
                if (task != null) {
                    // A second resume while one is in progress is dropped. resuming is cleared
                    // again by pauseTask or by a pausing exception.
                    if (task.resuming) {
                        return
                    }

                    task.Log("RESUME")
                    startForegroundIfNeeded(this, task)
                    // lastNetworkType stays -1 until a fresh download or pauseTask records a
                    // network, so any other value means the task has already run. resumeTask then
                    // passes true, and download restarts the cached fragments instead of probing
                    // Range support again.
                    val isContinueDownloadFromWaiting = task.lastNetworkType != -1
                    doSafe(task) {
                        resumeTask(task, resumeWithContinueWaiting = isContinueDownloadFromWaiting)
                    }
                }
            }

            COMMAND.RESUME_BY_RECONNECT.value -> {
                val taskId = intent.getLongExtra(TASK_ID, -1)
                val task = try {
                    superTaskMap[taskId] ?: ValvaLor.superTaskDao.getTaskById(taskId)
                } catch (e: Exception) {
                    Log.e("ValvaLor", "RESUME_BY_NEW_CONNECT exception = ${e.message}")
                    null
                }
                if (task != null) {
                    if (task.resuming) {
                        return
                    }

                    task.Log("RESUME_BY_RECONNECT")
                    startForegroundIfNeeded(this, task)
                    // Same as RESUME, except that resumeReconnect makes downloadByRange open a new
                    // request even when a stream is cached.
                    val isContinueDownloadFromWaiting = task.lastNetworkType != -1
                    doSafe(task) {
                        resumeTask(
                            task, resumeWithContinueWaiting = isContinueDownloadFromWaiting,
                            resumeReconnect = true
                        )
                    }
                }
            }

            COMMAND.PAUSE.value -> {
                // PAUSE acts only on tasks in superTaskMap, that is, tasks download has registered
                // in this process. Any other id is ignored.
                superTaskMap[intent.getLongExtra(TASK_ID, -1)]?.let { task ->
                    task.Log("PAUSE")
                    startForegroundIfNeeded(this, task)
                    pauseTask(task)
                    task.releaseWakeLock()
                    task.releaseWifiLock()
                }
            }

            COMMAND.DELETE.value -> {
                val taskId = intent.getLongExtra(TASK_ID, -1)
                val task = try {
                    superTaskMap[taskId] ?: ValvaLor.superTaskDao.getTaskById(taskId)
                } catch (e: Exception) {
                    Log.e("ValvaLor", "DELETE exception = ${e.message}")
                    null
                }
                if (task != null) {
                    task.Log("DELETE")
                    startForegroundIfNeeded(this, task)
                    // A connecting or downloading task is only flagged. The worker that next sees
                    // deletedByUser posts a single DeleteMsg, and the message thread deletes the
                    // task. Any other task is deleted here on the command thread.
                    if (task.status == "downloading" ||
                        task.status == "connecting"
                    ) {
                        task.deletedByUser = true
                    } else {
                        deleteTask(task)
                    }
                    task.releaseWakeLock()
                    task.releaseWifiLock()
                }
            }

            COMMAND.PAUSE_ALL.value -> {
                try {
                    // An exception from any task ends the loop, so the tasks after it are not
                    // paused. The error is only logged.
                    ValvaLor.superTaskDao.getDownloadingTasks().forEach { task ->
                        task.Log("PAUSE")
                        startForegroundIfNeeded(this, task)
                        pauseTask(task)
                    }
                } catch (e: Exception) {
                    Log.e("ValvaLor", "PAUSE_ALL exception = ${e.message}")
                }
            }

            COMMAND.RESUME_ALL.value -> {
                try {
                    ValvaLor.superTaskDao.getPausedTasks().forEach { originalTask ->
                        val task = superTaskMap[originalTask.taskId] ?: originalTask
                        // Each eligible paused task is resumed in DAO order. Queue limits still
                        // apply, because download sends a task to waiting once two are running.
                        if (task.resuming) {
                            // Only a task that is already resuming is skipped. Paused tasks after
                            // it are still resumed by this command.
                            return@forEach
                        }

                        task.Log("RESUME")
                        startForegroundIfNeeded(this, task)
                        val isContinueDownloadFromWaiting = task.lastNetworkType != -1
                        doSafe(task) {
                            resumeTask(
                                task,
                                resumeWithContinueWaiting = isContinueDownloadFromWaiting,
                                resumeReconnect = false
                            )
                        }
                    }
                } catch (e: Exception) {
                    Log.e("ValvaLor", "RESUME_ALL exception = ${e.message}")
                }
            }

            COMMAND.DELETE_ALL.value -> {
                try {
                    ValvaLor.superTaskDao.getAllTask().forEach { originalTask ->
                        superTaskMap[originalTask.taskId].let { task ->
                            (task ?: originalTask).let { finalTask ->
                                finalTask.Log("DELETE")
                                startForegroundIfNeeded(this, finalTask)
                                if (finalTask.status == "downloading" ||
                                    finalTask.status == "connecting"
                                ) {
                                    finalTask.deletedByUser = true
                                } else {
                                    deleteTask(finalTask)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("ValvaLor", "DELETE_ALL exception = ${e.message}")
                }
            }
        }
    }

    /**
     * Changes only a task that is not yet paused and not successful, failed or deleted. It sets
     * pausedByUser, clears resuming, publishes "paused" with the current bytes and records the
     * current network so that a later resume knows the task has run. Workers notice pausedByUser
     * between chunks and post PauseMsg.
     */
    private fun pauseTask(task: SuperTask) {
        ValvaLor.db.runInTransaction {
            if (task.status != "paused") {
                if (task.status != "successful" &&
                    task.status != "failed" &&
                    task.status != "deleted"
                ) {
                    task.pausedByUser = true
                    task.resuming = false
                    task.refreshUiProgress(task.currentBytes, "paused")
                    task.lastNetworkType = NetworkType.getCurNetworkType()
                    task.networkChange = NetworkChange.NO_CHANGE
                    task.Log("paused manually, lastNetworkType = ${task.lastNetworkType}, " +
                        "reset networkChange to NO_CHANGE!")
                }
            }
        }
    }

    /**
     * Entry point for both a fresh start and a resume. It registers the live object, resets the
     * per-run flags and counters, and then ends in one of three ways: successful if the bytes are
     * already complete, waiting if two tasks are downloading, or connecting. A connecting task
     * takes the locks and then either restarts its cached fragments or probes Range support with
     * prepareDownload and refreshFail as callbacks.
     */
    private fun download(superTask: SuperTask, resumeDownload: Boolean = false,
                         resumeReconnect: Boolean = false) {
        superTask.Log("downloading with valvaLor! title = ${superTask.title}, " +
            "url = ${superTask.uri}")
        superTaskMap[superTask.taskId] = superTask

        superTask.validFile = true
        superTask.validSpace = true
        superTask.invalidFileRefreshed = false
        superTask.invalidSpaceRefreshed = false
        superTask.exceptionRefreshed = false
        superTask.pausedByUser = false
        superTask.pausedMsgSent = false
        superTask.deletedByUser = false
        superTask.deletedMsgSent = false
        superTask.rangeDetectCount = 0
        superTask.fragmentFailCount = 0
        superTask.Log("superTask taskId=${superTask.taskId}, " +
            "totalBytes=${superTask.totalBytes}, currentBytes=${superTask.currentBytes}")

        // if real progress already completed, return.
        if (superTask.totalBytes in 1..superTask.currentBytes &&
            superTask.checkFileExists()
        ) {
            superTask.Log("superTask downloading finished!")
            superTask.status = "successful"
            superTask.refreshUiProgress()
            return
        }

        // The limit of 2 is written out here, with the same value as
        // DownloadConfig.MAX_RUNNING_TASK_COUNT. offer appends at the tail, so a new waiting task
        // goes behind paused tasks, which offerFirst puts at the head. The taskId lookup keeps a
        // task from being queued twice.
        if (ValvaLor.downloadingTaskCount >= 2) {
            superTask.Log(
                "runningTaskCount = ${ValvaLor.downloadingTaskCount}, " +
                    "waiting in the Queue!"
            )
            superTask.status = "waiting"
            val waitTask = waitingTaskQueue.find { it.taskId == superTask.taskId }
            if (waitTask == null) {
                waitingTaskQueue.offer(superTask)
            }

            superTask.update()
            superTask.refreshUiProgress()
            return
        }

        superTask.status = "connecting"
        superTask.refreshUiProgress()
        superTask.Log(
            "runningTaskCount = ${ValvaLor.downloadingTaskCount}, " +
                "start Downloading!"
        )

        superTask.acquireWakeLock()
        superTask.acquireWifiLock()

        if (resumeDownload) {
            // download current task
            startDownload(superTask, true, resumeReconnect)
        } else {
            val curNetwork = NetworkType.getCurNetworkType()
            // Only a task with no network on record stores the current one, so a resumed task
            // keeps the network recorded when it paused.
            if (superTask.lastNetworkType == -1) {
                superTask.lastNetworkType = curNetwork
                superTask.networkChange = NetworkChange.NO_CHANGE
            }

            rangeSupportDetector(superTask, ::prepareDownload, ::refreshFail)
        }
    }

    /**
     * Runs on the OkHttp callback thread after the probe. It creates the file if needed, sets its
     * length to totalBytes (0 when unknown), reserves the space, closes the file and starts the
     * fragments. "rwd" mode writes content changes to storage synchronously.
     */
    private fun prepareDownload(superTask: SuperTask) {
        superTask.Log("packageName = ${superTask.packageName}, mTotal = ${superTask.totalBytes}")
        val file = File(superTask.localStorageFileUri)
        if (!file.exists()) {
            file.createNewFile()
        }
        val raf = RandomAccessFile(file, "rwd")
        try {
            raf.setLength(superTask.totalBytes)
            raf.preAllocateSpace(superTask)
        } finally {
            raf.close()
        }
        startDownload(superTask)
    }

    private fun printExceptionLog(superTask: SuperTask, e: Exception, fragment: Fragment?) {
        superTask.Log(
            "exception! networkType = ${NetworkType.getCurrntNetworkName()}",
            Log.ERROR
        )

        // The branches are tested most specific first, as in getErrorReason, because
        // ConnectException is a SocketException and both are IOExceptions.
        when (e) {
            is ConnectException -> {
                superTask.Log("ConnectException = ${e.message}", Log.ERROR)
            }
            is SocketException -> {
                superTask.Log(
                    "SocketException = ${e.message}" +
                        " due to pause/cancel the request by" +
                        " manually or network issue! fragmentId = ${fragment?.fragmentId}",
                    Log.ERROR
                )
            }
            is IOException -> {
                superTask.Log(
                    "IOException = ${e.message}" + ", fragmentId = ${fragment?.fragmentId}",
                    Log.ERROR
                )
            }
            else -> {
                superTask.Log("Exception = ${e.message}", Log.ERROR)
            }
        }

        e.printStackTrace()
    }

    /**
     * The fragment keeps its currentPosition here, while the file-missing case below moves it back
     * to startPosition so that the fragment is fetched again from its start.
     */
    private fun handleInvalidSpaceMsg(fragment: Fragment) {
        fragment.status = "failed"
        fragment.update()
    }

    private fun handleInvalidFileMsg(fragment: Fragment) {
        fragment.status = "failed"
        fragment.currentPosition = fragment.startPosition
        fragment.update()
    }

    /**
     * Every worker posts its own PauseMsg, and each of their fragments is marked paused. Only the
     * first message per run, guarded by pausedMsgSent, which download resets, queues the task and
     * may start a waiting one.
     */
    private fun handlePausedByUser(task: SuperTask, fragment: Fragment) {
        synchronized(task) {
            ValvaLor.db.runInTransaction {
                fragment.status = "paused"
                fragment.update()
                if (!task.pausedMsgSent) {
                    task.pausedMsgSent = true
                    handleWaitingQueueAfterPause(task)
                }

                fragment.actionDoneAfterPaused = true
                task.Log(
                    "fragmentId = ${fragment.fragmentId}, pausedByUser in while end!",
                    Log.DEBUG
                )
            }
        }
    }

    /**
     * Sets the task to paused when the exception is a pausing one or the user paused. Otherwise a
     * waiting task stays waiting and any other becomes downloading, so one failing fragment does
     * not fail the whole task. The fragment, when given, is set by the same test to paused,
     * waiting or failed and saved with its reason. Example: "Software caused connection abort" on
     * type 1 gives a paused task, reason 1005 and a paused fragment.
     */
    private fun handleException(superTask: SuperTask, fragment: Fragment?, e: Exception) {
        synchronized(superTask) {
            ValvaLor.db.runInTransaction {
                val pause = e.canCausePause()
                superTask.status = if (pause ||
                    superTask.pausedByUser
                ) {
                    "paused"
                } else {
                    if (superTask.status == "waiting") {
                        "waiting"
                    } else {
                        "downloading"
                    }
                }

                superTask.reason = e.getErrorReason()
                // exceptionRefreshed makes refreshDownloading publish "paused" instead of
                // "downloading" until download resets it.
                if (!superTask.exceptionRefreshed && e.canCausePause()) {
                    superTask.exceptionRefreshed = true
                }

                superTask.refreshUiProgress()

                fragment ?: return@runInTransaction
                fragment.status = if (
                    e.canCausePause() || superTask.pausedByUser
                ) {
                    "paused"
                } else {
                    if (superTask.status == "waiting") {
                        "waiting"
                    } else {
                        "failed"
                    }
                }

                fragment.reason = e.getErrorReason()
                fragment.save()
            }
        }
    }

    /**
     * Puts the task at the head of waitingTaskQueue when it is not already queued and
     * needPush2WaitQueue agrees, so it is picked before tasks that never started.
     */
    private fun handleWaitingQueueAfterPause(task: SuperTask, resetNetworkChange: Boolean = false) {
        if (!waitingTaskQueue.any { it.taskId == task.taskId }) {
            if (task.needPush2WaitQueue(resetNetworkChange)) {
                waitingTaskQueue.offerFirst(task)
                task.Log("handleWaitingQueueAfterPause runningTaskCount = " +
                    ValvaLor.downloadingTaskCount)
            }
        }

        // a manual pause frees a slot, so a waiting task may start
        if (task.pausedByUser) {
            resumeTaskFromWaitingQueue()
        }
    }

    /**
     * Only queued tasks that were paused without the user are considered. Each has its
     * networkChange worked out from its last network to type 2, then the free slots are filled in
     * queue order. Example: with one task downloading, restLength is 1, so only the first matching
     * task resumes.
     */
    private fun handleNetworkChange2Wifi() {
        Log.i(
            "ValvaLor",
            "continue to download interrupted tasks! waitingTaskQueue size = " +
                waitingTaskQueue.size
        )

        val matchedWaitingTaskQueue =
            waitingTaskQueue.filter { it.status == "paused" }
                .filter { !it.pausedByUser }
        matchedWaitingTaskQueue.forEach {
            it.networkChange = NetworkChange.getChange(it.lastNetworkType, 2)
            it.lastNetworkType = 2
            it.Log("lastNetworkType = wifi, networkChange = ${it.networkChange}")
        }

        val restLength = 2 - ValvaLor.downloadingTaskCount
        matchedWaitingTaskQueue.take(restLength).forEach {
            it.Log("continue to download with wifi network!")
            // The known network type is passed in, so doSafe does not query it again. resumeTask's
            // defaults reuse the cached fragments.
            doSafe(it, 2) {
                resumeTask(it)
            }
        }
    }

    /**
     * Records the network change on auto-paused queued tasks and refreshes their UI without
     * resuming anything.
     */
    private fun handleNetworkChange2NoneOrGprs(newNetworkType: Int) {
        val filter = waitingTaskQueue.filter {
            it.status == "paused"
        }.filter { !it.pausedByUser }
        filter.forEach {
            it.networkChange = NetworkChange.getChange(it.lastNetworkType, newNetworkType)
            it.lastNetworkType = newNetworkType
            it.refreshUiProgress()
            it.Log("lastNetworkType = $newNetworkType, ${"networkChange = ${it.networkChange}"}")
        }

        // change waiting -> paused when the network is gone.
        if (newNetworkType == 0) {
            // Tasks moved from waiting to paused here keep pausedByUser false, so
            // canAutoResumeFromQueue and the Wi-Fi handler still accept them later.
            waitingTaskQueue.filter {
                it.status == "waiting"
            }.forEach {
                it.status = "paused"
                it.refreshUiProgress()
            }
        }
    }

    /**
     * Removes the task from the live map, the database, the progress listeners and the wait queue,
     * and drops the foreground state once nothing is downloading. A task that was neither queued
     * nor successful, or one that failed, may have held a slot, so the next eligible queued task
     * is resumed. Example: deleting a queued task resumes nothing.
     */
    private fun deleteTask(task: SuperTask?) {
        task ?: return
        superTaskMap.remove(task.taskId)
        try {
            task.notifyDeleted()
            ValvaLor.superTaskDao.delete(task.taskId)
        } catch (e: Exception) {
            task.Log("deleteTask exception = ${e.message}", Log.ERROR)
        }

        ValvaLor.unRegisterProgressListener(task.taskId)
        val removed = waitingTaskQueue.remove(task)
        val changeStatus = task.status == "successful"
        val downloadFail = task.status == "failed"
        if (!removed && !changeStatus || downloadFail) {
            task.Log(
                "deleteTask! title = ${task.title}, packageName = ${task.packageName}, " +
                    "runningTaskCount = ${ValvaLor.downloadingTaskCount}"
            )
        }

        if (ValvaLor.downloadingTaskCount == 0) {
            stopForeground(this)
            stopForegroundImmediately(this)
        }

        if (!removed && !changeStatus || downloadFail) {
            resumeTaskFromWaitingQueue()
        }
    }

    /**
     * Handles progress messages of downloading fragments.
     */
    private fun refreshDownloadingWithCheck(superTask: SuperTask, fragment: Fragment) {
        // The first matching branch wins. A missing file and then low space are each reported once
        // per run, using the *Refreshed flags that download resets. Later messages for a failed
        // task are ignored, a waiting task still updates its notification, and everything else
        // goes to refreshDownloading.
        when {
            superTask.status != "failed" && !superTask.checkFileExists() &&
                !superTask.invalidFileRefreshed -> {
                superTask.invalidFileRefreshed = true
                superTask.refreshUiProgress(superTask.currentBytes, "failed")
            }

            superTask.status != "failed" && !superTask.checkSpaceEnough() &&
                !superTask.invalidSpaceRefreshed -> {
                superTask.invalidSpaceRefreshed = true
                superTask.refreshUiProgress(superTask.currentBytes, "failed")
            }

            superTask.status == "failed" -> {
                superTask.Log("receiving subsequent fragment failed message, ignore!")
            }

            superTask.status == "waiting" -> {
                superTask.Log("receive fragment ${fragment.fragmentId} is still downloading in " +
                    "waiting status, might be a quick pause/resume case!", Log.WARN)
                notifyDownloadProgress(superTask)
                superTask.refreshUiProgress(superTask.currentBytes, "waiting")
            }

            else -> {
                refreshDownloading(superTask, fragment)
            }
        }
    }

    /**
     * Runs under the task's monitor inside one transaction. When currentBytes reaches totalBytes,
     * the task becomes successful only once, frees its slot for a queued task, posts the
     * completion notification and releases its locks. Otherwise it publishes progress as
     * downloading, or as paused after a user pause or a pausing exception.
     */
    private fun refreshDownloading(superTask: SuperTask, fragment: Fragment) {
        synchronized(superTask) {
            ValvaLor.db.runInTransaction {
                if (superTask.currentBytes >= superTask.totalBytes) {
                    if (superTask.status != "successful") {
                        superTask.refreshUiProgress(
                            superTask.totalBytes,
                            "successful"
                        )
                        superTask.Log(
                            "task download successful! " +
                                "runningTaskCount = ${ValvaLor.downloadingTaskCount}"
                        )
                        resumeTaskFromWaitingQueue()
                        notifyDownloadComplete(superTask)
                        superTask.releaseWakeLock()
                        superTask.releaseWifiLock()
                    }
                } else {
                    notifyDownloadProgress(superTask)
                    if (!superTask.pausedByUser && !superTask.exceptionRefreshed) {
                        superTask.refreshUiProgress(superTask.currentBytes, "downloading")
                    } else {
                        superTask.refreshUiProgress(superTask.currentBytes, "paused")
                    }
                }

                // Example: a fragment ending at byte 99 that has taken bytes up to 99 reaches
                // currentPosition 100, which is stored back as 99 and marked successful.
                if (fragment.currentPosition >= fragment.endPosition) {
                    fragment.currentPosition -= 1
                    fragment.status = "successful"
                } else {
                    fragment.status = "downloading"
                }

                fragment.lastModifyTimeStamp = System.currentTimeMillis()
                fragment.update()
            }
        }
    }

    /**
     * Counts each failure. While the task is still connecting, failures with reason 1002 are
     * tolerated until their count reaches fragmentCount; any other reason fails the task at once.
     * Example: with fragmentCount 3, the first two 1002 failures only warn and the third fails the
     * task, while a probe failure fails it immediately.
     */
    private fun refreshFail(superTask: SuperTask, fragment: Fragment?, reason: Int) {
        synchronized(superTask) {
            ValvaLor.db.runInTransaction {
                fragment?.let {
                    it.status = "failed"
                    it.reason = reason
                    it.save()
                }
                superTask.fragmentFailCount++
                if (superTask.fragmentFailCount < superTask.fragmentCount &&
                    superTask.status == "connecting" &&
                    reason == 1002
                ) {
                    superTask.Log(
                        "${superTask.fragmentFailCount} " +
                            "fragment failed in total, still have chance to download success ...",
                        Log.WARN
                    )
                    return@runInTransaction
                }

                if (reason == 1002) {
                    superTask
                        .Log("${superTask.fragmentFailCount} fragment failed in total! " +
                            "current task status = ${superTask.status}, refreshFail superTask!", Log.ERROR)
                }

                superTask.status = "failed"
                superTask.reason = reason
                superTask.refreshUiProgress(reason)
                superTask.releaseWakeLock()
                superTask.releaseWifiLock()
            }
        }
    }

    /**
     * Resumes only the first eligible queued task. Passing false makes download probe Range
     * support again instead of reusing cached fragments.
     */
    private fun resumeTaskFromWaitingQueue() {
        val resumeTask = waitingTaskQueue.find { it.canAutoResumeFromQueue() }
        if (resumeTask != null) {
            resumeTask(resumeTask, false)
        }
    }

    /**
     * Refuses to resume while any fragment is still handling the previous pause. A fragment that
     * has no response yet counts as done. Any other fragment with actionDoneAfterPaused false ends
     * the call silently, leaving the task queued and not marked resuming, so the caller must try
     * again. Otherwise the task is dequeued, marked resuming and passed to download.
     */
    private fun resumeTask(
        superTask: SuperTask?, resumeWithContinueWaiting: Boolean = true,
        resumeReconnect: Boolean = false
    ) {
        superTask ?: return
        superTask.cachedFragmentList.forEach {
            superTask.Log(
                "fragmentId = ${it.fragmentId}, " +
                    "actionDoneAfterPaused = ${it.actionDoneAfterPaused}",
                Log.DEBUG
            )
            // for resume immediately, network req not start
            if (it.response == null) {
                it.actionDoneAfterPaused = true
                superTask.Log(
                    "fragmentId = ${it.fragmentId}, did not get response yet, " +
                        "set actionDoneAfterPaused = true",
                    Log.DEBUG
                )
            }

            if (!it.actionDoneAfterPaused) {
                superTask.Log(
                    "Resume too quick! Pause action" +
                        " was NOT done yet.",
                    Log.WARN
                )
                return
            }
        }

        val waitTask = waitingTaskQueue.find { it.taskId == superTask.taskId }
        if (waitTask != null) {
            waitingTaskQueue.remove(waitTask)
        }

        superTask.resuming = true
        download(superTask, resumeWithContinueWaiting, resumeReconnect)
    }

    private fun startDownload(
        superTask: SuperTask, resumeDownload: Boolean = false, resumeReconnect: Boolean = false
    ) {
        // A fresh start loads the unfinished fragments and falls back to getFragmentList, whose
        // rows are saved to obtain ids. A resume reuses cachedFragmentList as it is.
        try {
            // download by fragment status.
            if (!resumeDownload) {
                // check position valid first
                var fragmentList = ValvaLor.fragmentDao.getUnCompleteFragment(superTask.taskId)
                if (fragmentList.isNotEmpty()) {
                    for (fragment in fragmentList) {
                        // Example: if totalBytes is now 500 and a fragment starts at 600, all rows
                        // are deleted and progress restarts at 0.
                        if (fragment.startPosition >= superTask.totalBytes || fragment.startPosition < 0) {
                            try {
                                // clear all fragments and also reset currentBytes!
                                ValvaLor.fragmentDao.delete(superTask.taskId)
                                superTask.currentBytes = 0
                                fragmentList = emptyList()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                            break
                        }
                    }
                }

                if (fragmentList.isEmpty()) {
                    fragmentList = superTask.getFragmentList()
                    ValvaLor.db.runInTransaction {
                        // save() returns the new row id, which doOnSuccess and the pause handling
                        // later use to find the fragment.
                        fragmentList.forEach { it.fragmentId = it.save() }
                    }
                }

                superTask.cachedFragmentList = fragmentList
            }

            // Only the first THREAD_COUNT_PER_TASK fragments are submitted; workers take the rest
            // through downloadNextFragment. Example: 5 fragments with a limit of 3 gives the range
            // 0..2, while 2 fragments give 0..1. An empty list gives 0..-1 and submits nothing.
            val taskList = superTask.cachedFragmentList.slice(
                IntRange(
                    0,
                    if (superTask.cachedFragmentList.size > DownloadConfig.THREAD_COUNT_PER_TASK) {
                        DownloadConfig.THREAD_COUNT_PER_TASK -
                            1
                    } else {
                        superTask.cachedFragmentList.size - 1
                    }
                )
            )
            taskList.forEach {
                threadPoolExecutor.submit {
                    downloadByRange(superTask, it, resumeDownload, resumeReconnect)
                }
            }
        } catch (e: Exception) {
            // Exceptions here are only logged, and the task keeps the status download gave it.
            superTask.Log("startDownload exception = ${e.message}", Log.ERROR)
        }
    }

    /**
     * Requests the fragment's byte range and writes the response body to the local file.
     */
    private fun downloadByRange(
        superTask: SuperTask, fragment: Fragment, resumeDownload: Boolean = false,
        resumeReconnect: Boolean = false
    ) {
        // A delete flagged while the task was connecting is carried out here before any request.
        // deletedMsgSent, checked under the monitor, makes only one worker post the DeleteMsg.
        synchronized(superTask) {
            if (superTask.deletedByUser && !superTask.deletedMsgSent) {
                superTask.deletedMsgSent = true
                DeleteMsg(superTask).send()
                return
            }
        }

        if (superTask.status == "paused") {
            superTask.status = "connecting"
            superTask.refreshUiProgress()
        }

        // reset flag, been executed multi times!
        fragment.actionDoneAfterPaused = false
        fragment.status = "connecting"
        fragment.update()
        superTask.Log(
            "threadId = ${Thread.currentThread().id}, fragment with " +
                "fragmentId = ${fragment.fragmentId}..."
        )
        val builder = Request.Builder()
        builder.url(superTask.uri!!)
        builder.addHeader("Connection", "keep-alive")
        // The Range header asks for bytes currentPosition to endPosition inclusive, so a fragment
        // continues where it stopped. Example: 1500 and 2999 give "bytes=1500-2999". Without Range
        // support the whole body is requested.
        if (superTask.ifSupportRange()) {
            builder.addHeader("range", "bytes=${fragment.currentPosition}-${fragment.endPosition}")
            superTask.Log(
                "threadId = ${Thread.currentThread().id}, fragment " +
                    "with fragmentId = ${fragment.fragmentId}, range = " +
                    "bytes=${fragment.currentPosition}-${fragment.endPosition}",
                Log.WARN
            )
        }

        try {
            // Stored extra headers for the task are appended. If reading them fails, the request
            // goes out without them.
            val h = ValvaLor.headerDao.getHeaders(superTask.taskId)
            h?.forEach {
                builder.addHeader(it.header, it.value)
            }
        } catch (e: Exception) {
            superTask.Log("add headers exception = ${e.message}", Log.ERROR)
        }

        val request = builder.build()
        val call = DownloadClient.client.newCall(request)
        // A pause seen before the request is sent costs no network traffic; PauseMsg marks the
        // fragment paused.
        if (superTask.pausedByUser) {
            superTask.Log(
                "fragmentId = ${fragment.fragmentId}, pausedByUser " +
                    "before network request!",
                Log.DEBUG
            )
            PauseMsg(superTask, fragment).send()
            return
        }
        try {
            val cachedFragment = superTask.getCachedFragment(fragment.fragmentId)
            // The open stream from an earlier pause is reused only on a plain resume that
            // canResueStream allows, and only while the cached fragment still holds a stream. That
            // cached fragment, not the row passed in, carries the stream and file.
            if (resumeDownload && !resumeReconnect &&
                superTask.canResueStream() &&
                cachedFragment?.inputStream != null
            ) {
                superTask.Log("resume with same inputStream!")
                val inputStream = cachedFragment.inputStream!!
                val raf = cachedFragment.randomAccessFile!!
                doOnSuccess(superTask, cachedFragment, inputStream, raf, false)
            } else {
                if (cachedFragment?.inputStream != null) {
                    try {
                        cachedFragment.inputStream?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Clearing 1008 before a new request makes the progress handler count bytes again.
                if (superTask.reason != null && superTask.reason == 1008) {
                    superTask.reason = null
                }

                // execute blocks this pool thread until the response headers arrive.
                val response = call.execute()
                fragment.response = response
                if (response.isSuccessful) {
                    superTask.Log(
                        "threadId = ${Thread.currentThread().id}, fragment " +
                            "with fragmentId = ${fragment.fragmentId}, get response!"
                    )
                    // refresh total size when only 1 thread!
                    if (superTask.totalBytes == 0L &&
                        superTask.fragmentCount == 1 && superTask.threadCount == 1
                    ) {
                        superTask.Log(
                            "totalBytes = 0, both fragmentCount and " +
                                "threadCount = 1, fill file size before real download!"
                        )
                        superTask.totalBytes = response.header("Content-Length", "0")?.toLong() ?: 0
                        superTask.update()
                    }

                    // The call is recorded so that onDestroy can cancel it.
                    superTask.subCallMap[fragment.fragmentId] = call

                    val stream = response.body?.byteStream()!!
                    // Each fragment opens its own RandomAccessFile on the shared file and writes
                    // only within its own range.
                    val raf = RandomAccessFile(File(superTask.localStorageFileUri), "rwd")
                    // need hold inputStream instance to support pause and resume in stream!
                    fragment.inputStream = stream
                    fragment.randomAccessFile = raf
                    doOnSuccess(superTask, fragment, stream, raf, resumeReconnect)
                } else {
                    response.close()
                    // A 416 ends the fragment quietly: it is marked done for resume purposes but
                    // not counted as failed.
                    if (response.code == 416) {
                        superTask.Log(
                            "threadId = ${Thread.currentThread().id}, fragmentId = " +
                                "${fragment.fragmentId}, response code = 416, do nothing",
                            Log.WARN
                        )
                        fragment.actionDoneAfterPaused = true
                    } else {
                        superTask.Log(
                            "threadId = ${Thread.currentThread().id}, fragmentId = " +
                                "${fragment.fragmentId}, response code = ${response.code}",
                            Log.ERROR
                        )
                        // Any other status counts toward refreshFail's tolerance of failed
                        // fragments.
                        refreshFail(superTask, fragment, 1002)
                        fragment.actionDoneAfterPaused = true
                    }
                }
            }
        } catch (e: Exception) {
            // The message thread records the failure, while this thread closes and forgets the
            // stream and file and releases the locks. Network errors here are IOExceptions or
            // pausing ones, so only other exceptions on a task that can continue lead on, retrying
            // this fragment unless it already succeeded.
            ExceptionMsg(superTask, fragment, e).send()
            CommonUtils.closeQuietly(fragment.inputStream)
            CommonUtils.closeQuietly(fragment.randomAccessFile)
            fragment.inputStream = null
            fragment.randomAccessFile = null
            superTask.releaseWakeLock()
            superTask.releaseWifiLock()
            if (superTask.canContinueDownload() && !e.canCausePause() && e !is IOException) {
                downloadNextFragment(superTask, if (fragment.status != "successful") {
                    fragment
                } else {
                    null
                })
            }
        }
    }

    /**
     * continue next fragment by position / UN-START status
     */
    private fun downloadNextFragment(
        superTask: SuperTask, fragment: Fragment? = null, resumeDownload: Boolean = false,
    ) {
        // The next unstarted fragment is looked up under the task's monitor. A lookup that throws
        // counts as none found.
        val newFragment: Fragment? = synchronized(superTask) {
            try {
                fragment ?: ValvaLor.fragmentDao.get1st2StartFragment(
                    superTask.taskId
                )
            } catch (e: Exception) {
                superTask.Log("get1st2StartFragment exception = ${e.message}", Log.ERROR)
                null
            }
        }

        // With nothing left, this worker's chain ends and the pool thread is freed.
        if (newFragment == null) {
            superTask.Log(
                "threadId = ${Thread.currentThread().id}, " +
                    "found no next fragment to download!"
            )
        } else {
            superTask.Log(
                "threadId = ${Thread.currentThread().id}, " +
                    "continue next fragment ${newFragment.fragmentId}, fragment.status = " +
                    "${newFragment.status}..."
            )
            // downloadByRange, doOnSuccess and downloadNextFragment call one another, so a pool
            // thread works through fragments one after another on its own stack.
            downloadByRange(superTask, newFragment, resumeDownload, false)
        }
    }

    /**
     * Copies a response body into the file. Under the monitor it first rereads the fragment row: a
     * missing row ends the call, and a row that is neither downloading nor successful, on a task
     * that is not paused, makes both downloading. Otherwise it stops here, posting PauseMsg when
     * the user paused. A database error is only logged and the copy goes ahead.
     */
    private fun doOnSuccess(
        superTask: SuperTask, fragment: Fragment, inputStream: InputStream,
        raf: RandomAccessFile, resumeReconnect: Boolean = false
    ) {
        synchronized(superTask) {
            try {
                ValvaLor.fragmentDao.getFragmentById(
                    fragment.fragmentId, superTask.taskId
                ).let {
                    it ?: return
                    if (it.status != "downloading" && it.status != "successful" &&
                        superTask.status != "paused"
                    ) {
                        superTask.status = "downloading"
                        superTask.refreshUiProgress()
                        fragment.status = "downloading"
                        fragment.update()
                    } else {
                        if (superTask.status == "paused" &&
                            superTask.pausedByUser
                        ) {
                            superTask.Log(
                                "fragmentId = ${fragment.fragmentId}, pausedByUser" +
                                    " in while start!",
                                Log.DEBUG
                            )
                            PauseMsg(superTask, fragment).send()
                        } else {
                            superTask.Log(
                                "threadId = ${Thread.currentThread().id}, " +
                                    "superTask.status = ${superTask.status}, fragment.status = " +
                                    "${fragment.status}, do nothing for doOnSuccess!"
                            )
                        }

                        return
                    }
                }
            } catch (e: Exception) {
                superTask.Log(
                    "getFragmentById exception! " +
                        "fragment.fragmentId = ${fragment.fragmentId}, e = ${e.message}"
                )
            }
        }

        val buf = ByteArray(8 * 1024)
        // currentPosition is the fragment's absolute offset in the file, so concurrent fragments
        // write to separate regions.
        raf.seek(fragment.currentPosition)
        var offset: Int = inputStream.read(buf)
        superTask.startTime = System.currentTimeMillis()
        // empty body: the fragment is already complete
        if (offset == -1) {
            // A length of -1 is not used: the completion branch of the handler never reads length.
            // resumeReconnect is passed on as the next fragment's resumeDownload.
            ProgressMsg(superTask, fragment, -1).send(MSG_TYPE_FRAGMENT_COMPLETE)
            CommonUtils.closeQuietly(inputStream)
            CommonUtils.closeQuietly(raf)
            downloadNextFragment(superTask, resumeDownload = resumeReconnect)
            return
        }

        // Before each write the loop checks, in order: delete, missing file, low space, user pause
        // and waiting. On a pause or a waiting status, the chunk already read is written and
        // reported before the loop stops, and the stream stays open in the fragment for a later
        // resume.
        while (offset > 0) {
            if (superTask.deletedByUser) {
                synchronized(superTask) {
                    if (!superTask.deletedMsgSent) {
                        superTask.deletedMsgSent = true
                        DeleteMsg(superTask).send()
                    }

                    // Returning from inside synchronized releases the monitor, so the message
                    // thread can take it when handling the delete.
                    return
                }
            }

            if (!superTask.validFile) {
                InvalidFileMsg(fragment).send()
                return@doOnSuccess
            } else if (!superTask.validSpace) {
                InvalidSpaceMsg(fragment).send()
                return@doOnSuccess
            } else if (superTask.pausedByUser) {
                superTask
                    .Log("fragmentId = ${fragment.fragmentId}, pausedByUser in while start!",
                        Log.DEBUG)
                raf.write(buf, 0, offset)
                ProgressMsg(superTask, fragment, offset).send(MSG_TYPE_IN_PROGRESS)
                PauseMsg(superTask, fragment).send()
                return@doOnSuccess
            }

            if (superTask.status == "waiting") {
                raf.write(buf, 0, offset)
                ProgressMsg(superTask, fragment, offset).send(MSG_TYPE_IN_PROGRESS)
                return@doOnSuccess
            }

            raf.write(buf, 0, offset)
            ProgressMsg(superTask, fragment, offset).send(MSG_TYPE_IN_PROGRESS)
            // read may fill less than the buffer. Only -1 ends the stream, after which the file is
            // closed and the worker moves to the next fragment.
            offset = inputStream.read(buf)

            if (offset == -1) {
                ProgressMsg(superTask, fragment, -1).send(MSG_TYPE_FRAGMENT_COMPLETE)
                CommonUtils.closeQuietly(inputStream)
                CommonUtils.closeQuietly(raf)
                downloadNextFragment(superTask)
                return@doOnSuccess
            }
        }
    }

    private fun doSafe(
        superTask: SuperTask,
        curNetwork: Int? = null,
        action: () -> Unit
    ) {
        // Refuses to run the action when space is short, marking the task failed with reason 1007.
        // When the network type is 0, the action is skipped and the task keeps its current status.
        if (!superTask.enoughSpace()) {
            superTask.Log("not enough disk space!", Log.ERROR)
            superTask.status = "failed"
            superTask.reason = 1007
            superTask.refreshUiProgress(superTask.reason)
            return
        }

        // A caller that already knows the network type passes it in; otherwise the current type is
        // queried.
        val network = curNetwork ?: NetworkType.getCurNetworkType()
        superTask.Log("curNetwork = $network, superTask" +
            ".networkChange = ${superTask.networkChange}")
        when (network) {
            0 -> superTask.Log("has no network!",
                Log.ERROR)

            else -> action.invoke()
        }
    }

    /**
     * Carries one chunk's length to the message thread. The same class serves both the in-progress
     * and the fragment-complete messages, chosen by what.
     */
    inner class ProgressMsg(
        val superTask: SuperTask,
        val fragment: Fragment,
        val length: Int
    ) {
        fun send(what: Int) {
            // Message.obtain takes a message from the shared pool instead of allocating a new one
            // for each chunk.
            val msg = Message.obtain()
            msg.what = what
            msg.obj = this
            msgServiceHandler.sendMessage(msg)
        }
    }

    inner class PauseMsg(val superTask: SuperTask, val fragment: Fragment) {
        fun send() {
            val msg = Message.obtain()
            msg.what = MSG_TYPE_PAUSE
            msg.obj = this
            msgServiceHandler.sendMessage(msg)
        }
    }

    inner class DeleteMsg(val superTask: SuperTask) {
        fun send() {
            val msg = Message.obtain()
            msg.what = MSG_TYPE_DELETE
            msg.obj = this
            msgServiceHandler.sendMessage(msg)
        }
    }

    inner class InvalidFileMsg(val fragment: Fragment) {
        fun send() {
            val msg = Message.obtain()
            msg.what = MSG_TYPE_FILE_NOT_EXISTS
            msg.obj = this
            msgServiceHandler.sendMessage(msg)
        }
    }

    inner class InvalidSpaceMsg(val fragment: Fragment) {
        fun send() {
            val msg = Message.obtain()
            msg.what = MSG_TYPE_NOT_ENOUGH_SPACE
            msg.obj = this
            msgServiceHandler.sendMessage(msg)
        }
    }

    /**
     * Fragment is non-null here, while handleException also accepts null for callers without a
     * fragment.
     */
    inner class ExceptionMsg(
        val superTask: SuperTask,
        val fragment: Fragment,
        val exception: Exception
    ) {
        fun send() {
            val msg = Message.obtain()
            msg.what = MSG_TYPE_EXCEPTION
            msg.obj = this
            msgServiceHandler.sendMessage(msg)
        }
    }

    inner class NetworkChangeMsg(private val changeType: Int) {
        fun send(delay: Long? = null) {
            // NetworkMonitor is registered in onCreate before the message handler is created. A
            // change reported in between is dropped by this check instead of throwing
            // UninitializedPropertyAccessException.
            if (!this@DownloadService::msgServiceHandler.isInitialized) {
                return
            }

            val msg = Message.obtain()
            msg.what = changeType
            msg.obj = this@NetworkChangeMsg
            // A null or non-positive delay sends the message at once.
            delay?.takeIf { it > 0 }?.let {
                msgServiceHandler.sendMessageDelayed(msg, it)
            } ?: kotlin.run {
                msgServiceHandler.sendMessage(msg)
            }
        }
    }

    companion object {
        const val COMMAND_TYPE = "command_type"
        const val TASK_ID = "task_id"

        /**
         * The values of these message kinds are used directly as Message.what. The three network
         * kinds are also passed to NetworkChangeMsg as its change type.
         */
        const val MSG_TYPE_IN_PROGRESS = 1
        const val MSG_TYPE_FRAGMENT_COMPLETE = 2
        const val MSG_TYPE_PAUSE = 3
        const val MSG_TYPE_DELETE = 4
        const val MSG_TYPE_FILE_NOT_EXISTS = 5
        const val MSG_TYPE_NOT_ENOUGH_SPACE = 6
        const val MSG_TYPE_EXCEPTION = 7
        const val MSG_TYPE_NETWK_CHG2_WIFI = 8
        const val MSG_TYPE_NETWK_CHG2_DATA = 9
        const val MSG_TYPE_NETWK_CHG2_NONE = 10

        /**
         * The queue lives in the companion, so it is shared by all service instances in the
         * process and survives the service being recreated. Waiting tasks join at the tail and
         * paused tasks at the head.
         */
        val waitingTaskQueue: LinkedBlockingDeque<SuperTask> = LinkedBlockingDeque()
        /**
         * Core and maximum sizes are both CORE_THREAD_SIZE, read once when the companion is
         * initialized, so later changes to that var do not resize the pool. The queue is
         * unbounded, so submits are never rejected and extra fragments wait. The 30-second
         * keep-alive does not apply to core threads unless core timeout is allowed.
         */
        val threadPoolExecutor = ThreadPoolExecutor(
            DownloadConfig.CORE_THREAD_SIZE,
            DownloadConfig.CORE_THREAD_SIZE,
            30L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue()
        )
    }
}
