/*
 * Plays four roles, each set up by its own constructor and reusing the same untyped fields. The
 * context constructor makes the all-scores data hub, kept as a lazily created singleton, which
 * owns a match receiver and a tournament receiver. In that role, attach wires those receivers'
 * callbacks to this object, which then forwards results or failures to the attached
 * CricketCardAllScoresActivity. The four-producer constructor serves as a Lazy ViewModel, and the
 * anchor constructor builds the settings popup menu. The five-argument constructor is an OkHttp
 * callback for a report request, which queues a retry log on failure and reports each outcome as a
 * push step.
 */
package com.mi.globalminusscreen.service.cricket.allscores

import android.content.Context
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.View
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.view.menu.MenuBuilder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.dispatch.TaskRunner
import app.helper.AppHelper
import com.mi.globalminusscreen.service.cricket.pojo.Match
import com.mi.globalminusscreen.service.cricket.pojo.Tournament
import com.mi.globalminusscreen.service.cricket.repo.receiver.CricketResponseReceiver
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.IOException
import java.util.Calendar
import util.AppLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import org.json.JSONObject
import app.util4.Logger2
import app.task.PushManager
import callback.PopupCallbackHolder
import immersion.ImmersionPopupMenu
import ui.popup.PopupMenuAdapter
import app.dependency.TaskRunnable2
import com.bumptech.glide.SharedStatics
import androidx.lifecycle.viewmodel.CreationExtras
import com.mi.globalminusscreen.R
import kotlin.reflect.KClass

