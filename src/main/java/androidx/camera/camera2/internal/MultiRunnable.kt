/*
 * A Runnable that packs one of several unrelated deferred tasks into a single class, with the task
 * chosen by kind and its inputs carried in the untyped fields first and second plus one Boolean
 * flag. The constructors only store these values, and run() casts first and second to the types
 * its branch expects, so the caller must pair each kind with matching objects. The branches cover
 * blend-layer reapply, tracking URL sending, starting a download fragment, a search result
 * hand-off, a toggle label, Firebase and crash-handler setup, and a Maml download pass. The
 * tracking branch fills URL placeholders, and the last two branches post their outcome to an
 * executor or a queue.
 */
package androidx.camera.camera2.internal

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Window
import android.widget.TextView
import app.search2.SearchBarCallbackProxy
import com.google.firebase.FirebaseApp
import com.mi.selletec.ui.R
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.device.WindowBlendColorUtil
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalBean
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalDownloadAndQueryResult
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.service.DownloadService
import com.mi.globalminusscreen.utils.aiassistant.MamlDownloadCallback
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.CrashHandler
import com.mi.globalminusscreen.utils.LogUtils
import app.queue.SingleSlotQueueBase
import app.config2.FirebaseInitHelper
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import app.util.ImageUtil
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.ui.globalsearch.SearchContainerView
import app.toggle.ToggleAdapter
import app.toggle.ToggleViewHolder
import app.support.findLocalMaMlList
import app.ads.Strings
import tracking.TrackingManager

/**
 * Runnable that runs one of several small tasks, chosen by [kind].
 */
class MultiRunnable : Runnable {
    /**
     * Selects the branch in run(). Values 2 to 4, 6, 8 and 9 have their own branches; any other value runs the
     * Maml query branch.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped primary argument whose real type depends on kind: for example a Window for 2, a URL
     * list for 3, a DownloadService for 4 and a Runnable for 9.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val flag: Boolean

    /**
     * Builds the kind 9 Firebase task, where runnable is dispatched after setup and flag picks the
     * main thread for it.
     */
    constructor(application: PAApplication?, runnable: Runnable?, flag: Boolean) {
        this.kind = 9
        this.flag = flag
        this.first = runnable
        this.second = application
    }

    /**
     * General constructor; it differs from the next one only in parameter order, and both store
     * the same four fields.
     */
    constructor(first: Any?, second: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.flag = flag
    }

    constructor(first: Any?, flag: Boolean, second: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.flag = flag
        this.second = second
    }

