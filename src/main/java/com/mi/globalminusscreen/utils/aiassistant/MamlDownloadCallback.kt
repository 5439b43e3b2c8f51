/*
 * Serves three download flows through one listener, picked by mType. In type 0, an AI assistant
 * MAML preload, mInfo is the PreloadMamlInfo and mHolder the shared failure list. In type 1,
 * picker updates, a PickerViewHolder is told about changes for the item's implUniqueCode. Any
 * other type times an external MAML download, with a Ref.LongRef start time in mInfo and a
 * MamlExternalBean in mHolder. The fields are untyped, so each branch casts them, and a type that
 * does not match its arguments throws ClassCastException.
 */
package com.mi.globalminusscreen.utils.aiassistant

import com.bumptech.glide.reportErrorEvent
import com.bumptech.glide.reportTaskCost
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalBean
import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener
import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo
import com.mi.globalminusscreen.service.track.TrackReportTask
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import kotlin.jvm.internal.Ref
import picker.viewholder.PickerViewHolder
import logging.Logger
import app.util4.TaskExecutor

class MamlDownloadCallback : OnMamlDownloadListener {
    /**
     * mInfo, mHolder and mType are fixed at construction; their meaning depends entirely on mType.
     */
    val mInfo: Any?
    val mHolder: Any?
    val mType: Int

    /**
     * Always selects type 1.
     */
    constructor(holder: PickerViewHolder, info: ItemInfo) {
        mType = 1
        mInfo = info
        mHolder = holder
    }

    /**
     * For type 0, holder must be an ArrayList<PreloadMamlInfo>; for other non-1 types, a
     * MamlExternalBean and info a Ref.LongRef.
     */
    constructor(info: Any?, holder: Serializable?, type: Int) {
        mInfo = info
        mHolder = holder
        mType = type
    }

    override fun onStart() {
        when (mType) {
            0 -> {
                MethodRecorder.i(5307)
                if (Logger.isDebugEnabled()) {
                    Logger.d("AssistAiOptionsUtil", "preloadMamls: onStart >>> $mInfo")
                }
                MethodRecorder.o(5307)
            }
            1 -> {
                MethodRecorder.i(16579)
                // In type 1 the events map as onStart to onSubtitleChanged, onAvailable to
                // onDescriptionChanged and onFail to onTitleChanged.
                mHolder as PickerViewHolder
                mHolder.onSubtitleChanged((mInfo as ItemInfo).implUniqueCode)
                MethodRecorder.o(16579)
            }
            else -> {
                MethodRecorder.i(6220)
                Logger.d("Maml:ExternalDownload", "onStart....")
                (mInfo as Ref.LongRef).element = System.currentTimeMillis()
                val productId = (mHolder as MamlExternalBean).productId
                // Tracking is skipped when it is not allowed
                MethodRecorder.i(4388)
                // Tracking runs only when needsPrivacyFlow returns false, and an exception from
                // execute is printed and swallowed so onStart still finishes.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    try {
                        TaskExecutor.execute(TrackReportTask(productId, "external_download", 18))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(4388)
                MethodRecorder.o(6220)
            }
        }
    }

    override fun onDownloadSuccess() {
        when (mType) {
            0 -> {
                MethodRecorder.i(5308)
                if (Logger.isDebugEnabled()) {
                    Logger.d("AssistAiOptionsUtil", "preloadMamls: onDownloadSuccess >>> $mInfo")
                }
                MethodRecorder.o(5308)
            }
            1 -> {
                // Success needs no action in types 1 and other; their completion work happens in
                // onAvailable.
                MethodRecorder.i(16580)
                MethodRecorder.o(16580)
            }
            else -> {
                MethodRecorder.i(6221)
                MethodRecorder.o(6221)
            }
        }
    }

    override fun onAvailable() {
        when (mType) {
            0 -> {
                MethodRecorder.i(5309)
                // Each finished preload, ready or failed, decrements the shared counter
                // atomically; with 3 pending, the first completion leaves 2.
                val waitCount: Int = AssistAiOptionsUtil.pendingPreloadCount.decrementAndGet()
                val failedMamls = mHolder as ArrayList<PreloadMamlInfo>
                if (Logger.isDebugEnabled()) {
                    Logger.d(
                        "AssistAiOptionsUtil", "preloadMamls: onAvailable >>> $mInfo, " +
                                "wait count = $waitCount, failed count = ${failedMamls.size}"
                    );
                }
                // Success adds nothing to the list, so the check sees only failures recorded so
                // far.
                AssistAiOptionsUtil.checkMamlPreloadResult(failedMamls);
                MethodRecorder.o(5309)
            }
            1 -> {
                MethodRecorder.i(16581)
                mHolder as PickerViewHolder
                mHolder.onDescriptionChanged((mInfo as ItemInfo).implUniqueCode)
                MethodRecorder.o(16581)
            }
            else -> {
                MethodRecorder.i(6222)
                if (Logger.isDebugEnabled()) {
                    Logger.d("Maml:ExternalDownload", "onAvailable")
                }
                // The start time is the one stored in onStart; if onStart never ran, it is
                // whatever the caller put into the LongRef.
                reportTaskCost(
                    (mHolder as MamlExternalBean).productId,
                    0L,
                    (mInfo as Ref.LongRef).element,
                    "external_download",
                );
                MethodRecorder.o(6222)
            }
        }
    }

    override fun onFail(name: String?, errorCode: Int, errorMsg: String?) {
        when (mType) {
            0 -> {
                MethodRecorder.i(5310)
                val waitCount: Int = AssistAiOptionsUtil.pendingPreloadCount.decrementAndGet()
                val failedMamls = mHolder as ArrayList<PreloadMamlInfo>
                // The item is added before the check so the reported size counts it; with 2
                // pending and this one failing, the log shows wait count 1 and failed count 1.
                failedMamls.add(mInfo as PreloadMamlInfo)
                if (Logger.isDebugEnabled()) {
                    Logger.d(
                        "AssistAiOptionsUtil", "preloadMamls: onFail >>> $mInfo, " +
                                "wait count = $waitCount, failed count = ${failedMamls.size}")
                }
                AssistAiOptionsUtil.checkMamlPreloadResult(failedMamls)
                MethodRecorder.o(5310)
            }
            1 -> {
                MethodRecorder.i(16582)
                mHolder as PickerViewHolder
                mHolder.onTitleChanged((mInfo as ItemInfo).implUniqueCode)
                MethodRecorder.o(16582)
            }
            else -> {
                MethodRecorder.i(6223)
                Logger.e(
                    "Maml:ExternalDownload",
                    "onFail....errorCode = $errorCode, " +
                            "errorMsg = $errorMsg"
                )
                // A null errorMsg is sent as an empty string.
                reportErrorEvent(
                    (mHolder as MamlExternalBean).productId, errorCode,
                    errorMsg ?: "", "external_download", ""
                )
                MethodRecorder.o(6223)
            }
        }
    }
}
