/*
 * Drives MAML downloads for the picker detail pages. When a ViewPager2 page is selected, the
 * instance checks that item's recorded state; if preloading is allowed and the item asks for auto
 * download, it marks the item as state 2 and starts a download through the companion. The
 * companion wraps MaMlDownloader and turns its start, progress, available and fail callbacks into
 * local broadcasts with the action MaMlDownloadReceiver.DOWNLOAD_ACTION. After a download, it
 * resolves a resource path on a TaskExecutor thread. Per-product states live in mDownloadStateMap,
 * which initData seeds and onStateChange updates; every update republishes through mIsNeedRegister
 * whether any product is in state 2.
 */
package com.mi.globalminusscreen.picker.business.detail.utils

import app.utils.CommonUtils
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import app.util4.Logger2
import app.util4.TaskExecutor
import com.bumptech.glide.reportErrorEvent
import com.bumptech.glide.reportTaskCost
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseWrapper
import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener
import com.mi.globalminusscreen.picker.repository.cache.PickerCacheManager
import com.mi.globalminusscreen.service.track.TrackReportTask
import com.miui.ixnefen.block.core.MethodRecorder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.function.Consumer
import app.support.parseSpanPair
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref
import mamldownload.MaMlDownloader

/**
 * Registered as a page change callback so that selecting a page can trigger an automatic download.
 * Each instance keeps its own state map, while the download and broadcast helpers are static.
 */
class PickerDetailDownloadManager : ViewPager2.OnPageChangeCallback() {

