/*
 * AppHelper acts as a callback and factory object for several libraries. It copies remote config
 * values into search preferences only where they differ from what is stored, builds Glide request
 * managers, looks up message digests, creates ObjectBox cursors and stores the Firebase
 * installation id. Its companion keeps shared mutable state (the singleton, two request timestamps
 * and an app context) used by static helpers that gate cricket match and tournament requests by
 * elapsed time, read a track count, build widget recommend preference keys and open sessions.
 * getInstance loads the stored tournament timestamp; until it runs that timestamp stays 0, so
 * every tournament request is dispatched.
 */
package app.helper

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.javascriptengine.ReportResult
import com.bumptech.glide.PrefHelpers
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.RequestManagerRetriever
import com.bumptech.glide.manager.RequestManagerTreeNode
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mi.ai.search.business.imageSearch.crop.cropview.animation.SimpleValueAnimatorListener
import com.mi.selletec.common.bean.ISort
import com.mi.selletec.ui.config.remote.ConfigUpdater
import com.mi.selletec.ui.config.remote.RemoteConfig
import com.mi.globalminusscreen.service.cricket.CricketDataManager
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.miapm.report.callback.ReportException
import app.util3.AppUtils
import com.google.crypto.tink.subtle.EngineWrapper
import app.dispatch3.DispatchTask
import app.utils.CommonUtils
import io.branch.search.sesame_lite.internal.ShortcutUsageCursor
import io.objectbox.BoxStore
import io.objectbox.Cursor
import io.objectbox.Transaction
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import app.json.util.SimpleGsonUtil
import okio.Path
import okio.Path.Companion.toPath
import recommend.RecommendHolder
import app.config2.RemoteConfigManager
import report.callback.ReportCallback
import finder.config.SearchConfig
import app.search.config.AlgorithmResultClickTracer
import app.search.config.SearchReportTask
import data.box.CursorFactory
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import vocabulary.api.VocabularyRequestApi

