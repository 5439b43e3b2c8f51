/*
 * Singleton that starts the download engine once and maps task ids to DownloadTaskInfo for
 * progress queries. initService initializes both engine wrappers with the remotely configured
 * fragment size. It then creates the dispatch handler on its own HandlerThread and guards this
 * with a double-checked null test on the volatile dispatchHandler. getDownloadProgress turns a
 * task's internal status into a display status, progress and speed. Tasks must be registered with
 * addTask first; otherwise their progress reads as "none".
 */
package app.download

import android.os.HandlerThread
import android.support.v4.media.DownloadTaskDispatchHandler
import android.text.TextUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.download.MamlDownloadProgress
import com.mi.globalminusscreen.download.NetworkReceiver
import app.config2.RemoteConfigManager
import com.xiaomi.downloader.ValvaLor
import app.util4.Logger2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object ValvaLorManager {
    @Volatile
    private var initialized =
        AtomicBoolean(false)
    private val networkReceiver =
        NetworkReceiver()
    @Volatile
    var dispatchHandler: DownloadTaskDispatchHandler? = null
    @Volatile
    var showSpeed: Boolean = true
    val taskMap = ConcurrentHashMap<String, DownloadTaskInfo>()


    /**
     * A null or empty id, an id missing from taskMap and an unrecognised status all give the
     * status "none".
     */
    fun getDownloadProgress(taskId: String?): MamlDownloadProgress {
        if (taskId.isNullOrEmpty()) {
            return MamlDownloadProgress("none")
        }
        val task = taskMap[taskId]
        task?.let {
            // Several internal states collapse into one: paused and waiting both show as
            // "waiting", and failed and error both show as "failed".
            val status = when (it.status) {
                "status_downloading" -> "downloading"
                "status_connecting" -> "connecting"
                "status_success" -> "success"
                "status_failed" -> "failed"
                "status_paused" -> "waiting"
                "status_waiting" -> "waiting"
                "status_error" -> "failed"
                else -> "none"
            }
            val progress = it.progress
            // Speed is shown only when showSpeed is true and the task has a non-empty speed;
            // otherwise it is "0Kb/s".
            val speed = if (showSpeed) it.speed.takeIf { s -> !s.isNullOrEmpty() }
                ?: "0Kb/s" else "0Kb/s"
            val downloadProgress =
                MamlDownloadProgress(status, progress, speed)

            // 特殊处理：下载中但尚无进度时，显示为连接中
            if (TextUtils.equals(it.status, "status_downloading") && it.progress < 1) {
                // A downloading task with progress 0 is shown as connecting, while one with
                // progress 1 or more stays "downloading".
                downloadProgress.status = "connecting"
            }
            return downloadProgress
        }
        return MamlDownloadProgress("none")
    }

    fun initValvaLor2() {
        // Any exception from reading the config or from either init call is logged and swallowed,
        // so initService still creates the dispatch handler after a failed engine init.
        try {
            val fragmentSize =
                RemoteConfigManager.getInstance().downloadFragmentSize

            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug("ValvaLorManager", "initService : initValvaLor() $fragmentSize")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            ValvaLor.init(
                PAApplication.instance,
                fragmentSize
            )
            coroutines.ValvaLorManager.init(fragmentSize, PAApplication.instance)
        } catch (e: Exception) {
            Logger2.errorWithThrowable("ValvaLorManager", "Init ValvaLor failed:", e)
        }
    }


    fun addTask(task: DownloadTaskInfo) {
        taskMap[task.taskId] = task
    }

    fun initService() {
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug("ValvaLorManager", "initService " + Thread.currentThread().name)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Fast path without the lock. The second null check inside the synchronized block stops
        // two threads from initializing the engine twice.
        if (dispatchHandler != null) {
            return
        }
        synchronized(this) {
            if (dispatchHandler == null) {
                initValvaLor2()
                val workThread =
                    HandlerThread("ValvaLorManager.DispatchThread")
                workThread.start()
                // On a started HandlerThread, getLooper() blocks until the looper is ready, so
                // workLooper is not null here.
                val workLooper = workThread.looper
                // The handler is assigned last, so a non-null dispatchHandler means the engine
                // init has run and the worker thread is running.
                dispatchHandler = DownloadTaskDispatchHandler(workLooper)
            }
        }
    }
}
