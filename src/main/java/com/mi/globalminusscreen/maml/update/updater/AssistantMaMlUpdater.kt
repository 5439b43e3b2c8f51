/*
 * Finds the widgets whose incoming version is newer than the copy the assistant already holds, and
 * posts those widgets as a message through MultiRoleCallback on a TaskExecutor task.
 * updateAssistantMaMls is the entry point. It checks the delegate and its assistantMaMlMap,
 * compares versions, and hands the remaining entries to postToUpdateMaMlWidgets. That method wraps
 * them in a ConfigPayload, whose entries come from toUpdateResultList.
 */
package com.mi.globalminusscreen.maml.update.updater

import android.support.v4.media.MultiRoleCallback
import app.util4.TaskExecutor
import com.mi.globalminusscreen.maml.update.collect.MaMlCollectorDelegate
import com.mi.globalminusscreen.maml.update.entity.UpdateResult
import com.mi.globalminusscreen.maml.update.request.MaMlUpdateResultInfo
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.miui.ixnefen.block.core.MethodRecorder
import data.ConfigPayload
import java.util.concurrent.CopyOnWriteArrayList

object AssistantMaMlUpdater {
    const val TAG = "AssistantMaMlUpdater"

    // Java's ExpIdTrackRunnable kind 1 runs this post under its static name.
    @JvmStatic
    @JvmName("postToUpdateMaMlWidgetsStatic")
    fun postToUpdateMaMlWidgets(list: List<MaMlUpdateResultInfo>) {
        MethodRecorder.i(5608)
        val data = ConfigPayload()
        data.count = 1
        data.entries = list.toUpdateResultList()
        MultiRoleCallback.getInstance().postMessage(1, 3, data, true)
        MethodRecorder.o(5608)
    }

    /**
     * Copies only productId and mamlVersion from each non-null element into an UpdateResult and
     * keeps the input order; other fields of the info are dropped.
     */
    private fun List<MaMlUpdateResultInfo>.toUpdateResultList(): MutableList<UpdateResult> {
        MethodRecorder.i(5609)
        val updateMaMlList = mutableListOf<UpdateResult>()
        forEach { info ->
            info?.let {
                updateMaMlList.add(UpdateResult(it.productId, it.mamlVersion))
            }
        }
        MethodRecorder.o(5609)
        return updateMaMlList
    }

    /**
     * @param updateList 需要更新的卡片列表
     */
    fun updateAssistantMaMls(
        delegate: MaMlCollectorDelegate?,
        updateList: CopyOnWriteArrayList<MaMlUpdateResultInfo>
    ): Boolean {
        MethodRecorder.i(5607)
        if (null == delegate) {
            MaMlUpdateLogger.warn(TAG, "updateAssistantMaMls failed: delegate == null")
            MethodRecorder.o(5607)
            return false
        }
        val assistantMaMlMap = delegate.assistantMaMlMap
        if (null == assistantMaMlMap || assistantMaMlMap.isEmpty()) {
            MaMlUpdateLogger.warn(TAG, "updateAssistantMaMls failed: assistantMaMlMap is empty")
            MethodRecorder.o(5607)
            return false
        }
        val assistantUpdateMaMlList = mutableListOf<MaMlUpdateResultInfo>()
        updateList.forEach {
            val productId = it.productId
            val versionCode = it.mamlVersion
            // Products that the assistant map does not contain are skipped entirely; they are
            // neither queued nor logged.
            val existVersionCode = assistantMaMlMap[productId]?.mamlVersion ?: return@forEach
            // Only a strictly newer version is queued: existing 3 with incoming 3 is skipped,
            // while existing 3 with incoming 4 is added.
            if (existVersionCode < versionCode) {
                assistantUpdateMaMlList.add(it)
            }
        }
        if (assistantUpdateMaMlList.isEmpty()) {
            MaMlUpdateLogger.warn(TAG, "updateAssistantMaMls failed: assistantUpdateMaMlList is empty")
            MethodRecorder.o(5607)
            return false
        }
        MaMlUpdateLogger.info(TAG, "${assistantUpdateMaMlList.size} files in assistant need to be update")
        // The post is handed to TaskExecutor, so returning true only means candidates were found
        // and submitted; it says nothing about how the post turns out.
        TaskExecutor.execute {
            MethodRecorder.i(5610)
            postToUpdateMaMlWidgets(assistantUpdateMaMlList)
            MethodRecorder.o(5610)
        }
        MethodRecorder.o(5607)
        return true
    }
}
