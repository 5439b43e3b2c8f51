/*
 * One download listener serves three flows, chosen by mode: local preloading of MAML items,
 * external MAML downloads with timing and tracking, and picker cards that update a view holder.
 * Each callback branches on mode and casts info and target to match. In local mode, onAvailable
 * and onFail each decrement AssistAiOptionsUtil.pendingPreloadCount, then hand the failure list to
 * checkMamlPreloadResult. In external mode, onStart stamps a start time into the LongRef that
 * onAvailable later reports.
 */
package com.mi.globalminusscreen.utils.aiassistant

import com.mi.globalminusscreen.service.track.TrackReportTask
import util.AppLog
import app.util4.TaskExecutor
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalBean
import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import kotlin.jvm.internal.Ref
import picker.viewholder.PickerViewHolder

/**
 * The mode decides how every callback casts info and target. MODE_LOCAL expects a PreloadMamlInfo
 * and an ArrayList of failures. MODE_EXTERNAL expects a Ref.LongRef and a MamlExternalBean. Any
 * other mode expects an ItemInfo and a PickerViewHolder. A mismatched pairing throws
 * ClassCastException when a callback runs.
 */
class MamlDownloadListener : OnMamlDownloadListener {
    val info: Any
    val target: Any
    /**
     * The mode is fixed at construction. Any value other than MODE_LOCAL or MODE_EXTERNAL falls to
     * the card branch.
     */
    val mode: Int

    /**
     * The target must be Serializable, so this constructor fits the local failure list, and the
     * caller must pass the matching mode.
     */
    constructor(info: Any, target: Serializable, mode: Int) {
        this.mode = mode
        this.info = info
        this.target = target
    }

    /**
     * Setting MODE_CARD here makes every callback take the else branch.
     */
    constructor(holder: PickerViewHolder, info: ItemInfo) {
        this.info = info
        target = holder
        mode = MODE_CARD
    }

    override fun onAvailable() {
        when (mode) {
            MODE_LOCAL -> {
                MethodRecorder.i(8351)
                // Each finished local item, whether it ends in onAvailable or onFail, decrements
                // the counter once. For example, three pending items reach 0 after any three such
                // calls.
                val size = AssistAiOptionsUtil.pendingPreloadCount.decrementAndGet()
                if (AppLog.isDebugEnabled()) {
                    AppLog.logDebug(
                        "AssistAiOptionsUtil", "preloadMamls: onAvailable >>> "
                                + (info as PreloadMamlInfo) + ", wait count = " + size
                                + ", failed count = " + (target as ArrayList<PreloadMamlInfo?>).size
                    )
                }
                // Listeners built with the same list add to and read the same failures.
                AssistAiOptionsUtil.checkMamlPreloadResult(target as ArrayList<PreloadMamlInfo>)
                MethodRecorder.o(8351)
            }
            MODE_EXTERNAL -> {
                MethodRecorder.i(7431)
                if (AppLog.isDebugEnabled()) {
                    AppLog.logDebug("Maml:ExternalDownload", "onAvailable")
                }
                val bean = target as MamlExternalBean
                // Reports the product id, 0, the start time in milliseconds that onStart stored,
                // and the external_download tag.
                com.bumptech.glide.reportTaskCost(
                    bean.productId,
                    0L,
                    (info as Ref.LongRef).element,
                    "external_download"
                )
                MethodRecorder.o(7431)
            }
            else -> {
                MethodRecorder.i(13520)
                // onStart, onAvailable and onFail call the holder's description, title and
                // subtitle updates respectively, each keyed by implUniqueCode.
                val itemInfo = info as ItemInfo
                (target as PickerViewHolder).onTitleChanged(itemInfo.implUniqueCode)
                MethodRecorder.o(13520)
            }
        }
    }