    companion object {
        private const val TAG = "MAML-Download"

        /**
         * 下载maml
         */
        @JvmStatic
        fun startMaMlDownload(maMlItem: PickerDetailResponse, showTip: Boolean) {
            MethodRecorder.i(7294)
            maMlItem.mamlImplInfo?.let {
                // A status of 2 only shows the "already parsed" tip and never downloads. A status
                // of 0 (stored locally) skips both branches, so only other values start a download.
                if (it.mamlFileStatus == 2) {
                    if (showTip) {
                        CommonUtils.showToast(PAApplication.instance, R.string.maml_parser_success)
                    }
                    MethodRecorder.o(7294)
                    return
                } else if (it.mamlFileStatus != 0) {
                    // The source tag is fixed to picker_detail_auto here, so tracking and cost
                    // reports from this path carry it. On success the resolved path is written
                    // back into mamlResPath before state 3 is broadcast; on failure state 4 is
                    // broadcast with the message.
                    startMaMlDownload(it.productId, it.mamlTitle,
                        it.mamlVersion, it.mamlDownloadUrl, it.mamlSize, it.mtzSizeInKb,
                        "picker_detail_auto",
                        { resPath ->
                            MethodRecorder.i(7304)
                            it.mamlResPath = resPath
                            sendParseDoneBroadcast(it.productId, it.mamlVersion)
                            if (showTip) {
                                CommonUtils.showToast(PAApplication.instance, R.string.maml_parser_done)
                            }
                            MethodRecorder.o(7304)
                        },
                        { errorMsg ->
                            MethodRecorder.i(7305)
                            sendDownloadFailBroadcast(it.productId, errorMsg)
                            MethodRecorder.o(7305)
                        }
                        )
                }
            }
            MethodRecorder.o(7294)
        }

        /**
         * Downloads of maml
         */
        @JvmStatic
        @JvmOverloads
        fun startMaMlDownload(productId: String, mamlTitle: String,
                              mamlVersion: Int, mamlDownloadUrl: String,
                              mamlSize: String, mtzSizeInKb: Long,
                              downloadSource: String = "picker_detail_auto",
                              onComplete: ((String) -> Unit)? = null,
                              onFail: ((String) -> Unit)? = null) {
            MethodRecorder.i(7295)
            Logger2.debug(TAG, "startMaMlDownload (generic).... productId=$productId")
            val mamlPath = MamlWidgetCompat.getVersionResZipPath(mamlVersion, PAApplication.instance,
                    productId)
            // The listener methods run later, so the start time is shared between onStart and
            // onAvailable through a captured Ref.LongRef.
            val startTime = Ref.LongRef()
            MaMlDownloader.startDownloadById(
                productId, mamlTitle, mamlSize, mamlDownloadUrl,
                mtzSizeInKb, mamlVersion,
                object : OnMamlDownloadListener() {
                    // Starts at -1 so the first progress event with a non-zero total always passes
                    // the 200 ms throttle.
                    var sendBroadcastTimestamp: Long = -1
                    override fun onStart() {
                        MethodRecorder.i(7285)
                        Logger2.debug(TAG, "onStart....")
                        // Announces 0 percent before any progress event arrives; the timer starts
                        // right after.
                        sendDownloadingBroadcast(productId, 0)
                        startTime.element = System.currentTimeMillis()
                        MethodRecorder.i(4388)
                        // The tracking task is queued only when no privacy flow is needed. An
                        // exception while queuing is printed and does not stop the download.
                        if (PrivacyConsent.needsPrivacyFlow()) {
                            MethodRecorder.o(4388)
                        } else {
                            try {
                                TaskExecutor.execute(TrackReportTask(
                                        productId,
                                        downloadSource,
                                        18
                                    ))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            MethodRecorder.o(4388)
                        }
                        MethodRecorder.o(7285)
                    }

                    override fun onProgress(total: Long, current: Long) {
                        MethodRecorder.i(7286)
                        // A zero total would divide by zero in the percent formula below, so such
                        // events are dropped.
                        if (total == 0L) {
                            MethodRecorder.o(7286)
                            return
                        }
                        // Sends at most one broadcast per 200 ms and drops the events in between,
                        // so receivers may see a percent older than the real one.
                        if (System.currentTimeMillis() - sendBroadcastTimestamp > 200) {
                            sendBroadcastTimestamp = System.currentTimeMillis()
                            // Multiplies before dividing so the integer result is a percent. For
                            // example, total 5000 and current 1250 give 1250 * 100 / 5000 = 25.
                            sendDownloadingBroadcast(productId, ((current * 100 / total).toInt()))
                            Logger2.debug(TAG, "onProgress....total = $total, current = $current")
                        }
                        MethodRecorder.o(7286)
                    }

                    override fun onAvailable() {
                        MethodRecorder.i(7287)
                        // Cost is measured from the time stored in onStart; if onStart never ran,
                        // startTime.element is still 0.
                        reportTaskCost(productId,
                                mtzSizeInKb, startTime.element, downloadSource)
                        // Sent before parsing, so it only means the file arrived, not that a
                        // usable resource path was found.
                        sendDownloadSuccessBroadcast()
                        // Parsing is moved onto TaskExecutor, so the onComplete and onFail calls
                        // made during parsing run on that thread too.
                        TaskExecutor.execute { onAvailableParse(mamlSize, onFail, productId, mamlPath, onComplete) }
                        MethodRecorder.o(7287)
                    }

                    override fun onFail(errorCode: String?, code: Int, errorMsg: String?) {
                        MethodRecorder.i(7288)
                        Logger2.error(TAG, "onFail....errorCode = $code, errorMsg = $errorMsg")
                        reportErrorEvent(errorCode ?: "", code,
                                errorMsg ?: "", downloadSource, mtzSizeInKb.toString())
                        // A null message is replaced by fixed text so the caller's callback always
                        // gets a non-null string.
                        onFail?.invoke(errorMsg ?: "download failed")
                        MethodRecorder.o(7288)
                    }

                    // Turns the size string into two numbers, picks the widget resource path for
                    // that size inside the downloaded zip, and reports either outcome to the
                    // caller.
                    private fun onAvailableParse(mamlSize: String, onFail: ((String) -> Unit)?,
                                                 productId: String, mamlPath: String, onComplete: ((String) -> Unit)?) {
                        MethodRecorder.i(7289)
                        // A result of (0, 0) from parseSpanPair counts as a failure. Any other
                        // pair becomes a two-element array whose first and second values are
                        // passed as the two size arguments below.
                        val size = parseSpanPair(mamlSize).takeIf { it != Pair(0, 0) }?.let { intArrayOf(it.first, it.second) }
                        if (size == null || size.size != 2) {
                            Logger2.error(TAG, "error size: $mamlSize")
                            onFail?.invoke("error size: $mamlSize")
                            MethodRecorder.o(7289)
                            return
                        }
                        val path = MamlWidgetCompat.findWidgetResPath(
                            size[0], size[1],
                            productId, mamlPath
                        )
                        if (TextUtils.isEmpty(path)) {
                            Logger2.error(TAG, "fail...No suitable path!")
                            onFail?.invoke("No suitable path!")
                        } else {
                            Logger2.debug(TAG, "onSuccess.... parse done...")
                            // The cache manager is told about the path before the caller's
                            // onComplete runs.
                            PickerCacheManager.broadcastMamlDownloaded(productId, path)
                            onComplete?.invoke(path!!)
                        }
                        MethodRecorder.o(7289)
                    }
                }, downloadSource, "")
            MethodRecorder.o(7295)
        }

        @JvmStatic
        fun startMaMlDownloadWithCallback(productId: String, mamlTitle: String,
                                          mamlVersion: Int, mamlDownloadUrl: String,
                                          mamlSize: String, mtzSizeInKb: Long,
                                          downloadSource: String,
                                          onComplete: Consumer<String>?,
                                          onFail: Consumer<String>?) {
            MethodRecorder.i(7296)
            // Adapts Java Consumer callbacks to Kotlin lambdas. A null consumer stays null, so the
            // generic method skips that hook.
            startMaMlDownload(productId, mamlTitle, mamlVersion, mamlDownloadUrl, mamlSize, mtzSizeInKb, downloadSource,
                onComplete?.let { consumer ->
                    { s: String ->
                        MethodRecorder.i(7306)
                        consumer.accept(s)
                        MethodRecorder.o(7306)
                    }
                },
                onFail?.let { consumer ->
                    { s: String ->
                        MethodRecorder.i(7307)
                        consumer.accept(s)
                        MethodRecorder.o(7307)
                    }
                })
            MethodRecorder.o(7296)
        }

        fun sendDownloadFailBroadcast(productId: String, errorMsg: String) {
            MethodRecorder.i(7300)
            // State 4 marks a failure; receivers get the product id and the message.
            val intent = Intent()
            intent.action = "MaMlDownloadReceiver.DOWNLOAD_ACTION"
            intent.putExtra("download_state", 4)
            intent.putExtra("download_id", productId)
            intent.putExtra("download_errorMsg", errorMsg)
            LocalBroadcastManager.getInstance(PAApplication.instance).sendBroadcast(
                intent
            )
            MethodRecorder.o(7300)
        }

        fun sendDownloadSuccessBroadcast() {
            MethodRecorder.i(7298)
            // State 2 marks a finished download. Unlike the other broadcasts, this one carries no
            // download_id.
            val intent = Intent()
            intent.action = "MaMlDownloadReceiver.DOWNLOAD_ACTION"
            intent.putExtra(
                "download_state",
                2
            )
            LocalBroadcastManager.getInstance(PAApplication.instance).sendBroadcast(
                intent
            )
            MethodRecorder.o(7298)
        }

        fun sendDownloadingBroadcast(productId: String, percent: Int) {
            MethodRecorder.i(7297)
            // State 1 carries the percent computed in onProgress, from 0 upward.
            val intent = Intent()
            intent.action = "MaMlDownloadReceiver.DOWNLOAD_ACTION"
            intent.putExtra("download_state", 1)
            intent.putExtra("download_percent", percent)
            intent.putExtra("download_id", productId)
            LocalBroadcastManager.getInstance(PAApplication.instance).sendBroadcast(
                intent
            )
            MethodRecorder.o(7297)
        }

        fun sendParseDoneBroadcast(productId: String, mamlVersion: Int) {
            MethodRecorder.i(7299)
            // State 3 marks the parsed resource as ready, together with the version that was
            // downloaded.
            val intent = Intent()
            intent.action = "MaMlDownloadReceiver.DOWNLOAD_ACTION"
            intent.putExtra("download_state", 3)
            intent.putExtra("download_id", productId)
            intent.putExtra("download_mamlVersion", mamlVersion)
            LocalBroadcastManager.getInstance(PAApplication.instance).sendBroadcast(
                intent
            )
            MethodRecorder.o(7299)
        }
    }

    /**
     * Set by initData. While it is null, onPageSelected does nothing.
     */
    private var mDetailData: PickerDetailResponseWrapper? = null
    /**
     * Recomputed after each setState call; it reads true while at least one product is in state 2.
     */
    var mIsNeedRegister = MutableLiveData<Boolean>()
    private fun hasDownloadingProduct(): Boolean {
        MethodRecorder.i(7256)
        var downloadingCount = 0
        // Scans every entry; the count is only compared with zero.
        for ((_, v) in mDownloadStateMap) {
            if (v == 2) {
                downloadingCount++
            }
        }
        val result = downloadingCount > 0
        MethodRecorder.o(7256)
        return result
    }

    private fun setState(productId: String, state: Int) {
        MethodRecorder.i(7254)
        // The map is written before the flag is recomputed, so the new state is counted.
        mDownloadStateMap[productId] = state
        syncRegisterMamlDownReceiver()
        MethodRecorder.o(7254)
    }

    /**
     * Synchronize the registration status of the maml download broadcast
     */
    private fun syncRegisterMamlDownReceiver() {
        MethodRecorder.i(7255)
        // LiveData.setValue must run on the main thread, so setState and onStateChange must be
        // called from it.
        mIsNeedRegister.value = hasDownloadingProduct()
        MethodRecorder.o(7255)
    }

    /**
     * Maps product id to state. initData seeds it from mamlFileStatus, and setState overwrites
     * entries. A product missing here reads as null in onPageSelected and so is not skipped.
     */
    private val mDownloadStateMap: HashMap<String, Int> = HashMap()

    fun initData(detailData: PickerDetailResponseWrapper) {
        MethodRecorder.i(7251)
        mDetailData = detailData
        // Overwrites without clearing: entries from earlier data stay, and a duplicate product id
        // keeps the last response's status. mIsNeedRegister is not recomputed here.
        for (response in detailData.pickerDetailResponses) {
            response.mamlImplInfo?.let {
                mDownloadStateMap[it.productId] = it.mamlFileStatus
            }
        }
        MethodRecorder.o(7251)
    }

    override fun onPageSelected(position: Int) {
        MethodRecorder.i(7252)
        if (mDetailData == null) {
            MethodRecorder.o(7252)
            return
        }
        // Positions beyond the list are ignored.
        if (mDetailData!!.pickerDetailResponses.size > position) {
            val response = mDetailData!!.pickerDetailResponses[position]
            response.mamlImplInfo?.let {
                val downloadState = mDownloadStateMap[it.productId]
                // Be downloading or stored locally (0), abort automatic operation
                if (downloadState == 2 || downloadState == 0) {
                    MethodRecorder.o(7252)
                    return
                }
                val preload = PickerDetailUtil.isCanPreload()
                // For example, a product seeded with state 1, with preload true and autoDownload
                // 1, is set to 2 before the download starts. Selecting the page again while it
                // downloads then returns early above.
                if (preload && it.autoDownload == 1) {
                    setState(it.productId, 2)
                    startMaMlDownload(response, false)
                    MethodRecorder.o(7252)
                    return
                }
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, "onPageSelected: maml name = " + it.mamlTitle +
                            ", wifi connected = " + preload + ", autoDownload = " + it.autoDownload)
                }
            }
        }
        MethodRecorder.o(7252)
    }

    /**
     * Public entry point for state updates. It goes through setState so that mIsNeedRegister is
     * recomputed.
     */
    fun onStateChange(productId: String, state: Int) {
        MethodRecorder.i(7253)
        setState(productId, state)
        MethodRecorder.o(7253)
    }
}
