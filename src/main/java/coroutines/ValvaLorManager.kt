/*
 * Coordinates download tasks: it opens the task database, tracks active, pending and per-package
 * parallel tasks in shared collections, decides whether a task may start, and hands work to
 * DownloadService through intents. init must run first, because it assigns the DAOs and the
 * context that every other method uses. enqueue converts a SuperRequest into a SuperTask, stores
 * it inside a database transaction and sends a START command; pause, resume and delete also reach
 * the service as command intents. canStartDownload reads activeTasks and parallelTasksByPackage to
 * enforce the limits.
 */
package coroutines

import app.dispatch.TaskHolder
import selletec.core.DispatchRunnable
import app.dispatch2.ActionTask
import app.dependency.DependencyFactory
import android.content.Context
import android.content.Intent
import androidx.room.util.performBlocking
import app.download.ProgressLogListener
import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.BaseApplication
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.oldsettings.SwitchDispatcher
import com.mi.globalminusscreen.valvalor.database.FragmentDao
import com.mi.globalminusscreen.valvalor.database.DrasatiaAttestationClient
import com.mi.globalminusscreen.valvalor.database.ExitInfoCollector
import com.mi.globalminusscreen.valvalor.database.ValvaLorDatabase
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.mi.globalminusscreen.valvalor.service.COMMAND
import com.mi.globalminusscreen.valvalor.service.DownloadService
import app.json.CardManager
import app.util4.Logger2
import app.utils.CommonUtils
import java.util.LinkedHashMap
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ThreadPoolExecutor
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref

object ValvaLorManager {

    /**
     * Null until init; every startService call goes through ?., so commands are dropped while it
     * is null.
     */
    var context: Context? = null
    lateinit var superTaskDao: DrasatiaAttestationClient
    lateinit var downloadDao: ExitInfoCollector

    lateinit var fragmentDao: FragmentDao

    lateinit var db: ValvaLorDatabase

    var maxConcurrency = 1
        private set
    private var parallelEnabled = false

    @Volatile
    private var initialized = false

    /**
     * Tasks keyed by taskId, filled by restoreWaitingTasks and resumePausedTasks; a repeated
     * taskId replaces the earlier entry.
     */
    val pendingTasks = ConcurrentHashMap<Long, SuperTask>()

    /**
     * Holds at most one listener per taskId: adding another for the same id replaces the first.
     */
    val refreshListeners: LinkedHashMap<Long, ProgressLogListener> =
        LinkedHashMap()

