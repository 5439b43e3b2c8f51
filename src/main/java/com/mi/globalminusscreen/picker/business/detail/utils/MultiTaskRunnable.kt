/*
 * Bundles several unrelated background jobs into a single Runnable, keyed by an integer task type,
 * a boolean flag and two untyped object slots. run() casts the slots to whatever the chosen branch
 * expects, so callers must pass matching objects or a ClassCastException is thrown. The flag means
 * something different in each branch: it adds device details to tracking URLs, enables external
 * widget downloads, resets a view offset, or picks immediate over queued execution. The default
 * branch initializes Firebase and installs CrashHandler once, guarded by FirebaseInitState, before
 * handing a wrapped runnable to TaskExecutor.
 */
package com.mi.globalminusscreen.picker.business.detail.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.widget.TextView
import com.google.firebase.FirebaseApp
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalBean
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalDownloadAndQueryResult
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseMaml
import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.mi.globalminusscreen.valvalor.service.DownloadService
import com.mi.globalminusscreen.utils.aiassistant.AssistantItemInfo
import com.mi.globalminusscreen.utiltools.util.ClientInfoHelper
import com.fenririx.play.game.GameDetailActivity
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.CrashHandler
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import app.common2.UrlInspector
import search.config.GlobalSearchRemoteConfig
import firebase.FirebaseInitState
import app.search2.SearchBarCallbackProxy
import queue.MamlResultQueue
import result.ResultBuilder
import app.util.AppUtils
import widgetutil.findLocalMaMlInfoWithDefaults
import kotlin.jvm.internal.Ref
import java.net.URLEncoder
import app.utils.CommonUtils
import app.util.ImageUtil

/**
 * Runs one of several small tasks, chosen by [taskType].
 */
class MultiTaskRunnable private constructor(private val taskType: Int, private val condition: Boolean, private val obj1: Any?, private val obj2: Any?) : Runnable {
    /**
     * Type 6 matches none of the explicit branches 0–5, so this constructor always reaches the
     * Firebase branch, with the runnable in obj1 and the application in obj2.
     */
    constructor(application: PAApplication, runnable: Runnable?, condition: Boolean) : this(6, condition, runnable, application)
    /**
     * This constructor and the next pass their arguments straight through, so the caller's
     * taskType alone decides which branch reads them, whatever the parameter names suggest.
     */
    constructor(assistList: Any?, taskId: Any?, isShareScreenshot: Boolean, taskType: Int) : this(taskType, isShareScreenshot, assistList, taskId)
    constructor(theme: Any?, isFeedback: Boolean, url: Any?, taskType: Int) : this(taskType, isFeedback, theme, url)

