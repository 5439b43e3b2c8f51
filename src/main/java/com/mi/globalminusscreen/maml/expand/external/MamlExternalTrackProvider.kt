/*
 * Serves a provider call through which another package hands in a JSON tracking record. handleCall
 * accepts only the "method_track" method, and trackMaml takes the JSON from the "track_info" extra
 * and parses it with Gson into MamlExternalTrackBean. handlerDaldaRia then checks isValid, passes
 * the bean to TaskExecutor and blocks on the shared BaseEventQueue.pendingEvents queue for the
 * Bundle it returns. Every rejection on the way returns BaseMaMlProvider.createFailBundle(). The
 * ContentProvider data operations only record the call and report nothing inserted, deleted or
 * updated.
 */
package com.mi.globalminusscreen.maml.expand.external

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import app.callbacks.TaskRunnable
import app.events.BaseEventQueue
import app.util4.Logger2
import app.util4.TaskExecutor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.maml.expand.BaseMaMlProvider
import com.mi.globalminusscreen.maml.expand.external.bean.track.MamlExternalTrackBean
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

class MamlExternalTrackProvider : BaseMaMlProvider() {

    override fun handleCall(method: String, arg: String?, extras: Bundle?): Bundle {
        MethodRecorder.i(6196)
        // An empty method name, or any name other than METHOD_TRACK, gets the fail bundle. Each
        // return path closes MethodRecorder.i(6196) with the matching o(6196) before returning, so
        // any new branch has to do the same.
        if (TextUtils.isEmpty(method)) {
            val result = BaseMaMlProvider.createFailBundle()
            MethodRecorder.o(6196)
            return result
        }
        val caller = callerPackage
        if (METHOD_TRACK == method) {
            caller!!
            val result = trackMaml(extras)
            MethodRecorder.o(6196)
            return result
        }
        val result = BaseMaMlProvider.createFailBundle()
        MethodRecorder.o(6196)
        return result
    }

    /**
     * 处理打点信息
     */
    private fun trackMaml(extras: Bundle?): Bundle {
        // Same pairing rule as in handleCall, with the number 6197 on all five return paths.
        MethodRecorder.i(6197)
        if (extras == null) {
            Logger2.d(TAG, "trackMaml: extras is null")
            val result = BaseMaMlProvider.createFailBundle()
            MethodRecorder.o(6197)
            return result
        }
        Logger2.d(TAG, "trackMaml: info = " + extras.getString(TRACK_INFO))
        val info = extras.getString(TRACK_INFO)
        // A missing or empty track_info extra is rejected before Gson sees it.
        if (info.isNullOrEmpty()) {
            val result = BaseMaMlProvider.createFailBundle()
            MethodRecorder.o(6197)
            return result
        }
        // Any throwable from Gson, for example on malformed JSON, becomes the fail bundle. The
        // return inside the catch leaves trackMaml directly, after closing the recorder entry.
        val trackBean: MamlExternalTrackBean? = try {
            Gson().fromJson(info, object : TypeToken<MamlExternalTrackBean>() {}.type)
        } catch (t: Throwable) {
            val result = BaseMaMlProvider.createFailBundle()
            MethodRecorder.o(6197)
            return result
        }
        // Gson returns null for input such as the JSON literal null, so a null bean is still
        // possible after a parse that does not throw.
        if (null == trackBean) {
            val result = BaseMaMlProvider.createFailBundle()
            MethodRecorder.o(6197)
            return result
        }
        val result = handlerDaldaRia(trackBean)
        MethodRecorder.o(6197)
        return result
    }

    /**
     * 处理外部打点数据并上报
     */
    private fun handlerDaldaRia(trackBean: MamlExternalTrackBean): Bundle {
        // pendingEvents is a shared static queue, not one per call. The element at its head when
        // the poll below succeeds is what this call returns.
        val pendingEvents: ArrayBlockingQueue<*> = BaseEventQueue.pendingEvents
        MethodRecorder.i(6216)
        // A bean that fails isValid queues no task and returns the fail bundle at once.
        if (!trackBean.isValid()) {
            val result = BaseMaMlProvider.createFailBundle()
            MethodRecorder.o(6216)
            return result
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.d(TAG, "trackInfo = $trackBean")
        }
        // The bean goes to TaskExecutor.execute wrapped with the constant 29. The calling thread
        // then waits on the queue rather than on the task itself.
        TaskExecutor.execute(TaskRunnable(trackBean, 29))
        // The caller blocks for at most 5 seconds. Whatever element arrives is cast to Bundle and
        // handed back unchanged.
        try {
            Logger2.i(TAG, "block start:")
            // A timed-out poll yields the fail bundle instead of null
            val result = (pendingEvents.poll(5, TimeUnit.SECONDS) ?: BaseMaMlProvider.createFailBundle()) as Bundle
            Logger2.i(TAG, "return  result")
            MethodRecorder.o(6216)
            return result
        } catch (e: InterruptedException) {
            Logger2.e(TAG, "handlerDaldaRia", e)
            val result = BaseMaMlProvider.createFailBundle()
            MethodRecorder.o(6216)
            return result
        }
    }

    /**
     * This provider serves data only through handleCall. getType and insert return null and change
     * nothing; each method only records the call.
     */
    override fun getType(uri: Uri): String? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/external/MamlExternalTrackProvider", "getType")
        MethodRecorder.i(6198)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/external/MamlExternalTrackProvider", "getType")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/external/MamlExternalTrackProvider", "getType")
        MethodRecorder.o(6198)
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/external/MamlExternalTrackProvider", "insert")
        MethodRecorder.i(6199)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/external/MamlExternalTrackProvider", "insert")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/external/MamlExternalTrackProvider", "insert")
        MethodRecorder.o(6199)
        return null
    }

    /**
     * delete and update touch no data and always report 0 rows.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/external/MamlExternalTrackProvider", "delete")
        MethodRecorder.i(6200)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/external/MamlExternalTrackProvider", "delete")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/external/MamlExternalTrackProvider", "delete")
        MethodRecorder.o(6200)
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/external/MamlExternalTrackProvider", "update")
        MethodRecorder.i(6201)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/external/MamlExternalTrackProvider", "update")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/external/MamlExternalTrackProvider", "update")
        MethodRecorder.o(6201)
        return 0
    }

    /**
     * TAG labels the log lines, METHOD_TRACK is the one method name handleCall serves, and
     * TRACK_INFO is the extras key that holds the JSON.
     */
    companion object {
        private const val TAG = "Maml:ExternalTrack"
        private const val METHOD_TRACK = "method_track"
        private const val TRACK_INFO = "track_info"
    }
}