    /**
     * Created once, on first access, under a lock; executor casts the result to
     * ThreadPoolExecutor.
     */
    val executorLock: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyFactory(4))

    val executor: ThreadPoolExecutor
        get() {
            MethodRecorder.i(1344); val value = executorLock.value as ThreadPoolExecutor; MethodRecorder.o(1344);
            return value
        }

    /**
     * Maps each package name to a list of its parallel tasks. enqueue inserts an empty list for a
     * new package, so size counts every package with an entry, while countPackagesRunning counts
     * only non-empty lists.
     */
    internal val parallelTasksByPackage = ConcurrentHashMap<String, ArrayList<SuperTask>>()

    val activeCount: Int
        get() {
            MethodRecorder.i(1362); val s = activeTasks.size; MethodRecorder.o(1362);
            return s
        }

    val activeTasks = Vector<SuperTask>()

    @Synchronized
    fun init(maxConcurrency: Int, application: PAApplication) {
        MethodRecorder.i(1345);
        // Repeated calls return here. The flag is set only at the end, and @Synchronized makes a
        // second caller wait until the first finishes.
        if (initialized) {
            MethodRecorder.o(1345);
            return
        }
        context = application.applicationContext

        db = com.tiktok.appevents.SingleSlotBase.getDownloadDatabase(application.applicationContext)
        // Disable WAL for ValvaLorDatabase
        db.openHelper.setWriteAheadLoggingEnabled(false)
        superTaskDao = db.progressDao()
        downloadDao = db.taskDao()
        fragmentDao = db.fragmentDao()
        this.maxConcurrency = maxConcurrency

        executor.prestartCoreThread() // 预热，确保核心线程就绪
        // From here on enqueue applies its per-package limits; before init it skips them.
        parallelEnabled = true
        db.runInTransaction(ActionTask(6))
        // Runs after the DAOs and context are assigned, because it queries superTaskDao and sends
        // resume intents; it catches its own exceptions, so initialized is still set.
        resumePausedTasks()

        initialized = true
        MethodRecorder.o(1345);
    }

    fun enqueue(request: SuperRequest): Long {
        MethodRecorder.i(1348);
        // 同包并行下载管控：如果该包已有任务并行下载中
        if (parallelEnabled) {
            val packageName = request.packageName
            if (parallelTasksByPackage.containsKey(packageName)) {
                // Example: if the package is already present and 4 tasks are active, or the
                // request's parallelDownloadCount is 2, the call returns -100 without storing
                // anything or starting the service.
                if (activeCount >= 4) {
                    MethodRecorder.o(1348);
                    return -100
                }

                if (request.parallelDownloadCount >= 2) {
                    MethodRecorder.o(1348);
                    return -100
                }
                Logger2.info(
                    "ValvaLor",
                    "ValvaLor enqueue parallel  $packageName, parallel count ${request.parallelDownloadCount + 1}"
                )
            } else {
                // 标记该包任务已入队
                parallelTasksByPackage[request.packageName] = ArrayList()
            }
        }

        val task = SuperRequest.toSuperTask(request)
        // Mutable holder passed into the transaction; whatever value it holds afterwards is both
        // sent to the service and returned.
        val taskId = Ref.LongRef()
        db.runInTransaction(DispatchRunnable(taskId, 10, task, request))

        startDownloadService(taskId.element)
        MethodRecorder.o(1348);
        return taskId.element
    }

    /**
     * DownloadService的启动样板代码
     */
    private fun startDownloadService(taskId: Long) {
        MethodRecorder.i(1349);
        prepareService()
        val service = Intent(context, DownloadService::class.java)
        service.putExtra("command_type", COMMAND.START.value)
        service.putExtra("task_id", taskId)
        context?.startService(service)
        MethodRecorder.o(1349);
    }

    fun addRefreshListener(taskId: Long, refreshListener: ProgressLogListener) {
        MethodRecorder.i(1375);
        refreshListeners[taskId] = refreshListener
        // When the DAO returns the task, the listener gets an immediate snapshot instead of
        // waiting for the next change.
        superTaskDao.liveDataById(taskId)?.also {
            MethodRecorder.i(917);
            // Percent is truncated from a double: 250 of 1000 bytes gives 25. With totalBytes 0
            // the division yields NaN when currentBytes is also 0, which converts to 0, or
            // infinity otherwise, which converts to Int.MAX_VALUE.
            val progress = (it.currentBytes * 1.0 / it.totalBytes * 100).toInt()
            MethodRecorder.o(917);
            val param = ProgressInfo(progress, it.status, it.speed, it.reason)
            MethodRecorder.i(935);
            val holder = TaskHolder(3).apply {
                this.target = it
                this.extra = param
            }
            MethodRecorder.o(935);
            refreshListener.onDownloadChanged(holder)
        }
        MethodRecorder.o(1375);
    }

    /**
     * 限流管理
     * 1、高优先级任务不限流
     * 2、运行中的任务少于4个，且有任务的包不超过2个
     * 3、同包名并行不超过两个
     */
    fun canStartDownload(superTask: SuperTask): Boolean {
        MethodRecorder.i(1365);
        if (superTask.priority >= 100) {
            MethodRecorder.o(1365);
            return true
        } // 优先级无限流

        // Any active task with priority exactly 100 blocks every task below 100.
        val hasTiktok = hasFinishedTask()
        if (hasTiktok) {
            MethodRecorder.o(1365);
            return false
        }

        // Example: 3 active tasks and two packages with non-empty lists passes; a fourth active
        // task or a third running package fails.
        val concurrencyAllowed = activeCount < 4 && countPackagesRunning() <= 2

        if (concurrencyAllowed) {
            val sharedList = parallelTasksByPackage[superTask.packageName]
            // A package without an entry is refused once two packages have entries, even empty
            // ones: with entries for a and b, a task from c is refused.
            if (sharedList == null && parallelTasksByPackage.size >= 2) {
                MethodRecorder.o(1365);
                return false
            }
            if(sharedList != null && sharedList.size >= 2){
                MethodRecorder.o(1365);
                return false
            }
            Logger2.debug(
                "ValvaLor",
                " allow download runningPackageNum:${parallelTasksByPackage.size} parallelNum:${sharedList?.size ?: 0}"
            )
            MethodRecorder.o(1365);
            return true
        }

        MethodRecorder.o(1365);
        return false
    }

    internal fun hasFinishedTask(): Boolean {
        MethodRecorder.i(1366);
        for (i in 0..<activeTasks.size) {
            // getOrNull tolerates the Vector shrinking between the size check and the read: a
            // missing slot is skipped instead of throwing.
            val task = activeTasks.getOrNull(i) ?: continue
            if (task.priority == 100) {
                MethodRecorder.o(1366);
                return true
            }
        }
        MethodRecorder.o(1366);
        return false
    }

    fun restoreWaitingTasks() {
        MethodRecorder.i(1346);
        val dao = superTaskDao
        MethodRecorder.i(1521);
        val query = SwitchDispatcher(dao, 11)
        // Blocks the calling thread until the query returns.
        val pendingTasks = performBlocking(dao.first as ValvaLorDatabase, true, false, query) as List<SuperTask>
        MethodRecorder.o(1521);
        pendingTasks.forEach {
            // Each task goes into both the service's waiting queue and pendingTasks; calling this
            // again offers the same tasks to the queue a second time.
            DownloadService.waitingQueue.offer(it)
            this.pendingTasks[it.taskId] = it
            Logger2.debug("ValvaLor", "ValvaLor initWaitingTaskQueue task = $it")
        }
        MethodRecorder.o(1346);
    }

    fun prepareService() {
        MethodRecorder.i(1359);
        MethodRecorder.o(1359);
    }

    private fun resumePausedTasks() {
        MethodRecorder.i(1373);
        try {
            val dao = superTaskDao
            MethodRecorder.i(1520);
            val query = SwitchDispatcher(dao, 8)
            val tasks = performBlocking(dao.first as ValvaLorDatabase, true, false, query) as List<SuperTask>
            MethodRecorder.o(1520);
            tasks.filter {
                val allowedOverMetered = it.allowedOverMetered
                MethodRecorder.i(1463);
                MethodRecorder.i(1462);
                val networkStatus = CommonUtils.getNetworkStatus(BaseApplication.getInstance())
                MethodRecorder.o(1462);
                // Status 0 excludes the task, 1 includes it, and any other status includes it only
                // when allowedOverMetered is true.
                val allowed = when (networkStatus) {
                    0 -> false
                    1 -> true
                    else -> allowedOverMetered
                }
                MethodRecorder.o(1463);
                allowed
            }.forEach {
                pendingTasks[it.taskId] = it
                MethodRecorder.i(1462);
                // The status is read again here, so the stored lastNetworkType can differ from the
                // value the filter used.
                val networkStatus = CommonUtils.getNetworkStatus(BaseApplication.getInstance())
                MethodRecorder.o(1462);
                it.lastNetworkType = networkStatus
                resumeTask(it.taskId)
                Logger2.debug("ValvaLor", "autoResumePaused " + it.priority)
            }
        } catch (e: Exception) {
            // Any failure in loading or resuming is logged and swallowed, so tasks after the
            // failing one are not resumed.
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.D(
                "ValvaLor autoResumePaused exception = ", e.message,
                "ValvaLor"
            )
        }
        MethodRecorder.o(1373);
    }

    internal fun loadAllTasks(): List<SuperTask> {
        MethodRecorder.i(1361);
        val dao = superTaskDao
        MethodRecorder.i(1517);
        val query = SwitchDispatcher(dao, 7)
        val s = performBlocking(dao.first as ValvaLorDatabase, true, false, query) as List<SuperTask>
        MethodRecorder.o(1517);
        MethodRecorder.o(1361);
        return s
    }

    internal fun countPackagesRunning(): Int {
        MethodRecorder.i(1363);
        var running = 0
        for (entry in parallelTasksByPackage.entries) {
            if (entry.value.size > 0) running++
        }
        MethodRecorder.o(1363);
        return running
    }

    fun deleteTask(taskId: Long) {
        MethodRecorder.i(1352);
        prepareService()
        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra("command_type", COMMAND.DELETE.value)
        intent.putExtra("task_id", taskId)
        context?.startService(intent)
        MethodRecorder.o(1352);
    }

    fun batchPause(taskIds: ArrayList<Long>) {
        MethodRecorder.i(1354);
        prepareService()
        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra("command_type", COMMAND.BATCH_PAUSE.value)
        // The ids go as a LongArray under task_ids, unlike the task_id key used by the single-task
        // commands.
        intent.putExtra("task_ids", taskIds.toLongArray())
        context?.startService(intent)
        MethodRecorder.o(1354);
    }

    fun resumeTask(taskId: Long) {
        MethodRecorder.i(1351);
        prepareService()
        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra("command_type", COMMAND.RESUME.value)
        intent.putExtra("task_id", taskId)
        context?.startService(intent)
        MethodRecorder.o(1351);
    }

}
