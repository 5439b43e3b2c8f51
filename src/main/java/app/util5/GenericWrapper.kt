/*
 * One class implements several unrelated callbacks. Which one applies depends on the constructor
 * used and the type stored in target. Each callback casts target to the one type it expects: a
 * news fragment, a remote-config manager, an action-bar holder or a click-time map. A callback
 * reached with the wrong target therefore throws ClassCastException. The kind field only changes
 * behaviour in the single-argument constructor and in finalize.
 */
package app.util5

import android.util.CloseGuard
import android.view.View
import androidx.work.impl.WorkDatabase
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2
import com.mi.globalminusscreen.util.AppStateUtil
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.HashMap
import miuix.appcompat.internal.app.widget.o_2
import miuix.appcompat.internal.app.widget.s_2
import miuix.view.SearchActionMode
import app.config2.RemoteConfigManager
import app.config2.RemoteConfigTask
import app.util4.Logger2
import app.util4.TaskExecutor

class GenericWrapper : OnCompleteListener2, SearchActionMode.AnimatedViewListener,
    AppStateUtil.AppStateListener, OnCompleteListener<Boolean> {
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Clears the fragment's loading flag and hides the list footer. target must be a
     * NewsListFragment.
     */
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
        // On success, dataReady is set before the configs are printed and saved. A
        // RemoteConfigTask built with 1 is then queued on TaskExecutor. On failure, only the
        // exception is logged.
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

    /**
     * Nothing happens when h is null. Otherwise the offset is applied and layout is requested
     * again.
     */
    override fun onStepChanged(offset: Int) {
        val mActionBar = (target as s_2).c
        mActionBar.h?.let {
            it.setCoordinatedOffsetYInSearchModeAnimation(offset)
            mActionBar.h.requestLayout()
        }
    }

    override fun onShowChanged(enable: Boolean) {
        val actionBarView = (target as s_2).c
        // This only runs when the value actually changes, so repeat calls with the same flag do
        // not call C again.
        if (actionBarView.r != enable) {
            actionBarView.r = enable
            actionBarView.k?.let {
                (it as o_2).C()
            }
        }
    }

    /**
     * Only kind 16 acts here: it calls a on target when target is not null. Every other kind does
     * nothing.
     */
    fun finalize() {
        when (kind) {
            16 -> {
                val closeable = target as miuix.core.util.g_2?
                closeable?.a()
            }
        }
    }

    // Returns false when the same view was clicked again within 500 ms
    fun isRapidClick(view: View): Boolean {
        // target must be the map made by the kind-18 constructor. Keys are view ids, so views that
        // share an id share one timestamp.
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
