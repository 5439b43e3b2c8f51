/*
 * Serves three roles, each set up by its own constructor. The context constructor builds the
 * singleton coordinator for the all-scores screen. The KClass constructor builds a lazily created
 * ViewModel holder. The five-argument constructor builds an OkHttp callback for a report request.
 * The fields hold different types in each role, and each method casts them to what its role
 * stored, so calling one role's method on another role's object throws. In the screen role,
 * attachActivity routes both receivers to this manager and fetchMatchList starts a request.
 * Results then come back through onMatchesLoaded and onTournamentsLoaded, which act only while a
 * screen is attached, and failures go through detachActivity.
 */
package com.mi.globalminusscreen.service.cricket.allscores

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import app.util4.Logger2
import app.dispatch.TaskRunner
import app.dependency.TaskRunnable2
import app.helper.AppHelper
import app.task.PushManager
import util.AppLog

import com.mi.globalminusscreen.service.cricket.pojo.Match
import com.mi.globalminusscreen.service.cricket.pojo.Tournament
import com.miui.ixnefen.block.core.MethodRecorder

import java.io.IOException
import java.util.Calendar

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

class AllScoresManager : AllScoresTournamentReceiver.IUpdateListener, AllScoresMatchReceiver.IUpdateListener,
    Lazy<Any?>, Callback {

    // Each constructor gives these fields its own role.
    @JvmField
    var controller: Any? = null
    /**
     * Holds the match receiver in the screen role, the store producer in the ViewModel role, or
     * the JSON body in the report role.
     */
    @JvmField
    val matchCallback: Any?
    @JvmField
    val tournamentCallback: Any?
    @JvmField
    var extra: Any? = null
    /**
     * Holds the attached screen, the extras producer, or the request id string, depending on the
     * role.
     */
    @JvmField
    var activity: Any? = null

    companion object {
        @JvmField
        var instance: AllScoresManager? = null

        @JvmStatic
        fun getInstance(context: Context): AllScoresManager {
            MethodRecorder.i(12737)
            // The first call builds the manager from its context. Later calls return that same
            // instance and ignore their own context.
            if (instance == null) {
                try {
                    synchronized(AllScoresManager::class.java) {
                        if (instance == null) {
                            instance = AllScoresManager(context)
                        }
                    }
                } catch (e: Throwable) {
                    // The trace end is recorded before rethrowing, so begin and end stay paired
                    // even when construction fails.
                    MethodRecorder.o(12737)
                    throw e
                }
            }
            val manager = instance!!
            MethodRecorder.o(12737)
            return manager
        }
    }

    constructor(
        viewModelClass: KClass<out ViewModel>,
        storeProducer: Function0<*>,
        factoryProducer: Function0<*>,
        extrasProducer: Function0<*>
    ) {
        controller = viewModelClass
        matchCallback = storeProducer as Lambda<*>
        tournamentCallback = factoryProducer as Lambda<*>
        activity = extrasProducer as Lambda<*>
    }

    constructor(context: Context) {
        controller = AppHelper.getInstance()

        matchCallback = AllScoresMatchReceiver(context)

        // Only the tournament callback is registered with its receiver here (its constructor does
        // it); the match callback is registered in attachActivity.
        tournamentCallback = AllScoresTournamentReceiver(context)
    }

    constructor(context: Context?, requestUrl: String?, body: JSONObject?, source: String?, requestId: String?) {
        controller = context
        extra = requestUrl
        matchCallback = body
        tournamentCallback = source
        activity = requestId
    }

    fun isTourNameListExpired(): Boolean {
        MethodRecorder.i(12740)
        val now = Calendar.getInstance().timeInMillis
        MethodRecorder.i(12452)
        val lastFetchTime: Long = AppHelper.lastTournamentRequestTime
        MethodRecorder.o(12452)
        // The list expires once more than 24 hours (86,400,000 ms) have passed since the last
        // tournament request. Because the comparison is strict, exactly 86,400,000 ms later still
        // returns false.
        val result: Boolean = now - lastFetchTime > 86400000L
        AppLog.logDebug("Cricket-AllScoresItem ", "tour name list is expired ? " + result)
        MethodRecorder.o(12740)
        return result
    }

    fun fetchMatchList(context: Context, date: String?) {
        MethodRecorder.i(12742)
        AppLog.logDebug("Cricket-AllScoresItem ", " getMatchList ")
        // The request goes out only in the screen role, where controller is set. Its response is
        // delivered to the match receiver's responseReceiver.
        if (controller != null) {
            val callback = matchCallback as AllScoresMatchReceiver
            MethodRecorder.i(12707)
            MethodRecorder.o(12707)
            AppHelper.requestMatchList(context, true, date, 0L, callback.responseReceiver, false)
        }
        MethodRecorder.o(12742)
    }

    override val value: Any?
        get() {
            // The ViewModel is built on first access from the factory, store and extras producers
            // and cached in extra. Later reads return the same instance without calling the
            // producers again.
            var viewModel = extra as ViewModel?
            if (viewModel == null) {
                val factory = (tournamentCallback as Function0<*>).invoke() as ViewModelProvider.Factory
                val store = (matchCallback as Function0<*>).invoke() as ViewModelStore
                viewModel = ViewModelProvider(store, factory, (activity as Function0<*>).invoke() as CreationExtras)
                    .get((controller as KClass<out ViewModel>).java)
                extra = viewModel
            }
            return viewModel
        }

    override fun isInitialized(): Boolean {
        throw NullPointerException()
    }

    fun attachActivity(activity: CricketCardAllScoresActivity?) {
        MethodRecorder.i(12738)
        // The screen is stored before the receivers are wired, so a response that arrives right
        // after wiring already finds it.
        this.activity = activity

        val tournaments = tournamentCallback as AllScoresTournamentReceiver
        val match = matchCallback as AllScoresMatchReceiver
        // A non-null screen routes both receivers and their response receivers to this manager.
        // Null unhooks both, so later responses no longer reach the manager. In either case each
        // responseReceiver must already exist, or the !! throws.
        if (activity != null) {
            MethodRecorder.i(12706)
            match.apply {
                listener = this@AllScoresManager
                responseReceiver!!.setCallback(this)
            }
            MethodRecorder.o(12706)

            MethodRecorder.i(12730)
            tournaments.apply {
                listener = this@AllScoresManager
                responseReceiver!!.setCallback(this)
            }
            MethodRecorder.o(12730)
        } else {
            MethodRecorder.i(12706)
            match.apply {
                listener = null
                responseReceiver!!.setCallback(null)
            }
            MethodRecorder.o(12706)

            MethodRecorder.i(12730)
            tournaments.apply {
                listener = null
                responseReceiver!!.setCallback(null)
            }
            MethodRecorder.o(12730)
        }
        MethodRecorder.o(12738)
    }

    fun detachActivity() {
        MethodRecorder.i(12747)
        // Resets loading, empties the match list and calls scheduleBannerTask(false). The activity
        // stays attached until attachActivity(null) is called.
        val current = activity as CricketCardAllScoresActivity?
        if (current != null) {
            MethodRecorder.i(12723)
            current.apply {
                isLoading = false
                if (matches != null && !matches!!.isEmpty()) {
                    matches!!.clear()
                }
                scheduleBannerTask(false)
            }
            MethodRecorder.o(12723)
        }
        MethodRecorder.o(12747)
    }

    /** A failed match or tournament request leaves the attached screen empty and not loading. */
    override fun onFailure() = detachActivity()

    override fun onMatchesLoaded(matchList: MutableList<Match>?) {
        // Results reach the screen only while it is attached (attachActivity sets it).
        val current = activity as CricketCardAllScoresActivity? ?: return
        current.isLoading = false
        // The list is handed over as received, so a null list reaches the screen as null.
        current.matchItems = matchList
        current.scheduleBannerTask(false)
    }

    override fun onTournamentsLoaded(tournamentList: MutableList<Tournament>?) {
        val current = activity as CricketCardAllScoresActivity? ?: return
        // The step the screen runs for a fetched list, on the UI thread.
        current.sportSpinner.post(TaskRunner(12, current, tournamentList))
    }

    override fun onFailure(call: Call, e: IOException) {
        Logger2.error("sendMessageToService onFailure : " + e.message)
        Logger2.info("save retry report-log")
        // In the report role, a retry-log task carrying the context, URL and body is queued on the
        // push executor before the failure is reported.
        val body = matchCallback as JSONObject?
        PushManager.instance.executor.execute(TaskRunnable2(controller as Context?, "RetryLog", extra as String?, body))
        val builder = StringBuilder()
        val text = e.toString()
        // For an IOException("timeout"), the message becomes "exception= java.io.IOException:
        // timeout, null, call= " followed by the request. If the text were empty, only the call
        // part would remain.
        if (!TextUtils.isEmpty(text)) {
            builder.append("exception= ")
            builder.append(text)
            builder.append(", ")
            builder.append(e.cause)
        }
        val message = builder.append(", call= ").append(call.request()).toString()
        com.bumptech.glide.SharedStatics.reportPushStep(tournamentCallback as String?, "report_end_http_failed1", activity as String?, message)
    }

    override fun onResponse(call: Call, response: Response) {
        Logger2.info("onResponse : response = " + response)
        // Any code from 200 to 299 counts as success. Any other code is reported with its number;
        // for example, 500 gives "report failed, error code: 500".
        val successful = response.isSuccessful
        val source = tournamentCallback as String?
        val requestId = activity as String?
        if (successful) {
            com.bumptech.glide.SharedStatics.reportPushStep(source, "report_end_http_success", requestId, "http report success")
        } else {
            com.bumptech.glide.SharedStatics.reportPushStep(
                source,
                "report_end_http_failed3",
                requestId,
                "report failed, error code: " + response.code
            )
        }
        // The response is closed on both paths, which releases its body and connection.
        response.close()
    }
}
