/*
 * Keeps a single download manager that stores tasks in a database and sends every control request
 * to DownloadService as an Intent. init must succeed before any other member is used, because it
 * sets the lateinit context and DAO fields and repairs stored state in one transaction. Each
 * control call puts a "command_type" code, and a "task_id" where there is one, into the Intent and
 * hands it to ForegroundService.tryStartForegroundService. Queries go straight to the DAOs, log
 * any exception and return null or 0. Progress listeners are kept per task id for other code to
 * look up.
 */
package com.xiaomi.downloader

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.util.Log
import com.xiaomi.downloader.connectivity.NetworkMonitor
import com.xiaomi.downloader.connectivity.NetworkType
import com.xiaomi.downloader.database.FragmentDao
import com.xiaomi.downloader.database.Header
import com.xiaomi.downloader.database.HeaderDao
import com.xiaomi.downloader.database.ValvaLorDatabase
import com.xiaomi.downloader.database.SuperTask
import com.xiaomi.downloader.database.SuperTaskDao
import com.xiaomi.downloader.service.COMMAND
import com.xiaomi.downloader.service.DownloadConfig
import com.xiaomi.downloader.service.DownloadService
import com.xiaomi.downloader.service.ForegroundService
import com.xiaomi.downloader.test.ConfigDao
import java.io.File
import java.io.PrintWriter

/**
 * The stored context is always the application context assigned in init, never the caller's own
 * context.
 */
@SuppressLint("StaticFieldLeak")
object ValvaLor : IDownload {

    const val TAG = "ValvaLor"
    const val FILE_PROVIDER_PATH = "super_download"
    /**
     * Written only by the synchronized init and read without the lock by dump; it becomes true
     * only after the start-up transaction commits.
     */
    @Volatile
    private var inited: Boolean = false
    /**
     * Reading any of these before init has run throws UninitializedPropertyAccessException. The
     * query members below catch it as an Exception, but the command methods do not.
     */
    lateinit var context: Context
    lateinit var db: ValvaLorDatabase
    lateinit var superTaskDao: SuperTaskDao
    lateinit var headerDao: HeaderDao
    lateinit var fragmentDao: FragmentDao
    lateinit var configDao: ConfigDao

    /**
     * Holds one listener per task id, so a second add for the same id replaces the first; this map
     * has no locking of its own.
     */
    val refreshListenerMap = mutableMapOf<Long, RefreshListener>()

    /**
     * These hooks are never assigned in this object and stay null until a caller sets them.
     */
    var registerChannel: (() -> Unit)? = null
    var downloadingNotification: ((SuperTask) -> Notification)? = null
    var completeNotification: ((SuperTask) -> Notification)? = null

    /**
     * Loads the whole downloading list only to count it. A DAO failure also gives 0, so 0 cannot
     * be told apart from "none downloading".
     */
    val downloadingTaskCount: Int
        get() {
            return try {
                superTaskDao.getDownloadingTasks().size
            } catch (e: java.lang.Exception) {
                Log.e(TAG, "$TAG getDownloadingTaskCount exception = ${e.message}")
                0
            }
        }

    /**
     * Returns null on failure but an empty list when there are no tasks; dumpTasks prints the same
     * text for both.
     */
    override val allTask: List<SuperTask>?
        get() {
            return try {
                superTaskDao.getAllTask()
            } catch (e: Exception) {
                Log.e(TAG, "$TAG getAllTask exception = ${e.message}")
                null
            }
        }

