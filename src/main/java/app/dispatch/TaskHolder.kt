/*
 * Holds two untyped slots, target and extra, whose meaning depends on how the instance was built,
 * plus a kind code that only toString reads. Depending on use, the slots carry a SharedPreferences
 * file and its editor, a SuperTask for status lookups, a Completable observer to forward to plus
 * the AtomicReference for its Disposable, or a StateConfig to print. Each method casts the slots
 * to the type it expects, so callers must fill them with matching objects first or the cast fails.
 * A lazily built shared instance wraps the application's preferences.
 */
package app.dispatch

import android.content.Context
import android.util.Log

import androidx.camera.camera2.internal.compat.workaround.HprofScanConfig

import app.log.state.StateConfig
import app.plugin.PluginManager
import io.reactivex.CompletableObserver
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import coroutines.ProgressInfo
import coroutines.ValvaLorManager

import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.valvalor.database.SuperTask

import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicReference

import okhttp3.Response


class TaskHolder(private val kind: Int) : CompletableObserver {
    @JvmField
    var target: Any? = null
    @JvmField
    var extra: Any? = null

    /**
     * The first argument is stored in extra and the third in target, the reverse of the
     * three-argument constructor below.
     */
    constructor(target: Any?, kind: Int, extra: Any?, flag: Boolean) : this(kind) {
        this.extra = target
        this.target = extra
    }

    constructor(kind: Int, target: Any?, extra: Any?) : this(kind) {
        this.target = target
        this.extra = extra
    }

    /**
     * Built with kind 0: target holds the private "MyPrefs" preferences and extra one editor taken
     * from them, so every write through extra goes through that same editor.
     */
    constructor(context: Context) : this(0) {
        val localFile = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        this.target = localFile
        this.extra = localFile.edit()
    }

    /**
     * Kind 12 with target left null.
     */
    constructor(entity: ToggleStateManager) : this(12) {
        this.extra = entity
    }

    /**
     * Valid only when extra holds a ProgressInfo; any other content makes the cast fail.
     */
    fun getCallback(): ProgressInfo {
        return extra as ProgressInfo
    }

    val downloadStatus: Int
        get() {
            val task = target as SuperTask
            // A package with no entry gives a null group, so the task's own status is used.
            val group = ValvaLorManager.parallelTasksByPackage[task.packageName] as List<*>?
            val status: String
            // A task sharing its group with others reports the state of the whole group
            if (group != null && group.size > 1 && task.status != "failed") {
                var anyRunning = false
                var groupPaused = false
                // Each downloading member has its timestamp refreshed; the first member that is
                // paused by the user and not working stops the scan.
                for (index in 0 until group.size) {
                    // A missing entry ends the scan
                    val member = group.getOrNull(index) as SuperTask? ?: break
                    if (member.pausedByUser && !member.working) {
                        groupPaused = true
                        break
                    }
                    if (member.downloading) {
                        member.lastUpdateTime = System.currentTimeMillis()
                        anyRunning = true
                    }
                }
                // Example: in a group of three where the second member is paused by the user and
                // idle, the result is "paused" and so 4; if none is paused and one is downloading,
                // the result is 3 and the task's timestamp is set 100 ms ahead.
                status = when {
                    groupPaused -> "paused"
                    anyRunning -> {
                        task.lastUpdateTime = System.currentTimeMillis() + 100
                        "downloading"
                    }
                    else -> task.status
                }
            } else {
                status = task.status
            }
            // "connecting" maps to the same code as "downloading"; any status not listed gives -1.
            return when (status) {
                "downloading", "connecting" -> 3
                "failed" -> 6
                "paused" -> 4
                "successful" -> 5
                "pending" -> 0
                "waiting" -> 1
                else -> -1
            }
        }

    /**
     * Restores the saved delegate only if it is a TaskExecutor. Otherwise the current delegate
     * stays installed.
     */
    fun detachDelegate() {
        if (this.target is TaskExecutor) {
            ArchTaskExecutor.getInstance().setDelegate(this.target as TaskExecutor)
        }
    }

    /**
     * Both terminal events pass unchanged to the observer held in extra.
     */
    public override fun onComplete() {
        (extra as CompletableObserver).onComplete()
    }

    public override fun onError(throwable: Throwable) {
        (extra as CompletableObserver).onError(throwable)
    }

    public override fun onSubscribe(d: Disposable) {
        // The new Disposable is stored without disposing the one it replaces; if the reference
        // already holds the disposed marker, the new one is disposed at once.
        DisposableHelper.replace(target as AtomicReference<Disposable>, d)
    }

    override fun toString(): String {
        // Only kind 5 prints the memory configuration; every other kind uses the default object
        // form.
        return when (this.kind) {
            // With no StateConfig, the defaults 85, 400 and 90 and false flags are printed. The
            // hprof line then falls back to the plugin manager's config, or HprofScanConfig(false, false,
            // false) when that is null too. Debug is always false.
            5 -> {
                " " +
                        "\n# MemoryConfig" +
                        "\n* OOMScanEnable:\t" +
                        ((extra as StateConfig?)?.scanState ?: false) +
                        "\n* OOMScanHeapThreshold:\t" +
                        ((extra as StateConfig?)?.heapThreshold ?: 85) +
                        "\n* OOMScanThreadThreshold:\t" +
                        ((extra as StateConfig?)?.threadThreshold ?: 400) +
                        "\n* OOMScanFdThreshold:\t" +
                        ((extra as StateConfig?)?.fdThreshold ?: 90) +
                        "\n* OOMScanDumpHprof:\t" +
                        ((extra as StateConfig?)?.let { config ->
                            HprofScanConfig(config.scanDumpHprof, config.scanCrop, config.scanFork)
                        } ?: (target as PluginManager?).let { manager ->
                            if (manager != null) manager.config else HprofScanConfig(false, false, false)
                        }) +
                        "\n* LeakScanEnable:\t" +
                        ((extra as StateConfig?)?.leak ?: false) +
                        "\n* MemorySampleEnable:\t" +
                        ((extra as StateConfig?)?.memorySample ?: false) +
                        "\n* ThreadSampleEnable:\t" +
                        ((extra as StateConfig?)?.threadSample ?: false) +
                        "\n* FDSampleEnable:\t" +
                        ((extra as StateConfig?)?.fdSample ?: false) +
                        "\n* AllowBackground:\t" +
                        ((extra as StateConfig?)?.allowBackground ?: false) +
                        "\n* OverSizeThreshold:\t" +
                        ((extra as StateConfig?)?.overSizeBitmapRatio ?: 0) +
                        "\n* LargeBitmapWith:\t" +
                        ((extra as StateConfig?)?.largeBitmapWidth ?: 0) +
                        "\n* LargeBitmapHeight:\t" +
                        ((extra as StateConfig?)?.largeBitmapHeight ?: 0) +
                        "\n* Debug:\tfalse" +
                        "\n"
            }

            else -> super.toString()
        }
    }

    companion object {
        private var instance: TaskHolder? = null

        /**
         * Synchronized so concurrent first calls build one instance; later calls return it
         * unchanged, still tied to the application context from the first call.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: PAApplication): TaskHolder {
            if (instance == null) {
                instance = TaskHolder(context.getApplicationContext())
            }
            return instance!!
        }
    }
}
