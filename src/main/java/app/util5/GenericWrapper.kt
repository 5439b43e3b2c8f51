package app.util5

import android.util.CloseGuard
import android.view.View
import androidx.camera.camera2.internal.compat.workaround.c_2
import androidx.work.impl.WorkDatabase
import apm.ApmConfigManager
import apm.PluginManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2
import com.mi.globalminusscreen.util.AppStateUtil
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.miapm.report.callback.ReportException
import eventlog.EventLog
import functions.ValueCallback
import handlers.HandlerUtil
import java.util.HashMap
import kotlinx.coroutines.channels.i
import miuix.appcompat.internal.app.widget.o_2
import miuix.appcompat.internal.app.widget.s_2
import miuix.view.SearchActionMode
import onlineconfig.OnlineConfig
import app.config2.RemoteConfigManager
import app.config2.RemoteConfigTask
import report.callback.ReportCallback
import status.StatusProvider
import app.util4.Logger2
import app.util4.TaskExecutor

/**
 * Behaviour depends on the constructor used and on kind. Each method casts target to the type it
 * needs, so calling a method on an instance built for another role throws ClassCastException.
 */
class GenericWrapper : OnCompleteListener2, SearchActionMode.AnimatedViewListener,
    StatusProvider, ReportCallback, AppStateUtil.AppStateListener, OnCompleteListener<Boolean> {
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    /**
     * The flag is not stored, and target stays null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    override fun onComplete() {
        val fragment = target as NewsListFragment
        fragment.isLoading = false
        fragment.adapter.setFooterVisible(false)
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(workDatabase: WorkDatabase) {
        kind = 7
        target = workDatabase
    }

    override fun onComplete(task: Task<Boolean>) {
        MethodRecorder.i(12702)
        if (task.isSuccessful) {
            Logger2.debug("Firebase-RemoteConfigMgr", "fetchAndActive :: success.")
            val remoteConfigManager = target as RemoteConfigManager
            remoteConfigManager.dataReady.set(true)
            RemoteConfigManager.printAllConfigs(remoteConfigManager)
            RemoteConfigManager.saveConfigToLocal(remoteConfigManager)
            TaskExecutor.execute(RemoteConfigTask(remoteConfigManager, 1))
        } else {
            Logger2.debug("Firebase-RemoteConfigMgr", "fetchAndActive :: fail." + task.exception)
        }
        MethodRecorder.o(12702)
    }

    /**
     * Kind 18 creates the map used by isRapidClick. Any other kind gets a CloseGuard.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            18 -> HashMap<Int, Long>()
            else -> CloseGuard()
        }
    }

    constructor(channel: i, callback: ValueCallback, otherCallback: ValueCallback) {
        kind = 17
        target = callback
    }

    override fun onStepChanged(offset: Int) {
        val mActionBar = (target as s_2).c
        mActionBar.h?.let {
            it.setCoordinatedOffsetYInSearchModeAnimation(offset)
            mActionBar.h.requestLayout()
        }
    }

    override fun onError3(reportException: ReportException) {
        val code = reportException.code
        reportException.msg
        com.bumptech.glide.saveOnlineConfig((target as ApmConfigManager).context, null)
    }

    /**
     * C() runs only when the flag actually changes and k is non-null.
     */
    override fun onShowChanged(enable: Boolean) {
        val actionBarView = (target as s_2).c
        if (actionBarView.r != enable) {
            actionBarView.r = enable
            actionBarView.k?.let {
                (it as o_2).C()
            }
        }
    }

    override fun isOpen(): Boolean {
        return true
    }

    /**
     * Only kind 16 releases its target here, and that target may be null.
     */
    fun finalize() {
        when (kind) {
            16 -> {
                val closeable = target as miuix.core.util.g_2?
                closeable?.a()
            }
        }
    }

    /**
     * Codes 222 and 421 pass null to S and store -1 as the time. Codes 200 and 223 with a body
     * apply the parsed config. Any other code, or a missing body, passes null to S. An unparsable
     * body does nothing.
     */
    override fun onResult(response: androidx.javascriptengine.m_2) {
        val code = response.b_4
        val body = response.c
        if (code != 222 && code != 421) {
            if (code != 200 && code != 223 || body == null) {
                com.bumptech.glide.saveOnlineConfig((target as ApmConfigManager).context, null)
            } else {
                val parseFromStr = OnlineConfig.parse(body)
                parseFromStr?.let {
                    // Monitor and detail stay on only while the local switch is on; for example,
                    // remote true with local false gives false.
                    val localEnabled = (target as ApmConfigManager).options.switches.localEnabled
                    val gatedMonitor = it.monitorEnabled && localEnabled
                    val gatedDetail = it.detailEnabled && localEnabled
                    val updatedConfig = it.copy(monitorEnabled = gatedMonitor, detailEnabled = gatedDetail)
                    // An empty stamp leaves the previously saved stamp in place.
                    if (!it.stamp.isNullOrEmpty()) {
                        val devicePreferences = (target as ApmConfigManager).context.createDeviceProtectedStorageContext().getSharedPreferences("com.miui.miapm", 0)
                        devicePreferences.edit().putString("online_config_stamp", it.stamp).apply()
                    }
                    com.bumptech.glide.saveOnlineConfig((target as ApmConfigManager).context, body)
                    val manager = target as ApmConfigManager
                    manager.applyConfig(
                        it.apmEnabled,
                        it.reportEnabled,
                        it.extras,
                        c_2(
                            gatedMonitor,
                            it.sampleEnabled,
                            it.uploadEnabled
                        )
                    )
                    val stateManager = target as ApmConfigManager
                    stateManager.context.createDeviceProtectedStorageContext().getSharedPreferences("com.miui.miapm", 0).edit().putBoolean("event_log_state", it.eventLogEnabled).apply()
                    if (!it.eventLogEnabled) {
                        // This empty block returns only once any current holder of EventLog.lock
                        // has released it.
                        synchronized(EventLog.lock) {}
                    }
                    // The updated config is applied later, on the handler's thread.
                    HandlerUtil.getHandler().post(miuix.preference.DispatchTask(9, stateManager, updatedConfig))
                    // For 223 a stored time is written only while it reads 0, so the first time is
                    // kept, and started plugins are restarted. Any other successful code resets
                    // the time to 0 and notifies the listeners, if there are any, with the gated
                    // config.
                    if (response.b_4 == 223) {
                        val intervalManager = target as ApmConfigManager
                        val storedTime = com.bumptech.glide.getFetchSampleRateTime(intervalManager.configKey, intervalManager.context)
                        if (storedTime == 0L) {
                            val timeManager = target as ApmConfigManager
                            com.bumptech.glide.setFetchSampleRateTime(timeManager.context, timeManager.configKey, System.currentTimeMillis())
                        }
                        for (plugin in PluginManager.getInstance().plugins) {
                            if (plugin.isStarted()) {
                                plugin.restart()
                            }
                        }
                    } else {
                        val intervalManager = target as ApmConfigManager
                        com.bumptech.glide.setFetchSampleRateTime(intervalManager.context, intervalManager.configKey, 0L)
                        val hashSet = (target as ApmConfigManager).listeners
                        hashSet?.forEach { listener ->
                            listener.onConfigChanged(updatedConfig)
                        }
                    }
                }
            }
        } else {
            com.bumptech.glide.saveOnlineConfig((target as ApmConfigManager).context, null)
            val manager = target as ApmConfigManager
            com.bumptech.glide.setFetchSampleRateTime(manager.context, manager.configKey, -1L)
        }
    }

    // Returns false when the same view was clicked again within 500 ms
    fun isRapidClick(view: View): Boolean {
        // Entries are keyed by view id, and a stored time of zero or less counts as no earlier
        // click. A rejected click leaves the time unchanged: clicks at 1000 and 1400 give false
        // for the second, but a click at 1600 is then accepted.
        val map: HashMap<Int, Long> = (target as HashMap<Int, Long>)
        MethodRecorder.i(15797)
        val id = view.getId()
        val currentTimeMillis = System.currentTimeMillis()
        if (map[id] == null) {
            map[id] = currentTimeMillis
            MethodRecorder.o(15797)
            return true
        } else if ((map[id])!!.toLong() <= 0) {
            map[id] = currentTimeMillis
            MethodRecorder.o(15797)
            return true
        } else if (currentTimeMillis - (map[id])!!.toLong() < 500) {
            MethodRecorder.o(15797)
            return false
        } else {
            map[id] = currentTimeMillis
            MethodRecorder.o(15797)
            return true
        }
    }

    companion object {

        @JvmField
        @Volatile
        var instance: GenericWrapper? = null
    }
}
