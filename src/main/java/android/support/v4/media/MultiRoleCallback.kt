/*
 * Adapts one object to several callback interfaces: OkHttp responses, news loading, picker detail
 * loads, answer-history selection, native ad events, day changes and permission results. Each
 * callback casts the shared target to the type it expects, and only the OkHttp methods check kind
 * to choose a branch. Kind 25, with an empty copy-on-write set as target, also serves as a message
 * bus. Handlers join it through register and unregister, and postMessage delivers messages to them
 * in turn. The static helpers post through the instance kept in MessengerHolder.
 */
package android.support.v4.media

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Process
import app.toggle.PageController
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.history.AnswerHistoryAdapter.OnItemSelectedListener
import com.mi.selletec.ui.config.remote.RemoteServerConfigResponseTask
import com.mi.selletec.ui.config.remote.RemoteServerConfigFetcher
import com.mi.selletec.ui.globalsearch.searchPage.nlp.PermissionCheckListener
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2
import com.mi.globalminusscreen.ad.`NativeAdWrapper$AdListener`
import com.mi.globalminusscreen.picker.business.detail.DetailParamCallback
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager.OnPickerDetailLoadListener
import com.mi.globalminusscreen.service.health.base.BaseChartFragment
import com.mi.globalminusscreen.service.health.database.StepInfo
import com.mi.globalminusscreen.service.health.julianday.OnJulianDayChangedListener
import com.mi.globalminusscreen.service.health.steps.IStepRepository
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd
import app.support2.MultiHolder
import app.background.EmptyStepGoalLive
import app.history.AnswersHistoryView
import androidx.lifecycle.map
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import app.util4.Logger2
import app.callbacks2.DispatchCallback
import messenger.Messenger
import messenger.MessengerHolder
import messenger.MessengerMessage
import mi.AdStatReporter
import app.dialog.UiController
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import app.capability.NLPManager
import finder.config.SearchConfig
import miui.utils.PrefsUtils
import executor.AppExecutors