    override fun run() {
        // Any taskType outside 0–5 falls through to the else branch.
        when (taskType) {
            0 ->
                PickerDetailDownloadManagerListener.onDownload(
                    obj1 as PickerDetailResponseMaml,
                    obj2 as String,
                    condition
                )
            4 -> (obj1 as SearchBarCallbackProxy).searchBarThemeHandler.setNativeSearchResult(
                condition,
                obj2 as ArrayList<String?>
            )
            1 -> {
                val trackingUrls = obj1 as List<String>
                for (track in trackingUrls) {
                    // Empty entries are skipped, as are entries for which
                    // UrlInspector.checkUrlObject returns true under the "tracking" key.
                    if (!TextUtils.isEmpty(track) && !UrlInspector.checkUrlObject(track, "tracking")) {
                        Logger2.debug("Track-GA-0", "trackingUrls: $track")
                        val sIns = GlobalSearchRemoteConfig.getInstance()
                        // Only when the flag is set are the placeholders filled, using obj2 as the
                        // Context; otherwise the URL is requested exactly as given.
                        val url = if (condition) getAdTrackUrl(track, obj2 as Context) else track
                        sIns.requestGet(url)
                    }
                }
            }
            2 -> {
                MethodRecorder.i(1239)
                val task = obj1 as SuperTask
                if (Logger2.isDebugEnabled()) Logger2.debug(
                    "ValvaLor-DownloadService",
                    "startDownload, prepare to process superTask.fragmentList = " + task.cachedFragmentList
                )
                // Only the first cached fragment is processed here, so the super task must hold at
                // least one cached fragment.
                val fragment: DownloadFragment = task.cachedFragmentList.get(0) as DownloadFragment
                (obj2 as DownloadService).processFragment(task, fragment, condition)
                MethodRecorder.o(1239)
            }
            3 -> {
                val activity = obj1 as GameDetailActivity
                // Returns early once the activity is finishing or destroyed, so views that belong
                // to a dying screen are never moved.
                if(activity.isFinishing() || activity.isDestroyed()){
                    return
                }
                val originalTipsView = obj2 as TextView
                // With the flag set the offset goes back to 0; otherwise, for a height of 60 and a
                // width of 100, the view shifts by (60 - 100) / 2 = -20 pixels, which moves it up.
                originalTipsView.setTranslationY(if(condition) 0f else (originalTipsView.getHeight() - originalTipsView.getWidth()) / 2f)
            }
            5 ->{
                MethodRecorder.i(7617)
                Logger2.debug("Maml:ExternalDownload","handlerDaldaRia....")
                val list = arrayListOf<MamlExternalDownloadAndQueryResult>()
                (obj1 as List<MamlExternalBean>).forEach { bean ->
                    var push = "success"
                    // When the flag is false no lookup or download happens, and every bean is
                    // recorded as "success".
                    if (condition){
                        val sizeKey = MamlWidgetCompat.toSizeString(bean.spanX,bean.spanY)
                        val localMaMlInfo = (obj2 as PAApplication).findLocalMaMlInfoWithDefaults(bean.productId,bean.spanX,bean.spanY,0)
                        // An empty result from the local lookup means no local copy exists for
                        // this product and size, so a download is started with the bean's URL and
                        // the computed size key.
                        if (localMaMlInfo.isEmpty()) {
                            val randomNumber = Ref.LongRef()
                            val info = AssistantItemInfo(randomNumber,bean,1)
                            val downloadMaMl = mamldownload.MaMlDownloader.startDownloadById(
                                bean.productId, "", sizeKey!!, bean.downloadUrl, -1L,
                                0, info, "external_download", ""
                            )
                            // A false return from startDownloadById marks only this bean as
                            // "fail"; the loop still goes on to the remaining beans.
                            if (!downloadMaMl){
                                push = "fail"
                            }
                        }else{
                            if (Logger2.isDebugEnabled()) {
                                Logger2.debug("Maml:ExternalDownload","findLocalMaMlInfo = $localMaMlInfo, exist don't download")
                            }
                        }
                    }
                    list.add(MamlExternalDownloadAndQueryResult(bean.productId,push))
                }
                MamlResultQueue.mQueue.offer(ResultBuilder.build("success"))
                MethodRecorder.o(7617)
            }
            else -> {
                // Firebase initialization and the crash handler setup run only while the shared
                // flag is still false; afterwards the wrapped runnable is dispatched straight
                // away.
                if (FirebaseInitState.initialized) {
                    Logger2.debug("g", "firebase already init after submit to queue")
                    runnableCall(obj1 as Runnable?, condition)
                } else {
                    Logger2.debug("g", "firebase initializing")
                    // Firebase is initialized first, then the crash handler is installed, and only
                    // then is the flag set, so later instances see the flag only after both steps
                    // are done.
                    FirebaseApp.initializeApp(obj2 as PAApplication)
                    MethodRecorder.i(15055)
                    MethodRecorder.o(15055)
                    val crashHandler = CrashHandler.INSTANCE
                    MethodRecorder.i(15056)
                    // Install the crash handler once, keeping the previous default handler
                    if (Thread.getDefaultUncaughtExceptionHandler() !== crashHandler) {
                        crashHandler.previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
                        Logger2.info("CrashHandler", "init: " + crashHandler.previousHandler)
                    }
                    MethodRecorder.o(15056)
                    Logger2.debug("g", "firebase init finish")
                    FirebaseInitState.initialized = true
                    runnableCall(obj1 as Runnable?, condition)
                }
            }
        }
    }

    /**
     * A null runnable is ignored; when condition is false the runnable goes through
     * TaskExecutor.execute, and when it is true through TaskExecutor.executeImmediately.
     */
    private fun runnableCall(runnable: Runnable?, condition: Boolean) {
        MethodRecorder.i(10690)
        if (runnable != null) {
            if (!condition) {
                TaskExecutor.execute(runnable)
            } else {
                TaskExecutor.executeImmediately(runnable)
            }
        }
        MethodRecorder.o(10690)
    }

    /**
     * Fills the placeholders of a tracking url with device information.
     */
    private fun getAdTrackUrl(url: String, context: Context): String {
        MethodRecorder.i(13442)
        // An empty or null URL is returned unchanged, with no substitution.
        if (TextUtils.isEmpty(url)) {
            MethodRecorder.o(13442)
            return url
        }
        var trackUrl = url
        try {
            // The "{uuid}" placeholder is replaced only when PrivacyConsent.needsPrivacyFlow()
            // returns false; otherwise it stays in the URL as literal text.
            if (!PrivacyConsent.needsPrivacyFlow()) {
                trackUrl = trackUrl.replace("{uuid}", URLEncoder.encode(ClientInfoHelper.getInstance(context).getUuid(), "UTF-8"))
            }
            // Each value is URL-encoded as UTF-8 before substitution, so a model such as "Pixel 7"
            // becomes "Pixel+7" and cannot break the query string.
            trackUrl = trackUrl.replace("{DeviceBrand}", URLEncoder.encode(Build.BRAND, "UTF-8"))
            trackUrl = trackUrl.replace("{DeviceModel}", URLEncoder.encode(Build.MODEL, "UTF-8"))
            trackUrl = trackUrl.replace("{ua}", URLEncoder.encode(System.getProperty("http.agent"), "UTF-8"))
            trackUrl = trackUrl.replace("{carrier}", URLEncoder.encode(ImageUtil.getSimOperatorName(context), "UTF-8"))
            trackUrl = trackUrl.replace("{NetType}", URLEncoder.encode(CommonUtils.getNetworkType(context), "UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        MethodRecorder.o(13442)
        return trackUrl
    }
}