class AllScoresItem : AllScoresMatchReceiver.IUpdateListener, AllScoresTournamentReceiver.IUpdateListener,
    Lazy<Any?>, Callback {

    // Each constructor gives these fields its own meaning.
    val target: Any?
    val primary: Any?
    val secondary: Any?
    var listener: Any? = null
    var cached: Any? = null

    /** The screen's tournament source name; the activity sets it and keys its list cache by it. */
    @JvmField
    var tournamentSource: String? = null

    companion object {
        @JvmField
        var instance: AllScoresItem? = null

        /**
         * Uses double-checked creation: the unlocked check skips the lock once an instance exists,
         * and the check inside the lock stops two threads from each building one. If construction
         * throws, the recorder's exit call still runs before the rethrow.
         */
        @JvmStatic
        fun getInstance(context: Context?): AllScoresItem {
            MethodRecorder.i(13001)
            if (instance == null) {
                try {
                    synchronized(AllScoresItem::class.java) {
                        if (instance == null) {
                            instance = AllScoresItem(context)
                        }
                    }
                } catch (e: Throwable) {
                    MethodRecorder.o(13001)
                    throw e
                }
            }
            val item = instance
            MethodRecorder.o(13001)
            return item!!
        }
    }

    /**
     * Lazy role: target holds the ViewModel class, primary the store producer, secondary the
     * factory producer and listener the extras producer. cached holds the model after its first
     * access.
     */
    constructor(
        viewModelClass: KClass<out ViewModel>?,
        storeProducer: (() -> ViewModelStore)?,
        factoryProducer: (() -> ViewModelProvider.Factory)?,
        extrasProducer: (() -> CreationExtras)?
    ) {
        target = viewModelClass
        primary = storeProducer
        secondary = factoryProducer
        listener = extrasProducer
    }

    /**
     * Data hub role: target holds the app helper, primary the match receiver and secondary the
     * tournament receiver. listener stays null until attach.
     */
    constructor(context: Context?) {
        target = AppHelper.getInstance()
        primary = AllScoresMatchReceiver(context)
        // The tournament receiver's constructor sets itself as its response receiver's callback.
        secondary = AllScoresTournamentReceiver(context)
    }

    /**
     * The settings menu of the headers (the minus-one screen's menu icon, the widget center's more
     * and context menu buttons), anchored at the tapped view: the menu's items in primary, the
     * holder of their click host in listener and the popup in cached.
     */
    constructor(context: Context?, anchor: View?) {
        target = ContextThemeWrapper(context, R.style.SettingMenuTheme)
        secondary = anchor
        primary = MenuBuilder(target as Context)
        // The rows' click host (MenuItemClickListener2 kind 0) starts the menu's screens from its context.
        listener = PopupCallbackHolder(androidx.work.impl.m_2(target as Context, 0))
        MethodRecorder.i(9421)
        // Inflates the settings items into the MenuBuilder; the popup built next lists them only
        // when showMenu runs.
        SupportMenuInflater(target as Context).inflate(R.menu.pa_setting_menu, primary as Menu)
        cached = ImmersionPopupMenu(context)
        MethodRecorder.o(9421)
    }

    /**
     * Report callback role: target holds the context, cached the retry key, primary the report
     * JSON, secondary the source, and listener the trace id passed to each reported step.
     */
    constructor(context: Context?, retryKey: String?, json: JSONObject?, source: String?, traceId: String?) {
        target = context
        cached = retryKey
        primary = json
        secondary = source
        listener = traceId
    }

    /** Menu role: whether the popup shows. */
    fun isPopupShowing(): Boolean = (cached as ImmersionPopupMenu).isShowing

    /** Menu role: the popup lists the menu's visible items and opens below the anchor, yOffset lower. */
    fun showMenu(yOffset: Int) {
        val popup = cached as ImmersionPopupMenu
        val adapter = popup.menuAdapter as PopupMenuAdapter
        // Refills the adapter's list from the menu's visible items on every show, so items hidden
        // since the last show drop out.
        PopupMenuAdapter.collectVisibleItems(primary as Menu, adapter.items)
        adapter.notifyDataSetChanged()
        popup.callback = listener
        popup.anchor = secondary as View
        popup.showAsDropDown(popup.anchor, 0, yOffset)
    }

    /**
     * Data hub role: does nothing while no screen is attached. Otherwise it stops loading, empties
     * the match list and redraws the screen.
     */
    fun reset() {
        MethodRecorder.i(13011)
        val activity = listener as CricketCardAllScoresActivity?
        if (activity != null) {
            MethodRecorder.i(13044)
            activity.isLoading = false
            val list = activity.matchItems
            if (list != null && !list.isEmpty()) {
                activity.matchItems.clear()
            }
            // The screen's one list refresh: false shows the list as it is, without skeleton rows.
            activity.scheduleBannerTask(false)
            MethodRecorder.o(13044)
        }
        MethodRecorder.o(13011)
    }

    fun requestMatchList(context: Context?, key: String?) {
        MethodRecorder.i(13006)
        AppLog.debug("Cricket-AllScoresItem ", " getMatchList ")
        // target is the app helper only in the data hub role, so the other roles send no request.
        // context must be non-null here or the call throws.
        if (target != null) {
            val h = primary as AllScoresMatchReceiver
            MethodRecorder.i(13023)
            MethodRecorder.o(13023)
            // The reply goes to the match receiver's response receiver, whose callback attach sets
            // to that match receiver.
            AppHelper.requestMatchList(context!!, true, key, 0L, h.responseReceiver, false)
        }
        MethodRecorder.o(13006)
    }

    /** A failed match or tournament request leaves the attached screen empty and not loading. */
    override fun onFailure() = reset()

    override fun onMatchesLoaded(matchList: MutableList<Match>?) {
        // Results reach the screen only while it is attached (attach sets listener).
        val activity = listener as CricketCardAllScoresActivity? ?: return
        activity.isLoading = false
        activity.matchItems = matchList
        activity.scheduleBannerTask(false)
    }

    override fun onTournamentsLoaded(tournamentList: MutableList<Tournament>?) {
        val activity = listener as CricketCardAllScoresActivity? ?: return
        // The step the screen runs for a cached list, on the UI thread.
        activity.sportSpinner.post(TaskRunner(12, activity, tournamentList))
    }

    /**
     * Whether the cached tournament name list is older than 24 hours.
     */
    fun isTourListExpired(): Boolean {
        MethodRecorder.i(13004)
        val timeMillis = Calendar.getInstance().timeInMillis
        MethodRecorder.i(13251)
        val requestTime = AppHelper.lastTournamentRequestTime
        MethodRecorder.o(13251)
        // Expiry means strictly more than 86,400,000 ms, so a request exactly 24 hours old still
        // counts as fresh.
        val isExpired = timeMillis - requestTime > 24 * 3600 * 1000L
        AppLog.debug("Cricket-AllScoresItem ", "tour name list is expired ? $isExpired")
        MethodRecorder.o(13004)
        return isExpired
    }

    /**
     * Attaching makes this object the listener of both receivers and makes each receiver its
     * response receiver's callback. Passing null undoes both, so a detached screen gets no
     * results.
     */
    fun attach(activity: CricketCardAllScoresActivity?) {
        MethodRecorder.i(13002)
        listener = activity
        val data = secondary as AllScoresTournamentReceiver
        val h = primary as AllScoresMatchReceiver
        if (activity != null) {
            MethodRecorder.i(13022)
            h.listener = this
            h.responseReceiver.setCallback(h)
            MethodRecorder.o(13022)
            MethodRecorder.i(13028)
            data.listener = this
            data.responseReceiver.setCallback(data)
            MethodRecorder.o(13028)
        } else {
            MethodRecorder.i(13022)
            h.listener = null
            h.responseReceiver.setCallback(null)
            MethodRecorder.o(13022)
            MethodRecorder.i(13028)
            data.listener = null
            data.responseReceiver.setCallback(null)
            MethodRecorder.o(13028)
        }
        MethodRecorder.o(13002)
    }

    override val value: Any?
        get() {
            // The first access invokes the factory, store and extras producers and keeps the model
            // in cached. Later reads return that same instance without calling the producers
            // again.
            var model = cached as ViewModel?
            if (model == null) {
                val factory = (secondary as () -> Any?).invoke() as ViewModelProvider.Factory
                val store = (primary as () -> Any?).invoke() as ViewModelStore
                model = ViewModelProvider(store, factory, (listener as () -> Any?).invoke() as CreationExtras)
                    .get((target as KClass<out ViewModel>).java)
                cached = model
            }
            return model
        }

    override fun isInitialized(): Boolean = throw NullPointerException()

    override fun onFailure(call: Call, e: IOException) {
        Logger2.error("sendMessageToService onFailure : " + e.message)
        Logger2.info("save retry report-log")
        // Before the failure is reported, a retry is queued on the push executor with the context,
        // the retry key and the same JSON.
        val json = primary as JSONObject?
        PushManager.instance.executor.execute(
            TaskRunnable2(
                target as Context?,
                "RetryLog",
                cached as String?,
                json
            )
        )

        // The detail reads like "exception= <message>, <cause>, call= <request>"; with an empty
        // message, only the ", call= " part is added.
        val builder = StringBuilder()
        val message = e.toString()
        if (!TextUtils.isEmpty(message)) {
            builder.append("exception= ").append(message).append(", ").append(e.cause)
        }
        val detail = builder.append(", call= ").append((call as RealCall).originalRequest).toString()

        SharedStatics.reportPushStep(secondary as String?, "report_end_http_failed1", listener as String?, detail)
    }

    override fun onResponse(call: Call, response: Response) {
        Logger2.info("onResponse : response = $response")
        val isSuccessful = response.isSuccessful
        val source = secondary as String?
        val recordTime = listener as String?
        if (isSuccessful) {
            SharedStatics.reportPushStep(
                source, "report_end_http_success", recordTime, "http report success"
            )
        } else {
            SharedStatics.reportPushStep(
                source,
                "report_end_http_failed3",
                recordTime,
                "report failed, error code: " + response.code
            )
        }
        // Closing releases the response body and its connection, since neither branch reads the
        // body.
        response.close()
    }

}