class AppHelper() : EngineWrapper<MessageDigest?>, RequestManagerRetriever.RequestManagerFactory, ConfigUpdater,
    OnCompleteListener<Any?>, ReportCallback, SimpleValueAnimatorListener, CursorFactory {

    /**
     * Delegates to the no-argument constructor first; type 16 and 21 each create a few empty
     * collections, and any other value adds nothing.
     */
    constructor(type: Int) : this() {
        when (type) {
            16 -> {
                ArrayMap<Any?, Any?>(0)
                SparseArray<Any?>()
                LongSparseArray<Any?>()
                ArrayMap<Any?, Any?>(0)
            }
            21 -> {
                ArrayList<Any?>()
                ArrayList<Any?>()
            }
            else -> {}
        }
    }

    /**
     * Every key is read with a default, then each stored preference is written only when the new
     * value differs, so an unchanged config causes no preference writes.
     */
    override fun onConfigUpdated(remoteConfig: RemoteConfig) {
        val firstBrowser = remoteConfig.getString2("firstBrowser", "")
        val secondBrowser = remoteConfig.getString2("secondBrowser", "")
        // When the key is missing the current device tier check from CommonUtils.isTier3() becomes
        // the value.
        val newIsPepDevice = remoteConfig.getBoolean2(
            "highEndPhone",
            CommonUtils.isTier3()
        )
        // Only a remote value of exactly 1 turns this on; the default 0, or any other number such
        // as 2, gives false.
        val newShowGetApps = remoteConfig.getLong2("showGetApps", 0) == 1L
        val searchSugs = remoteConfig.getString2("searchSugs", "")

        val newMd5 = remoteConfig.getString2("sortScriptMd5", "")
        val newUrl = remoteConfig.getString2("sortScriptUrl", "")

        val widgetConfig = remoteConfig.getString2("widgetConfig", "")

        // An empty remote browser name is skipped, so the remote config can replace a stored
        // browser but never clear it.
        if (!TextUtils.isEmpty(firstBrowser) && firstBrowser != (SearchConfig.getPrefs().delegate as SharedPreferences).getString("pref_first_browser", "")) {
            SearchConfig.getPrefs().putString("pref_first_browser", firstBrowser)
        }
        if (!TextUtils.isEmpty(secondBrowser) && secondBrowser != (SearchConfig.getPrefs().delegate as SharedPreferences).getString("pref_second_browser", "")) {
            SearchConfig.getPrefs().putString("pref_second_browser", secondBrowser)
        }
        // The new flag is compared with SearchConfig.isPepDevice() rather than the raw preference,
        // so the write depends on what that method reports.
        if (newIsPepDevice != SearchConfig.isPepDevice()) {
            SearchConfig.getPrefs().putBoolean("pref_is_pep_device", newIsPepDevice)
        }
        if (newShowGetApps != (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("pref_show_getapps", false)) {
            SearchConfig.getPrefs().putBoolean("pref_show_getapps", newShowGetApps)
        }
        // Unlike the browser names, the script md5 and url have no emptiness check: an empty
        // remote value replaces a non-empty stored one.
        if (!TextUtils.equals(newMd5, (SearchConfig.getPrefs().delegate as SharedPreferences).getString("sortScriptMd5", ""))) {
            SearchConfig.getPrefs().putString("sortScriptMd5", newMd5)
        }
        if (!TextUtils.equals(newUrl, (SearchConfig.getPrefs().delegate as SharedPreferences).getString("sortScriptUrl", ""))) {
            SearchConfig.getPrefs().putString("sortScriptUrl", newUrl)
        }
        // The widget vocabulary is pushed only when SimpleGsonUtil reports the JSON as non-empty;
        // an unchanged non-empty value is pushed again on each update.
        if (!SimpleGsonUtil.isEmptyJson(widgetConfig)) {
            VocabularyRequestApi.updateWidgetVocabulary(widgetConfig)
        }
    }

    /**
     * Each call builds a new RequestManager from the given Glide instance, lifecycle, tree node
     * and context; nothing is cached here.
     */
    override fun build(
        glide: Glide,
        lifecycle: Lifecycle,
        node: RequestManagerTreeNode,
        context: Context
    ): RequestManager {
        return RequestManager(glide, lifecycle, node, context)
    }

    /**
     * Animation start, end and progress events are accepted and ignored.
     */
    override fun onAnimationStart(){}

    override fun onAnimationEnd(){}

    override fun onAnimationUpdate(progress: Float){}

    override fun onError3(e: ReportException){
        e.getCode();
        e.getMsg();
    }

    /**
     * A null provider uses the platform's default provider lookup. An unknown algorithm name
     * raises NoSuchAlgorithmException to the caller.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(str: String?, provider: Provider?): MessageDigest? {
        if (provider == null) {
            return MessageDigest.getInstance(str)
        }
        return MessageDigest.getInstance(str, provider)
    }

    override fun onResult(e: ReportResult?) {
    };

    /**
     * The transaction, the long value and the store are passed unchanged to ShortcutUsageCursor.
     */
    override fun createCursor(transaction: Transaction?, j: Long, boxStore: BoxStore?): Cursor<*>? {
        return ShortcutUsageCursor(transaction, j, boxStore)
    };

    /**
     * The task result is cast to a nullable String and stored under
     * "app_firebase_installation_id", then logged; the recorder pairs 9463 and 13963 are closed
     * inside out.
     */
    override fun onComplete(task: Task<Any?>) {
        MethodRecorder.i(13963)
        val id = task.result as String?
        MethodRecorder.i(9463)
        PrefHelpers.putString("app_firebase_installation_id", id)
        MethodRecorder.o(9463)
        Logger2.debug(
            "Track-GA-0",
            "FirebaseInstallations id: " + task.result as String?
        )
        MethodRecorder.o(13963)
    }

    companion object {
        @JvmField
        var pendingInstance: AppHelper? = null

        /** The minus screen was entered: no listener of it stands in the tree, so nothing more is done. */
        @JvmStatic
        fun notifyEnter() {
        }

        /** A widget's drag began on the AI cell: no listener of it stands in the tree, so nothing more is done. */
        @JvmStatic
        fun onItemDragStart(info: ItemInfo?) {
        }

        /**
         * A null label becomes an empty title. The tracer's shared scoreCalculator goes into the
         * task, and the arguments reach SearchReportTask in the order content, query, source,
         * title, config, sort, click position, card position, match type, which differs from this
         * method's parameter order.
         */
        @JvmStatic
        fun reportResultClick(
            source: String,
            content: String,
            label: String? = "",
            sort: ISort?,
            query: String,
            cardPosition: String,
            clickItemPosition: String,
            bestMatchType: String = ""
        ) {
            val title = label ?: ""
            val config = AlgorithmResultClickTracer.scoreCalculator
            AlgorithmResultClickTracer().post(
                SearchReportTask(content, query, source, title, config, sort, clickItemPosition, cardPosition, bestMatchType)
            )
        }

        /**
         * Passing false asks okio not to normalize, so segments such as ".." stay in the returned
         * path.
         */
        @JvmStatic
        fun toPath(s: String): Path {
            return s.toPath(false)
        }

        /**
         * For appWidgetId "42" the key is "widget_recommend_is_deleted_42".
         */
        @JvmStatic
        fun deletedFlagKey(appWidgetId: String): String {
            MethodRecorder.i(3108)
            val s = "widget_recommend_is_deleted_$appWidgetId"
            MethodRecorder.o(3108)
            return s
        }

        /**
         * Time of the last tournament request in epoch milliseconds; 0 means none is known, and
         * requestTournamentList then dispatches at once.
         */
        @JvmField
        var lastTournamentRequestTime = 0L

        /**
         * Time of the last match list request in epoch milliseconds; 0 makes requestMatchList
         * dispatch whatever the threshold.
         */
        @JvmField
        var lastMatchListRequestTime = 0L

        @JvmField
        var spareInstance: AppHelper? = null

        /**
         * Lazily creates the shared helper with a check before and inside a lock on the
         * CricketDataManager class. The stored tournament timestamp is loaded before the instance
         * is published, so any caller that sees the instance also sees that timestamp.
         */
        @JvmStatic
        fun getInstance(): AppHelper {
            MethodRecorder.i(13700)
            if (instance == null) {
                try {
                    synchronized(CricketDataManager::class.java) {
                        if (instance == null) {
                            val helper = AppHelper()
                            lastTournamentRequestTime =
                                PrefHelpers.getLong(
                                    "timestamp_cricket_tournament_list_request_time"
                                )
                            instance = helper
                        }
                    }
                } catch (e: Throwable) {
                    MethodRecorder.o(13700)
                    throw e
                }
            }
            val dataManager: AppHelper? = instance
            MethodRecorder.o(13700)
            // The non-null assertion relies on the assignment made inside the lock above.
            return dataManager!!
        }

        /**
         * Read by openSession only on its failure path, and only when the clear-cache flag was
         * set.
         */
        @JvmField
        var appContext: Context? = null

        @JvmField
        var instance: AppHelper? = null

        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, the minimum gap between tournament requests that
         * are not forced.
         */
        private const val AD_CONFIG_DEFAULT_TIME_GAP = 24 * 60 * 60 * 1000L

        /**
         * Returns RecommendHolder.instance, which may be null; the three recorder pairs close in
         * reverse of their opening.
         */
        @JvmStatic
        fun getSharedHelper(): AppHelper? {
            MethodRecorder.i(3138)
            MethodRecorder.i(3140)
            MethodRecorder.i(3139)
            MethodRecorder.o(3139)
            val helper = RecommendHolder.instance
            MethodRecorder.o(3140)
            MethodRecorder.o(3138)
            return helper
        }

        /**
         * Lookup order is the remote value, then the local value from RemoteConfigManager, then
         * 10. Each branch closes recorder 12820, and 17992 is closed once at the end.
         */
        @JvmStatic
        fun getTrackCount(): Int {
            val t =
                AppUtils.obtainTracedRecorder(
                    17992,
                    12820
                )
            val count: Long
            if (t.hasRemoteValue("app_platform_track_count")) {
                count = t.remoteConfig.getLong("app_platform_track_count")
                MethodRecorder.o(12820)
            } else if (RemoteConfigManager.hasLocalValue("app_platform_track_count")) {
                count = RemoteConfigManager.getLocalLong("app_platform_track_count")
                MethodRecorder.o(12820)
            } else {
                MethodRecorder.o(12820)
                count = 10L
            }
            // The Long is narrowed with toInt, which keeps the low 32 bits: 4294967306 becomes 10.
            val result = count.toInt()
            MethodRecorder.o(17992)
            return result
        }

        /**
         * Logging only happens with debug enabled; the Firebase recommend flag is always logged as
         * false, and the switch defaults to true when unset.
         */
        @JvmStatic
        fun logRecommendStatus() {
            MethodRecorder.i(3132)
            if (Logger2.isDebugEnabled()) {
                val isSuperLite = DeviceUtils2.isEarthDevice()
                MethodRecorder.i(3131)
                MethodRecorder.o(3131)
                MethodRecorder.i(15178)
                val isRecommendOpen: Boolean =
                    PrefHelpers.getBoolean(
                        "setting_is_recommend_widgets_open",
                        true
                    )
                MethodRecorder.o(15178)
                Logger2.debug(
                    "Widget-Recommend",
                    "isSuperLiteDevice: " + isSuperLite + ", isRecommendFirebaseOpen : " + false +
                            ",isRcmdWidgetsSwitchOpen = " + isRecommendOpen
                )
            }
            if (!DeviceUtils2.isEarthDevice()) {
                MethodRecorder.i(3131)
                MethodRecorder.o(3131)
            }
            MethodRecorder.o(3132)
        }

        /**
         * A request goes out when forced, when no previous request time is known (0) or when the
         * gap reaches threshold. Otherwise the receiver, if any, gets code 100 with the time still
         * to wait.
         */
        @JvmStatic
        fun requestMatchList(
            mContext: Context,
            forceRequest: Boolean,
            JORNAL_ID_TAG: String?,
            threshold: Long,
            mReceiver: ResultReceiver?,
            isOtherNetworkFlightEnabled: Boolean
        ) {
            MethodRecorder.i(13702)
            Logger2.debug(
                "Cricket-RequestManager",
                "makeIntentCallForMatchList: threshold = ${threshold}"
            )
            val presentTime: Long = Calendar.getInstance().getTimeInMillis()
            // abs keeps the gap positive even when the clock has moved back before the stored
            // time.
            val timeGapInMillis = Math.abs(
                presentTime - lastMatchListRequestTime
            )
            Logger2.debug(
                "Cricket-RequestManager",
                "makeIntentCallForMatchList timeGapInMillis: $timeGapInMillis"
            )
            if ((forceRequest) || (lastMatchListRequestTime == 0L) || (timeGapInMillis >= threshold)) {
                Logger2.debug(
                    "Cricket-RequestManager",
                    "makeIntentCallForMatchList: 1"
                )
                MethodRecorder.i(13688)
                MethodRecorder.o(13688)
                MethodRecorder.i(13690)
                Logger2.debug("Cricket-Request", "fetchMatchListFromServer:")
                // Dispatch type 0 carries the tag, context, receiver and network flag; this method
                // does not update lastMatchListRequestTime.
                TaskExecutor.execute(
                    DispatchTask(0, JORNAL_ID_TAG, mContext, mReceiver, isOtherNetworkFlightEnabled)
                )
                MethodRecorder.o(13690)
            } else {
                Logger2.debug(
                    "Cricket-RequestManager",
                    "makeIntentCallForMatchList threshold NOT crossed"
                )

                if (mReceiver != null) {
                    // With threshold 60000 and a gap of 15000, polling_gap is 45000, the
                    // milliseconds left before a new request is allowed.
                    val pendingDelay = Math.abs(
                        timeGapInMillis - threshold
                    )
                    Logger2.debug(
                        "Cricket-RequestManager",
                        "makeIntentCallForMatchList threshold NOT crossed pendingDelay = $pendingDelay"
                    )
                    val bundle = Bundle()
                    bundle.putLong(
                        "polling_gap",
                        pendingDelay
                    )
                    mReceiver.send(
                        100,
                        bundle
                    )
                }
            }
            MethodRecorder.o(13702)
        }

        /**
         * Same gating as requestMatchList but with the fixed 24-hour gap. When the gap is not
         * reached only a log line is written and the receiver gets nothing.
         */
        @JvmStatic
        fun requestTournamentList(
            mContext: Context,
            forceRequest: Boolean,
            receiver: ResultReceiver?
        ) {
            MethodRecorder.i(13703)
            val presentTime: Long = Calendar.getInstance().getTimeInMillis()
            val timeGapInMillis = Math.abs(
                presentTime - lastTournamentRequestTime
            )
            if (forceRequest || lastTournamentRequestTime == 0L || timeGapInMillis >= AD_CONFIG_DEFAULT_TIME_GAP
            ) {
                Logger2.debug(
                    "Cricket-RequestManager",
                    "getTournamentList threshold crossed"
                )
                MethodRecorder.i(13688)
                MethodRecorder.o(13688)
                MethodRecorder.i(13693)
                // Dispatch type 10 gets no tag and a false network flag.
                TaskExecutor.execute(DispatchTask(10, null, mContext, receiver, false))
                MethodRecorder.o(13693)
            } else {
                Logger2.debug(
                    "Cricket-RequestManager",
                    "getTournamentList threshold NOT crossed"
                )
            }
            MethodRecorder.o(13703)
        }

        /**
         * Opens a session for the cluster id in holder.text and returns a result JSON. An empty id
         * throws before anything is registered.
         */
        @JvmStatic
        fun openSession(holder: ResultHolder): String? {
            Log.d("DrasatiaService", "start pcc_open_session")

            val clusterUuid: String = holder.text
            if (clusterUuid.isEmpty()) {
                throw RuntimeException("cluster uuid is empty")
            }
            // Starts false and is handed to SessionStarter, which may set it. Only a true value at
            // failure time makes the failure path touch the stored preferences.
            val clearCache = androidx.camera.camera2.internal.compat.workaround.BooleanFlag().also {
                it.value = false
            }

            val uuid: String = UUID.randomUUID().toString()
            val session = DrasatiaSession(clusterUuid, holder.message)

            // The session is stored under a fresh random UUID before it starts, so it is already
            // in the shared map while it is starting.
            val sessions = SessionManager.SESSIONS
            sessions[uuid] = session
            val context = appContext
            // shutdown lets the one submitted task run to the end while refusing more work, so the
            // thread exits once the starter finishes.
            val executor = Executors.newSingleThreadExecutor()
            CompletableFuture.supplyAsync(SessionStarter(session, clusterUuid, null, clearCache), executor)
            executor.shutdown()
            try {
                // 等待结果，设置超时时间为5秒
                session.result.get(5L, TimeUnit.SECONDS)
                Log.e("DrasatiaService", "open session successful")
                return SessionManager.buildResultJson(
                    0,
                    uuid
                )
            } catch (e: Exception) {
                Log.e("DrasatiaService", "Handle exception")
                e.printStackTrace()

                synchronized(session.lock) {
                    session.active = false
                    session.keyRotator.shutdown()
                    // The result is cancelled only if it is still pending, as after a timeout;
                    // true allows the running work to be interrupted.
                    if (session.result != null && !session.result.isDone()) {
                        session.result.cancel(true)
                    }
                    session.sessionKey = null
                    session.payload = null
                    session.keyPair = null
                    session.sessionId = null
                }
                sessions.remove(uuid)
                // The stored preferences are only touched when the flag was set to true by the time
                // of failure; appContext must be non-null then.
                if (clearCache.value) {
                    context!!.applicationContext.getSharedPreferences("PccPrefs", Context.MODE_PRIVATE).edit().remove(null).apply()
                }

                // Message substrings are tested in order: chain validation gives -1001, an
                // unresolved host gives -1002 and a certificate timestamp gives -1003. Any other
                // message, or none at all, falls through to -1004.
                val message = e.message
                if (message != null) {
                    if (message.contains("Chain validation failed")) {
                        // 证书链验证失败 - may be local  system time error
                        Log.e("DrasatiaService", "System time error")
                        return SessionManager.buildResultJson(
                            -1001,
                            ""
                        )
                    } else if (message.contains("No address associated with hostname")) {
                        // 网络连接问题
                        Log.e("DrasatiaService", "Network connection failed")
                        return SessionManager.buildResultJson(
                            -1002,
                            ""
                        )
                    } else if (message.contains("certificate chaintimestamp")) {
                        // 判断可能是证书过期
                        Log.e("DrasatiaService", "Verify that the certificate timestamp has expired")
                        return SessionManager.buildResultJson(
                            -1003,
                            ""
                        )
                    }
                }
                return SessionManager.buildResultJson(
                    -1004,
                    "Unknown error"
                )
            }
        }

        /**
         * Only AppWidgetItemInfo items are handled, and they must have a non-null provider, or the
         * assertion throws. The provider's class name is what gets marked as clicked.
         */
        @JvmStatic
        fun onRecommendCardClick(itemInfo: ItemInfo) {
            MethodRecorder.i(3122)

            if (itemInfo is AppWidgetItemInfo) {
                if (Logger2.isDebugEnabled()) {
                    AppUtils.logConcat(
                        "recommendCardClick : getClassName = ",
                        itemInfo.provider!!.className,
                        "Widget-Recommend"
                    )
                }
                setCardClicked(itemInfo.provider!!.className)
            }
            MethodRecorder.o(3122)
        }

        /**
         * For cardName "Foo" the key "widget_recommend_is_clicked_Foo" is set to true. This method
         * never sets it back to false.
         */
        @JvmStatic
        fun setCardClicked(cardName: String) {
            MethodRecorder.i(3124)
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("Widget-Recommend", " setCardClicked cardName = $cardName")
            }
            MethodRecorder.i(3109)
            val key = "widget_recommend_is_clicked_$cardName"
            MethodRecorder.o(3109)
            PrefHelpers.putBoolean(
                key,
                true
            )
            MethodRecorder.o(3124)
        }
    }


}