    /**
     * Each branch returns right after its work, and a wrong pairing of kind with argument types
     * fails at the casts with a ClassCastException.
     */
    override fun run() {
        when (this.kind) {
            2 -> {
                LogUtils.info("WindowBlendColorUtil", "applyBlendLayer: reapply")
                WindowBlendColorUtil.applyBlendLayer(this.first as Window, this.second as ArrayList<com.mi.globalminusscreen.device.BlendLayerParams>, this.flag)
                return
            }
            3 -> {
                for (url in this.first as List<String>) {
                    // Empty entries and the literal "tracking" are skipped, so they are never
                    // sent.
                    if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, "tracking")) {
                        LogUtils.debug("Track-GA-0", "trackingUrls: " + url)
                        TrackingManager.getInstance()
                        var trackingUrl = url
                        // Placeholders are filled only when flag is true. Otherwise the URL is
                        // sent exactly as listed.
                        if (this.flag) {
                            MethodRecorder.i(14297)
                            try {
                                if (!TextUtils.isEmpty(trackingUrl)) {
                                    // While the privacy flow is still required, {uuid} stays in
                                    // the URL unreplaced, but the device placeholders below are
                                    // still filled.
                                    val restricted = PrivacyConsent.needsPrivacyFlow()
                                    val context = this.second as Context
                                    if (!restricted) {
                                        EncryptUtils.getInstance(context)
                                        // Each value is URL-encoded as UTF-8 before substitution,
                                        // so a brand such as "A B" becomes "A+B".
                                        trackingUrl = trackingUrl.replace(
                                            "{uuid}",
                                            URLEncoder.encode(EncryptUtils.getUuid(), "UTF-8")
                                        )
                                    }
                                    trackingUrl = trackingUrl.replace("{DeviceBrand}", URLEncoder.encode(Build.BRAND, "UTF-8"))
                                    trackingUrl = trackingUrl.replace("{DeviceModel}", URLEncoder.encode(Build.MODEL, "UTF-8"))
                                    trackingUrl = trackingUrl.replace(
                                        "{ua}",
                                        URLEncoder.encode(System.getProperty("http.agent"), "UTF-8")
                                    )
                                    trackingUrl = trackingUrl.replace("{carrier}", URLEncoder.encode(ImageUtil.getSimOperatorName(context), "UTF-8"))
                                    trackingUrl = trackingUrl.replace("{NetType}", URLEncoder.encode(app.utils.CommonUtils.getNetworkType(context), "UTF-8"))
                                }
                            } catch (e: Exception) {
                                // Replacements made before an exception are kept, and the partly
                                // filled URL is still sent below.
                                e.printStackTrace()
                            }
                            MethodRecorder.o(14297)
                        }
                        // Runs for every kept entry, whether or not the placeholders were filled.
                        TrackingManager.sendTrackingUrl(trackingUrl)
                    }
                }
                return
            }
            4 -> {
                val taskQueue = DownloadService.waitingQueue
                // The debug dump of the fragment list happens only when this check passes. Any
                // failure while building the message is printed and does not stop the download.
                val loggable = Strings.isRecordingEnabled(1243, 2)
                val superTask = this.second as SuperTask
                if (loggable) {
                    try {
                        LogUtils.debug(
                            "ValvaLor-DownloadService",
                            "startDownload, prepare to process superTask.fragmentList = " + superTask.cachedFragmentList
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                // Only the first cached fragment is handed to processFragment, and the list is
                // read at index 0 without a size check.
                val firstFragment = superTask.cachedFragmentList[0] as DownloadFragment
                (this.first as DownloadService).processFragment(superTask, firstFragment, this.flag)
                MethodRecorder.o(1243)
                return
            }
            6 -> {
                // A deferred result of the search bar's proxy, handed on to its container.
                val callback: SearchContainerView = (this.first as SearchBarCallbackProxy).searchContainer
                val infoList = this.second as ArrayList<FinderContainer>
                // flag is passed through unchanged together with the result list.
                callback.setNativeSearchResult(this.flag, infoList)
                return
            }
            8 -> {
                val textView: TextView = (this.first as ToggleViewHolder).descriptionView
                val text: String = (this.second as ToggleAdapter).context
                    .getString(if (this.flag) R.string.wifi_on else R.string.wifi_off)
                textView.text = text
                return
            }
            9 -> {
                // Initialization runs only once FirebaseInitHelper.initialized is set. Later runs
                // skip straight to dispatching the runnable.
                val initialized = FirebaseInitHelper.initialized
                val onMainThread = this.flag
                val runnable = this.first as Runnable?
                if (initialized) {
                    LogUtils.debug("g", "firebase already init after submit to queue")
                    MethodRecorder.i(12846)
                    if (runnable != null) {
                        // flag selects the main thread. When it is false, the runnable goes to
                        // TaskExecutor.execute instead.
                        if (!onMainThread) {
                            app.util4.TaskExecutor.execute(runnable)
                        } else {
                            app.util4.TaskExecutor.executeOnMainThread(runnable)
                        }
                    }
                    MethodRecorder.o(12846)
                } else {
                    LogUtils.debug("g", "firebase initializing")
                    // The application in second is used as the Context for initializeApp, so it
                    // must not be null on this path.
                    FirebaseApp.initializeApp(this.second as PAApplication)
                    MethodRecorder.i(15807)
                    MethodRecorder.o(15807)
                    val crashHandler = CrashHandler.INSTANCE
                    MethodRecorder.i(15808)
                    // This identity check keeps the handler from being stored as its own previous
                    // handler when this branch runs again. The prior default is kept in
                    // previousHandler.
                    if (Thread.getDefaultUncaughtExceptionHandler() === crashHandler) {
                        MethodRecorder.o(15808)
                    } else {
                        crashHandler.previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
                        LogUtils.info("CrashHandler", "init: " + crashHandler.previousHandler)
                        MethodRecorder.o(15808)
                    }
                    LogUtils.debug("g", "firebase init finish")
                    // The flag is set only after initialization and handler setup finish, so a
                    // later run in the first branch skips both.
                    FirebaseInitHelper.initialized = true
                    MethodRecorder.i(12846)
                    // The same dispatch rule as the initialized branch applies, and a null
                    // runnable just finishes setup.
                    if (runnable != null) {
                        if (!onMainThread) {
                            app.util4.TaskExecutor.execute(runnable)
                        } else {
                            app.util4.TaskExecutor.executeOnMainThread(runnable)
                        }
                    }
                    MethodRecorder.o(12846)
                }
                return
            }
            else -> {
                // Handles the external Maml beans in first, and a single bundle reports the
                // outcome of the whole batch.
                MethodRecorder.i(6219)
                LogUtils.debug("Maml:ExternalDownload", "handlerDaldaRia....")
                val results = ArrayList<MamlExternalDownloadAndQueryResult>()
                var anyFailed = false
                val iterator = (this.first as List<*>).iterator()
                while (true) {
                    val hasNext = iterator.hasNext()
                    // status is reset for every bean, so a failure on one bean does not mark the
                    // next as failed.
                    var status = "success"
                    if (!hasNext) {
                        break
                    }
                    val bean = iterator.next() as MamlExternalBean
                    // When flag is false, no lookup or download takes place and every bean is
                    // counted as a success.
                    if (!this.flag) {
                        results.add(MamlExternalDownloadAndQueryResult(bean.productId, "success"))
                        continue
                    }
                    // The size string comes from the bean's spans and is passed to the downloader
                    // as its size argument.
                    val sizeKey = MamlWidgetCompat.toSizeString(bean.spanX, bean.spanY)
                    val productId = bean.productId
                    val spanX = bean.spanX
                    val spanY = bean.spanY
                    val mamlVersion = bean.mamlVersion
                    val localInfo = findLocalMaMlList(
                        this.second as PAApplication, productId, spanX, spanY, mamlVersion
                    )
                    // If a matching local copy already exists for this product, spans and version,
                    // the download is skipped and the bean counts as a success.
                    if (!localInfo.isEmpty()) {
                        if (LogUtils.isLoggable()) {
                            LogUtils.debug(
                                "Maml:ExternalDownload",
                                "findLocalMaMlInfo = " + localInfo + ", exist don't download"
                            )
                        }
                        results.add(MamlExternalDownloadAndQueryResult(bean.productId, "success"))
                        continue
                    }
                    val downloadRef = Ref.LongRef()
                    val callback = MamlDownloadCallback(downloadRef, bean, 2)
                    val beanProductId = bean.productId
                    // Only a false return from startDownloadById counts as a failure here. The
                    // callback's later download outcome does not change status.
                    if (!mamldownload.MaMlDownloader.startDownloadById(
                            beanProductId, "", sizeKey,
                            bean.downloadUrl, -1L, bean.mamlVersion, callback, "external_download", ""
                        )
                    ) {
                        // With three beans where only the second download returns false, anyFailed
                        // becomes true and the batch is offered as "fail".
                        status = "fail"
                        anyFailed = true
                    }
                    results.add(MamlExternalDownloadAndQueryResult(bean.productId, status))
                }
                // One result is offered after every bean is handled: "fail" if any bean failed,
                // otherwise "success".
                SingleSlotQueueBase.slotQueue.offer(app.utils.CommonUtils.createResultBundle(if (anyFailed) "fail" else "success"))
                MethodRecorder.o(6219)
                return
            }
        }
    }
}
