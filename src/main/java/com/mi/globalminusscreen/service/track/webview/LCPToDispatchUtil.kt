/*
 * Keeps per-localId state for webview tracking: a toggle set that decides which of two callbacks
 * runs, and one five-second delayed action per localId, where a newer call replaces the older one.
 * When a delayed job ends, whether it ran or was cancelled, it removes its localId from the toggle
 * set, so the next toggle treats that id as new.
 */
package com.mi.globalminusscreen.service.track.webview

import util.AppLog
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object LCPToDispatchUtil {
    private const val TAG = "LCPToDispatchUtil"
    private val pendingLocalIds = CopyOnWriteArrayList<String>()

    // 调度作用域
    private val dispatchScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val periodicJobs = ConcurrentHashMap<String, Job>()

    /**
     * 根据localId是否已存在执行对应操作，并切换其存在状态
     * @param localId String
     */
    fun actionByLocalId(localId: String, actionWhenExist: () -> Unit,actionWhenNoExist: () -> Unit) {
        MethodRecorder.i(4338)
        if (AppLog.isDebugEnabled()) {
            AppLog.d(TAG, "actionByLocalId: $localId")
        }
        // The lock makes the check and the flip one step, and the callbacks run while it is held.
        // For example, the first call for an id runs actionWhenNoExist and adds it; the second
        // runs actionWhenExist and removes it.
        synchronized(pendingLocalIds){
            if (pendingLocalIds.contains(localId)) {
                actionWhenExist()
                pendingLocalIds.remove(localId)
            } else {
                actionWhenNoExist()
                pendingLocalIds.add(localId)
            }
        }
        MethodRecorder.o(4338)
    }


    /**
     * 延迟5秒执行一次操作，同一localId会取消之前的任务
     * @param localId 唯一标识符
     * @param delayedAction 动作
     */
    fun schedulePeriodic(localId: String, delayedAction: () -> Unit) {
        MethodRecorder.i(4336)
        if (AppLog.isDebugEnabled()) {
            AppLog.d(TAG, "schedulePeriodic: $localId")
        }
        // Cancelling the old job also fires its completion handler, which clears localId from
        // pendingLocalIds.
        periodicJobs[localId]?.cancel() // 先取消已存在的任务
        val newJob = dispatchScope.launch {
            if (isActive) {
                delay(5*1000L)
                delayedAction.invoke()
            }
        }
        periodicJobs[localId] = newJob
        // 停止就清理
        newJob.invokeOnCompletion {
            synchronized(pendingLocalIds){
                pendingLocalIds.remove(localId)
                // The two-argument remove drops the entry only if it still maps to this job, so a
                // replaced job cannot evict the newer one.
                periodicJobs.remove(localId, newJob)
            }
        }
        MethodRecorder.o(4336)
    }
}