// One type serving several roles: [kind] selects the role and [target] holds that role's state.
class MultiRoleCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    Callback, OnCompleteListener2, OnPickerDetailLoadListener,
    OnItemSelectedListener, `NativeAdWrapper$AdListener`, OnJulianDayChangedListener, PermissionCheckListener {

    /**
     * Kind 19 starts with a new StepInfo and kind 25 with an empty CopyOnWriteArraySet, which is
     * the set that postMessage, register and unregister cast target to; every other kind starts
     * with a null target.
     */
    constructor(kind: Int) : this(when (kind) {
        19 -> StepInfo()
        25 -> CopyOnWriteArraySet<Any>()
        else -> null
    }, kind)

    /**
     * Uses kind 21 with the PageController instance for the application as target.
     */
    constructor(application: Application) : this(PageController.getInstance(application), 21)
    /**
     * Uses kind 26 and holds the controller only weakly, so this callback does not keep it alive;
     * onPermissionChecked returns early once it has been collected.
     */
    constructor(d: UiController) : this(WeakReference(d), 26)

    /**
     * For kind 10 the fetcher's enabled flag is cleared here just as in onResponse, so the flag is
     * reset whether the request fails or completes; other kinds only log the error and print its
     * stack trace.
     */
    override fun onFailure(call: Call, e: IOException) {
        when (kind) {
            10 -> {
                Logger2.d("RemoteServerConfigFetcher", Process.myPid().toString() + "-" + Thread.currentThread().getName() + ": fetchRemoteServerConfig()--onFailure()")
                Logger2.e("RemoteServerConfigFetcher", "onFailure() FAIL:" + e.message)
                (target as RemoteServerConfigFetcher).enabled = false
            }
            else -> {
                Logger2.error("onFailure : " + e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * Target is cast as a nullable String, so a null target is passed on to the report as a null
     * id.
     */
    override fun onAdClick(ad: INativeAd?) {
        MethodRecorder.i(14800)
        AdStatReporter.reportClick("AD_TAG_ID", target as String?)
        MethodRecorder.o(14800)
    }

    /**
     * The loaded list, which may itself be null, goes straight to the DetailParamCallback held in
     * target; onLoadFailed also calls it with null, so that callback cannot tell a failure from a
     * null result.
     */
    override fun onLoadSuccess(obj: ArrayList<*>?) {
        MethodRecorder.i(16990)
        (target as DetailParamCallback<Any?>).onCallback(obj)
        MethodRecorder.o(16990)
    }

    override fun onLoadFailed() {
        MethodRecorder.i(16991)
        (target as DetailParamCallback<Any?>).onCallback(null)
        MethodRecorder.o(16991)
    }

    /**
     * Only the first call sets things up: it marks the fragment initialized, runs start and stop,
     * and subscribes mSyncListener to the step data for the given day; later calls just reapply
     * mChartData and do not subscribe again for the new day.
     */
    override fun onJulianDayChanged(userSelectedDayOfJulian: Int) {
        MethodRecorder.i(11189)
        val base = target as BaseChartFragment
        if (base.mInitialized) {
            base.applyChartData(base.mChartData)
        } else {
            // The flag is set before the setup calls, so a nested or repeated call during setup
            // takes the short branch.
            base.mInitialized = true
            base.onFragmentStart()
            base.onFragmentStop()
            base.applyChartData(base.mChartData)
            val viewModel = base.mStepViewModel
            val julianDay = userSelectedDayOfJulian
            // Each branch closes this inner recorder pair before yielding its value, so both paths
            // leave the recorder balanced.
            MethodRecorder.i(11336)
            val stepRepo: IStepRepository? = viewModel.stepRepository
            // With no repository the null is logged and an EmptyStepGoalLive is observed instead.
            val stepData = if (stepRepo == null) {
                Logger2.d("ExerciseViewModel", "getStepNum mStepRepo is null !")
                val empty = EmptyStepGoalLive()
                MethodRecorder.o(11336)
                empty
            } else {
                // Otherwise the repository's step detail for the chosen Julian day is mapped
                // through DispatchCallback with the view model and 27.
                val mapped = stepRepo.getStepDetail(julianDay).map(DispatchCallback(viewModel, 27))
                MethodRecorder.o(11336)
                mapped
            }
            // Observing with the fragment as lifecycle owner ties delivery to mSyncListener to the
            // fragment's lifecycle.
            stepData.observe(base, base.mSyncListener)
            base.applyChartData(base.mChartData)
        }
        MethodRecorder.o(11189)
    }

    override fun onPermissionChecked(resultCode: Int) {
        // Once the controller has been collected nothing runs, not even the log line at the end.
        if ((target as WeakReference<*>).get() == null) return
        // A result of -1 posts -1 to permissionScopeLiveData and skips the per-activity checks.
        if (resultCode == -1) {
            NLPManager.INSTANCE.permissionScopeLiveData.postValue(-1)
        } else {
            // The flag is cleared before the checks, so only the first result after a request runs
            // them.
            if (NLPManager.permissionRequested) {
                NLPManager.permissionRequested = false
                // Defaults are applied only when the preferences hold no entry under this
                // activity's corpus key; a positive checkPermission result then enables both the
                // activity and its AI corpus.
                val key = SearchConfig.getAiCorpusKey("com.miui.notes/.ui.NotesListActivity")
                if (!PrefsUtils.getInstance().prefs.contains(key)) {
                    val r = NLPManager.INSTANCE.checkPermission(2, false, false, false)
                    if (r > 0) {
                        SearchConfig.setActivityEnabled("com.miui.notes/.ui.NotesListActivity", true)
                        SearchConfig.setAiCorpusEnabled("com.miui.notes/.ui.NotesListActivity", true)
                    }
                }
                // The same pattern repeats for the second activity, using checkPermission with 16.
                var key2 = SearchConfig.getAiCorpusKey("com.android.soundrecorder/.RecordPreviewActivity")
                if (!PrefsUtils.getInstance().prefs.contains(key2)) {
                    val r = NLPManager.INSTANCE.checkPermission(16, false, false, false)
                    if (r > 0) {
                        SearchConfig.setActivityEnabled("com.android.soundrecorder/.RecordPreviewActivity", true)
                        SearchConfig.setAiCorpusEnabled("com.android.soundrecorder/.RecordPreviewActivity", true)
                    }
                }
            }
        }
        // Logged for every result that gets past the reference check, including -1.
        app.util4.Logger2.i("qsb.NLPManager", "onResume: $resultCode")
    }

    override fun onAdImpression() {
        MethodRecorder.i(14801)
        AdStatReporter.reportImpression("AD_TAG_ID", target as String?)
        MethodRecorder.o(14801)
    }

    /**
     * Target must be a NewsListFragment; the cast smart-casts it, so loading is marked finished
     * and the list footer is hidden.
     */
    override fun onComplete() {
        target as NewsListFragment
        target.isLoading = false
        val adapter = target.adapter
        adapter.setFooterVisible(false)
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        when (kind) {
            10 -> {
                Logger2.d("RemoteServerConfigFetcher", Process.myPid().toString() + "-" + Thread.currentThread().getName() + ": fetchRemoteServerConfig()--onResponse()")
                (target as RemoteServerConfigFetcher).enabled = false
                val body = response.body
                if ((response.isSuccessful) && (body != null)) {
                    Logger2.d("RemoteServerConfigFetcher", "handleResponse()")
                    AppExecutors.ioExecutor.execute(RemoteServerConfigResponseTask(target as RemoteServerConfigFetcher, body))
                } else {
                    Logger2.e("RemoteServerConfigFetcher", "onResponse() FAIL:[code]" + response.code + "[message]" + response.message + "[toString]" + response.toString())
                }
            }
            else -> {
                // Other kinds read the body as a string once, since an OkHttp body can be consumed
                // only once; target must be a Context so that MultiHolder can find the preferences
                // to clear.
                val responseBody = response.body
                if (response.isSuccessful && responseBody != null) {
                    val resultStr = responseBody.string()
                    Logger2.info("onResponse : " + response.isSuccessful + ", resultStr = " + resultStr)
                    // When SingleSlotBase.isAccepted accepts the result, all stored push preferences are cleared.
                    if (com.tiktok.appevents.SingleSlotBase.isAccepted(resultStr)) {
                        (MultiHolder.getInstance(target as Context).preferences as SharedPreferences).edit().clear().apply()
                    }
                } else if (responseBody != null) {
                    // A failed response that still has a body gets its text logged; with no body
                    // only the status is logged.
                    val resultStr = responseBody.string()
                    Logger2.info("onResponse : " + response.isSuccessful + ", " + resultStr)
                } else {
                    Logger2.info("onResponse : " + response.isSuccessful + ", response.body() = null")
                }
            }
        }
    }

    /**
     * With num 0 the delete controls are disabled and the plain select title is shown; with num 3
     * they are enabled and the plural title is formatted for 3.
     */
    override fun onSelectedCountChanged(num: Int) {
        val isEnable = num > 0
        val controller = target as AnswersHistoryView
        val title: String = if (!isEnable) {
            controller.context.resources.getString(R.string.ai_answers_history_select)
        } else {
            controller.context.resources.getQuantityString(R.plurals.ai_answers_history_selected_dialogue, num, num)
        }
        controller.deleteIcon?.setEnabled(isEnable)
        controller.deleteText?.setEnabled(isEnable)
        // In selection mode the edit icon is the select-all toggle (HistoryClickListener).
        controller.editIcon?.setSelected(num == controller.adapter?.data?.size)
        controller.titleText?.setText(title)
    }

    /**
     * Fills a MessengerMessage from the arguments, with durable stored as stopOnHandled, and posts
     * it through the overload below.
     */
    fun postMessage(whatId: Int, flag: Int, obj: Any?, durable: Boolean): androidx.camera.camera2.internal.compat.workaround.MessengerPostResult {
        MethodRecorder.i(431)
        val message = MessengerMessage()
        message.messengerTo = whatId
        message.messengerFlag = flag
        message.data = obj
        message.stopOnHandled = durable
        val result = postMessage(message)
        MethodRecorder.o(431)
        return result
    }

    /**
     * Only messages with both fields set reach non-empty handlers; the result pairs whether any
     * handler ran with the last handler's return value.
     */
    fun postMessage(message: MessengerMessage): androidx.camera.camera2.internal.compat.workaround.MessengerPostResult {
        MethodRecorder.i(430)
        // -1 in either field means unset. Such messages, like those sent with no registered
        // messengers, return MessengerPostResult(false, false) without calling any handler.
        if (message.messengerTo == -1) {
            Logger2.w("android.support.v4.media.b", "postMessenger failed: unknown messengerTo.")
            val result = androidx.camera.camera2.internal.compat.workaround.MessengerPostResult(false, false)
            MethodRecorder.o(430)
            return result
        }
        if (message.messengerFlag == -1) {
            Logger2.w("android.support.v4.media.b", "postMessenger failed: unknown messengerFlag.")
            val result = androidx.camera.camera2.internal.compat.workaround.MessengerPostResult(false, false)
            MethodRecorder.o(430)
            return result
        }

        // The set must be the one created for kind 25; iteration covers a snapshot, so handlers
        // added or removed during delivery do not affect this post.
        @Suppress("UNCHECKED_CAST")
        val messengers = target as CopyOnWriteArraySet<Messenger?>
        if (messengers.isEmpty()) {
            Logger2.w("android.support.v4.media.b", "postMessenger failed: messenger queue is empty.")
            val result = androidx.camera.camera2.internal.compat.workaround.MessengerPostResult(false, false)
            MethodRecorder.o(430)
            return result
        }

        // Null entries are skipped, so a set holding only nulls yields (false, false); handlers
        // returning false, true and false give (true, true) when stopOnHandled halts at the
        // second, and (true, false) otherwise.
        var posted = false
        var existGrabbed = false
        for (m in messengers) {
            if (m == null) {
                continue
            }
            existGrabbed = m.handleMessage(message)
            posted = true
            if (existGrabbed && message.stopOnHandled) {
                break
            }
        }

        val result = androidx.camera.camera2.internal.compat.workaround.MessengerPostResult(posted, existGrabbed)
        MethodRecorder.o(430)
        return result
    }

    override fun toString(): String {
        return when (kind) {
            else -> super.toString()
        }
    }

    /**
     * A null handler is ignored, and the set keeps each handler once, so registering it twice
     * still delivers each message to it once.
     */
    fun register(handler: Messenger?) {
        MethodRecorder.i(426)
        if (handler == null) {
            MethodRecorder.o(426)
            return
        }
        @Suppress("UNCHECKED_CAST")
        (target as CopyOnWriteArraySet<Messenger>).add(handler)
        MethodRecorder.o(426)
    }

    /**
     * A null handler, or one that is not in the set, leaves the set unchanged.
     */
    fun unregister(handler: Messenger?) {
        MethodRecorder.i(427)
        if (handler == null) {
            MethodRecorder.o(427)
            return
        }
        @Suppress("UNCHECKED_CAST")
        val messengers = target as CopyOnWriteArraySet<Messenger>
        if (!messengers.contains(handler)) {
            MethodRecorder.o(427)
            return
        }
        messengers.remove(handler)
        MethodRecorder.o(427)
    }

    companion object {
        @JvmStatic
        fun getInstance(): MultiRoleCallback {
            MethodRecorder.i(425)
            val instance = MessengerHolder.INSTANCE
            MethodRecorder.o(425)
            return instance
        }

        @JvmStatic
        fun sendMessage(message: MessengerMessage): androidx.camera.camera2.internal.compat.workaround.MessengerPostResult {
            MethodRecorder.i(432)
            val handle = getInstance().postMessage(message)
            MethodRecorder.o(432)
            return handle
        }

        @JvmStatic
        fun sendMessage(whatId: Int, flag: Int, obj: Any?, durable: Boolean) {
            MethodRecorder.i(433)
            getInstance().postMessage(whatId, flag, obj, durable)
            MethodRecorder.o(433)
        }
    }
}