    /**
     * Success only logs, and only in local mode. It never touches pendingPreloadCount, so the
     * count falls only through onAvailable and onFail.
     */
    override fun onDownloadSuccess() {
        when (mode) {
            MODE_LOCAL -> {
                MethodRecorder.i(8350)
                if (AppLog.isDebugEnabled()) {
                    AppLog.logDebug(
                        "AssistAiOptionsUtil",
                        "preloadMamls: onDownloadSuccess >>> " + info as PreloadMamlInfo
                    )
                }
                MethodRecorder.o(8350)
            }
            MODE_EXTERNAL -> {
                MethodRecorder.i(7430)
                MethodRecorder.o(7430)
            }
            else -> {
                MethodRecorder.i(13519)
                MethodRecorder.o(13519)
            }
        }
    }

    override fun onFail(reason: String?, errorCode: Int, errorMessage: String?) {
        when (mode) {
            MODE_LOCAL -> {
                MethodRecorder.i(8352)
                // A failure still counts as finished. The item is added to the list before
                // checkMamlPreloadResult reads it.
                val size = AssistAiOptionsUtil.pendingPreloadCount.decrementAndGet()
                (target as ArrayList<PreloadMamlInfo>).add(info as PreloadMamlInfo)
                if (AppLog.isDebugEnabled()) {
                    AppLog.logDebug(
                        "AssistAiOptionsUtil",
                        "preloadMamls: onFail >>> " + info as PreloadMamlInfo + ", wait count = " + size +
                                ", failed count = " + target.size
                    )
                }
                AssistAiOptionsUtil.checkMamlPreloadResult(target)
                MethodRecorder.o(8352)
            }
            MODE_EXTERNAL -> {
                MethodRecorder.i(7432)
                AppLog.logError(
                    "Maml:ExternalDownload",
                    (("onFail....errorCode = " + errorCode) + ", errorMsg = " + errorMessage)
                )
                // A null errorMessage is sent as an empty string.
                com.bumptech.glide.reportErrorEvent(
                    (target as MamlExternalBean).productId, errorCode,
                    errorMessage ?: "", "external_download", ""
                )
                MethodRecorder.o(7432)
            }
            else -> {
                MethodRecorder.i(13521)
                val itemInfo = info as ItemInfo
                (target as PickerViewHolder).onSubtitleChanged(itemInfo.implUniqueCode)
                MethodRecorder.o(13521)
            }
        }
    }

    override fun onStart() {
        when (mode) {
            MODE_LOCAL -> {
                MethodRecorder.i(8349)
                if (AppLog.isDebugEnabled()) {
                    AppLog.logDebug(
                        "AssistAiOptionsUtil",
                        "preloadMamls: onStart >>> " + info as PreloadMamlInfo
                    )
                }
                MethodRecorder.o(8349)
            }
            MODE_EXTERNAL -> {
                // This start log runs even when debug logging is off.
                MethodRecorder.i(7429)
                AppLog.logDebug("Maml:ExternalDownload", "onStart....")
                (info as Ref.LongRef).element = System.currentTimeMillis()
                val bean = target as MamlExternalBean
                val productId = bean.productId
                // Tracking is posted only when PrivacyConsent needs no privacy flow. The nested
                // recorder pair is closed on both paths.
                MethodRecorder.i(4350)
                // 上报下载开始
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(4350)
                } else {
                    // A failure while posting is printed and does not stop onStart.
                    try {
                        TaskExecutor.post(TrackReportTask(productId, "external_download", 18))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    MethodRecorder.o(4350)
                }
                MethodRecorder.o(7429)
            }
            else -> {
                MethodRecorder.i(13518)
                val itemInfo = info as ItemInfo
                (target as PickerViewHolder).onDescriptionChanged(itemInfo.implUniqueCode)
                MethodRecorder.o(13518)
            }
        }
    }

    companion object {
        /**
         * These are the values for the mode argument: 0 is local, 1 is external and 2 is card.
         */
        private const val MODE_CARD = 2
        private const val MODE_EXTERNAL = 1
        private const val MODE_LOCAL = 0
    }
}