    @Synchronized
    fun init(context: Context, fragmentCountPerTask: Int = 3) {
        if (inited) return

        ValvaLor.context = context.applicationContext
        db = ValvaLorDatabase.getDefault(context.applicationContext)
        db.openHelper.setWriteAheadLoggingEnabled(false)

        superTaskDao = db.superTaskDao
        headerDao = db.headerDao
        fragmentDao = db.fragmentDao
        configDao = db.configDao

        DownloadService.threadPoolExecutor.prestartAllCoreThreads() //预先启动好所有线程

        // Any exception rolls the transaction back and is logged. inited then stays false, so a
        // later call to init tries start-up again.
        try {
            db.runInTransaction {
                // The two amend calls run first, so the queue, file check and resume steps that
                // follow read the amended rows.
                superTaskDao.amendTaskDownloading()
                fragmentDao.amendFragmentDownloading()

                initWaitingTaskQueue()

                checkUnCompleteFileExist()

                // autoResumePaused and checkUnCompleteFileExist catch their own exceptions, so
                // their failures never roll back this transaction. The resume intents they send go
                // out before it commits.
                autoResumePaused()

                var fragmentCount = fragmentCountPerTask

                // Only 4 to 20 is kept. Any other value, including the default 3, becomes 3; for
                // example 2 and 25 both give 3, while 4 stays 4.
                if (fragmentCount !in 4..20) {
                    fragmentCount = 3
                }

                DownloadConfig.FRAGMENT_COUNT_PER_TASK = fragmentCount

                Log.i(TAG, "init fragmentCountPerTask:$fragmentCount")
            }
        } catch (e: Exception) {
            Log.e(TAG, "$TAG init exception = ${e.message}")
            return
        }
        // The network monitor is registered only after a successful start-up.
        inited = true

        NetworkMonitor.get().registerIfNeeded() //启动NetworkMonitor
    }

    /**
     * The listener is stored even when no task has that id. If the task exists, it is sent the
     * current stored progress, status, speed and reason at once.
     */
    fun addProgressListener(taskId: Long, refreshListener: RefreshListener) {
        refreshListenerMap[taskId] = refreshListener

        getSuperTask(taskId)?.let {
            refreshListener.onRefresh(
                ProgressInfo(
                    it.progress,
                    it.status,
                    it.speed,
                    0,
                    it.reason,
                )
            )
        }
    }

    fun unRegisterProgressListener(taskId: Long) {
        refreshListenerMap.remove(taskId)
    }

    /**
     * Returns null both when no row matches and when the DAO throws.
     */
    override fun getSuperTask(taskId: Long): SuperTask? {
        return try {
            superTaskDao.getTaskById(taskId)
        } catch (e: Exception) {
            Log.e(TAG, "$TAG getSuperTask exception = ${e.message}")
            null
        }
    }

    /**
     * The task and its headers are written in one transaction, and each header row uses the id
     * returned by the insert. A return of 0 means the enqueue failed.
     */
    override fun enqueue(superRequest: SuperRequest): Long {
        val superTask = superRequest.convert2Task()
        // If the task insert or a header insert throws, nothing is stored, no start command is
        // sent, and 0 is returned.
        var taskId = 0L

        try {
            db.runInTransaction {
                taskId = superTaskDao.insertOrReplaceTask(superTask)
                superRequest.headers.forEach {
                    headerDao.insertOrReplaceHeader(
                        Header(
                            taskId,
                            it.key,
                            it.value,
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "$TAG enqueue exception = ${e.message}")
            return 0L
        }

        // START is sent only after the commit, so the rows are already stored when the service
        // receives the command.
        startDownload(taskId)

        return taskId
    }

    /**
     * Every command method follows this pattern: an Intent for DownloadService with a COMMAND
     * code, plus the task id where there is one.
     */
    override fun pauseDownload(taskId: Long) {

        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra("command_type", COMMAND.PAUSE.value)
        intent.putExtra("task_id", taskId)

        ForegroundService.tryStartForegroundService(intent)
    }

    private fun startDownload(taskId: Long) {

        val intent = Intent(context, DownloadService::class.java)

        intent.putExtra("command_type", COMMAND.START.value)
        intent.putExtra("task_id", taskId)

        ForegroundService.tryStartForegroundService(intent)
    }

    override fun pauseAll() {

        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra("command_type", COMMAND.PAUSE_ALL.value)

        ForegroundService.tryStartForegroundService(intent)
    }

    override fun deleteDownload(taskId: Long) {

        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra("command_type", COMMAND.DELETE.value)
        intent.putExtra("task_id", taskId)

        ForegroundService.tryStartForegroundService(intent)
    }

    override fun deleteAll() {

        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra("command_type", COMMAND.DELETE_ALL.value)

        ForegroundService.tryStartForegroundService(intent)
    }

    /**
     * Unlike the other commands, this sends no command code and stops DownloadService directly.
     */
    override fun cancelAllDownload() {

        val intent = Intent(context, DownloadService::class.java)
        context.stopService(intent)
    }

    override fun resumeAll() {

        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra("command_type", COMMAND.RESUME_ALL.value)

        ForegroundService.tryStartForegroundService(intent)
    }

    override fun resumeDownload(taskId: Long) {
        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra("command_type", COMMAND.RESUME.value)
        intent.putExtra("task_id", taskId)

        ForegroundService.tryStartForegroundService(intent)
    }

    override fun resumeDownloadByReConnect(taskId: Long) {
        val intent = Intent(context, DownloadService::class.java)

        intent.putExtra("command_type", COMMAND.RESUME_BY_RECONNECT.value)
        intent.putExtra("task_id", taskId)

        ForegroundService.tryStartForegroundService(intent)
    }

    /**
     * Paused tasks only have their download position amended and are not restarted. Interrupted
     * tasks are resumed when NetworkType.allowDownload accepts their allowedOverMetered flag. An
     * exception skips the remaining steps and is only logged.
     */
    override fun autoResumePaused() {
        try {
            val pausedTasks = superTaskDao.getPausedTasks()

            pausedTasks.forEach {
                it.amendDownloadPosition()
            }

            val interruptTasks = superTaskDao.getInterruptTasks()

            // 只恢复当前网络允许下载的中断任务
            interruptTasks.filter {
                NetworkType.allowDownload(it.allowedOverMetered)
            }.forEach {
                resumeDownload(it.taskId)
            }
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "$TAG autoResumePaused exception = ${e.message}")
        }
    }

    /**
     * localStorageFileUri is passed to File as a plain path. Any in-progress task whose path does
     * not exist is deleted through its own delete call.
     */
    private fun checkUnCompleteFileExist() {
        try {
            //清理掉文件不存在的任务
            superTaskDao.getInprogressTask().filter {
                !File(it.localStorageFileUri).exists()
            }.forEach {
                it.delete()
            }
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "$TAG checkUnCompleteFileExist exception = ${e.message}")
        }
    }

    /**
     * Prints nothing until init has succeeded, because the DAOs may not be set before then.
     */
    fun dump(writer: PrintWriter) {
        if (!inited) return
        writer.println()
        writer.println("$TAG:")
        writer.println("--------------")

        dumpTasks(writer)

        writer.println()
        dumpFragments(writer)

        writer.println()
    }

    private fun dumpTasks(writer: PrintWriter) {
        val tasks = allTask

        if (tasks.isNullOrEmpty()) {
            writer.println("empty Tasks!")
            return
        }

        writer.println("1. have ${tasks.size} SuperTasks in total:")
        tasks.forEachIndexed { index, superTask ->
            writer.println("${index + 1}). taskId = ${superTask.taskId}, $superTask")
        }
    }

    /**
     * There is no try here, so a DAO exception propagates out of dump to its caller.
     */
    private fun dumpFragments(writer: PrintWriter) {
        val fragments = fragmentDao.getAllFragment()
        if (fragments.isNotEmpty()) {
            writer.println("2. have ${fragments.size} Fragments in total:")
            fragments.forEachIndexed { index, fragment ->
                writer.println("${index + 1}). $fragment")
            }
        } else {
            writer.println("empty Fragments!")
        }
    }

    /**
     * Offers each waiting task to the service's shared queue in the order the DAO returns them.
     */
    private fun initWaitingTaskQueue() {
        DownloadService.waitingTaskQueue.run {
            superTaskDao.getWaitingTasks().forEach {
                offer(it)
            }
        }
    }
}
