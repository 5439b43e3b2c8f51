/*
 * Tracks an ad from display to close and runs performAction once a publisher timeout elapses while
 * a matching activity is shown. The ad events paired with handlers in fillEventsData drive the
 * flow. Showing an ad activity or dialog starts the timer. When a matching activity stops, the
 * timer pauses and the elapsed time is kept; when a matching activity comes back to the front, the
 * timer resumes. Closing or blocking the ad tears everything down through releaseResources. Two
 * shared flows, combined by a collector launched on activity display, store an IntegrationStatus
 * in AdCacheRegistry.pendingCache.
 */
package p.haeg.adapters

import android.app.Activity
import android.app.Dialog
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine

abstract class AdSessionLifecycle(
    private var adUnitInfo: EventBus?,
    val coroutineScope: CoroutineScope,
    val mediation: AdSdk,
    val adNetwork: AdSdk,
    private val adFormat: AdFormat,
    private val classNameList: List<String>,
    private var onDoneCallback: (() -> Any?)?,

    ) : BaseAdAction() {

    /**
     * Zero or a negative value turns the force-close timer off, and releaseResources resets it to
     * zero so that later timer starts do nothing.
     */
    @Volatile
    var publisherTimeoutSeconds: Long = 0L
    private var foregroundActivityRef: WeakReference<Activity>? = null
    private var dialogRef: WeakReference<Dialog>? = null
    private var forceCloseJob: Job? = null
    private var adDisplayJob: Job? = null
    private var adClosedJob: Job? = null
    private var foregroundJob: Job? = null
    private var timeLimitTracker: AdCloseWatcher<Long>? = null
    private var sessionTracker: RevenueTracker? = null

    /**
     * Read once, when the object is constructed.
     */
    var configuration: AdConfiguration = ConfigurationProvider.currentConfiguration()
        private set
    /**
     * Milliseconds already waited across cancelled timer runs, subtracted from the timeout on the
     * next run.
     */
    private var totalDuration: AtomicLong = AtomicLong(0L)

    /**
     * Set only through activityListener, and required before the collector or onAdClosed records a
     * status.
     */
    private val adDisplayedFlag = AtomicBoolean(false)
    /**
     * These shared flows have no replay, so an emit made while no collector is active is not
     * delivered.
     */
    private val adDisplayedFlow = MutableSharedFlow<Boolean>()
    private val adClosedFlow = MutableSharedFlow<Boolean>()

    /**
     * Passed to AdCloseWatcher in startTimeTracking; a received activity reference ends foreground
     * tracking and marks the ad as displayed.
     */
    private val activityListener = object : AdEventListener {
        override fun onAdEvent(activity: WeakReference<Activity>) {
            unsubscribeAll()
            adDisplayedFlag.set(true)
        }

        override fun onAdEvent() {
            AdLogger.log(
                ErrorCode.TL_ACTIVITY_NOT_FOUND,
                buildReport("Can not extract Ad Activity")
            )
        }

        override fun onAdEvent(mainInfo: String, extractedActivityClassName: String) {
            AdLogger.log(
                ErrorCode.TL_ACTIVITY_NOT_FOUND,
                buildReport("$mainInfo [$extractedActivityClassName]")
            )
        }

        // Builds a diagnostic text for logged errors: the foreground activity class from
        // ForegroundActivityManager.a.c(), the expected classes, the SDKs, the format, the timeout
        // and the elapsed time.
        private fun buildReport(info: String): String {
            val foregroundActivity = ForegroundActivityManager.a.c()
            return "$info\nForeground Activity: ${foregroundActivity?.javaClass?.name}" +
                "\nExpected Activities[${classNameList.joinToString(",")}]" +
                "\nMediation [$mediation]" +
                "\nAdNetwork [$adNetwork]" +
                "\nAdFormat [$adFormat]" +
                "\nPublisherTimeout [$publisherTimeoutSeconds]" +
                "\nTotalDuration [$totalDuration]"
        }
    }

    fun startForceCloseTimer() {
        if (publisherTimeoutSeconds <= 0L) return
        // Cancelling with AdRequestCancellationException makes the old job's completion handler
        // return early, so restarting the timer does not call finish().
        cancelForceCloseJob(AdRequestCancellationException())

        forceCloseJob = coroutineScope.launch {
            waitForTimeout()

            // Skips the action if the job was cancelled right as the delay ended.
            if (!isActive) return@launch

            when {
                // When RevenueTracker reports the high-CPM limit, it is notified instead of
                // performAction running.
                sessionTracker?.isHighCpmLimitReached() == true -> {
                    sessionTracker?.notifyHighCpmIncident(publisherTimeoutSeconds)
                }

                else -> performAction()
            }
        }
        // Runs on normal completion and on any other cancellation, including the plain cancel in
        // releaseResources.
        forceCloseJob?.invokeOnCompletion { throwable ->
            if (throwable is AdRequestCancellationException) return@invokeOnCompletion

            finish()
        }
    }

    // Keeps the elapsed time when cancelled, so a restarted timer only waits for the remainder.
    private suspend fun waitForTimeout() {
        val start = System.currentTimeMillis()

        try {
            // For example, a 10 s timeout with 4000 ms already spent waits 6000 ms; a non-positive
            // result makes delay return at once.
            delay(
                TimeUnit.SECONDS.toMillis(publisherTimeoutSeconds) - totalDuration.get()
            )
        } catch (e: CancellationException) {
            // Adds the time waited in this run before rethrowing, so the cancellation still
            // spreads.
            totalDuration =
                AtomicLong(totalDuration.get() + (System.currentTimeMillis() - start))

            throw e
        }
    }

    private fun onForegroundActivityChanged(activityReference: WeakReference<Activity>?) {
        val activity = activityReference?.get() ?: return
        // Restarts the timer only when ForegroundActivityManager.a.a accepts the activity against
        // classNameList; the timer then waits for the remaining time.
        if (ForegroundActivityManager.a.a(activity, classNameList)) {
            foregroundActivityRef = WeakReference(activity)
            startForceCloseTimer()
        }
    }

    private fun onForegroundActivityStopped(activityReference: WeakReference<Activity>?) {
        val activity = activityReference?.get() ?: return
        if (ForegroundActivityManager.a.a(activity, classNameList)) {
            // Pauses the timer without calling finish(), then signals the displayed flow for the
            // status collector.
            cancelForceCloseJob(AdRequestCancellationException())
            adDisplayJob?.cancel()
            adDisplayJob = coroutineScope.launch {
                adDisplayedFlow.emit(true)
            }
        }
    }

    fun logActivityMismatch(target: String) {
        activityListener.onAdEvent("Different Activity for Lifecycle", target)
    }

    fun cancelForceCloseJob(cancellationException: CancellationException? = null) {
        forceCloseJob?.cancel(cancellationException)
        forceCloseJob = null
    }

    private fun unsubscribeAll() {
        unsubscribeForegroundStopped()
        unsubscribeForegroundChanged()
    }

    /**
     * Returns null, leaving the tracker unset, when the event tracker does not support this format
     * and network or when no activity class names are given.
     */
    override fun create(onDoneCallback: () -> Unit): BaseAdAction? {
        if (AdQualityManager.instance.eventTracker.isSupported(
                adFormat, adNetwork
            ).not() || classNameList.isEmpty()
        ) return null
        super.create(onDoneCallback)

        sessionTracker = RevenueTracker(
            adUnitInfo, adFormat, mediation, adNetwork
        )
        return this
    }

    override fun <T> prepareAction(data: Any?, onDoneCallback: ((AdFilterData?) -> Unit)?) {
        startTimeTracking()
    }

    override fun stop() {
        releaseResources()
    }

    /**
     * Pairs each ad event with the handler that reacts to it.
     */
    override fun fillEventsData() {
        eventsData.add(
            EventBusParams(
                AdEvent2.ON_AD_ACTIVITY_DISPLAYED,
                ::onAdDisplayActivity
            )
        )
        eventsData.add(
            EventBusParams(AdEvent2.ON_AD_DIALOG_DISPLAYED, ::onAdDisplayDialog)
        )
        eventsData.add(
            EventBusParams(AdEvent2.ON_AD_CLOSED, ::onAdClosed)
        )
        eventsData.add(
            EventBusParams(AdEvent2.ON_AD_BLOCKED, ::onAdBlocked)
        )
    }

    override fun releaseResources() {

        // Unsubscribing first keeps foreground callbacks from restarting the timer during
        // teardown.
        unsubscribeAll()

        publisherTimeoutSeconds = 0L
        onDoneCallback = null

        foregroundActivityRef?.clear()

        dialogRef?.clear()

        cancelForceCloseJob()

        adUnitInfo = null

        adDisplayJob?.cancel()
        adDisplayJob = null
        adClosedJob?.cancel()
        adClosedJob = null
        foregroundJob?.cancel()
        foregroundJob = null

        timeLimitTracker?.reset()
        timeLimitTracker = null

        sessionTracker?.release()
        sessionTracker = null

        finish()
    }

    open fun onAdDisplayActivity(activity: Activity?) {

        // Falls back to ForegroundActivityManager.a.c() when no activity is passed.
        foregroundActivityRef =
            WeakReference(activity ?: ForegroundActivityManager.a.c())
        foregroundJob?.cancel()
        // combine emits only after both flows have emitted once, so a status is stored only after
        // a stop signal and a close signal.
        foregroundJob = coroutineScope.launch {
            adDisplayedFlow
                .combine(adClosedFlow) { displayed, closed -> Pair(displayed, closed) }
                .collect { (displayed, closed) ->
                    if (adDisplayedFlag.get().not()) {
                        return@collect
                    }

                    val status = if (displayed && closed) {
                        IntegrationStatus.SUCCESS_TIME_LIMIT
                    } else {
                        IntegrationStatus.FAILURE_TIME_LIMIT
                    }
                    AdCacheRegistry.pendingCache.put(
                        adFormat,
                        status
                    )
                }
        }

        // The collector is launched before these subscriptions, so a stop event has a subscriber
        // for its emit.
        AdQualityManager.instance.dispatcher.subscribe(
            AdEvent2.APP_ON_FOREGROUND_ACTIVITY_STOPPED,
            ::onForegroundActivityStopped
        )

        // A mismatch is only logged; the ad is still tracked and the timer still starts.
        foregroundActivityRef?.get()?.let { currentActivity ->
            if (!ForegroundActivityManager.a.a(currentActivity, classNameList)) {
                logActivityMismatch(currentActivity.javaClass.name)
            }
        }

        AdQualityManager.instance.dispatcher.subscribe(
            AdEvent2.APP_ON_FOREGROUND_ACTIVITY_CHANGED,
            ::onForegroundActivityChanged
        )

        startForceCloseTimer()
    }

    open fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        stop()
    }

    open fun onAdClosed(data: Any?) {
        adClosedJob?.cancel()
        // The emit runs in a separate coroutine so this handler does not suspend.
        adClosedJob = coroutineScope.launch {
            adClosedFlow.emit(true)
        }
        // stop() cancels the collector before it can run, so the status is stored here when the
        // activity has already stopped.
        if (foregroundJob != null && adDisplayJob != null && adDisplayedFlag.get()) {
            AdCacheRegistry.pendingCache.put(adFormat, IntegrationStatus.SUCCESS_TIME_LIMIT)
        }
        // stop() cancels the collector and the timer, so no timeout action follows a close.
        stop()
        finish()
    }

    open fun onAdDisplayDialog(dialog: Dialog?) {
        dialog?.let {
            dialogRef = WeakReference(it)
        }

        // Dialog ads have no foreground-activity checks, so the timer starts directly.
        startForceCloseTimer()
    }

    open fun startTimeTracking() {
        // Created once and reused, so a repeated prepareAction only hands the watcher the current
        // timeout and dialog again.
        if (timeLimitTracker == null) {
            timeLimitTracker = AdCloseWatcher(
                adUnitInfo,
                coroutineScope,
                classNameList,
                AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT,
                AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                activityListener,
                onDoneCallback
            )
        }
        timeLimitTracker?.trackDialog(publisherTimeoutSeconds, dialogRef)
    }

    /**
     * Uses the same function reference as the subscription in onAdDisplayActivity.
     */
    private fun unsubscribeForegroundStopped() {
        AdQualityManager.instance.dispatcher.unsubscribe(
            AdEvent2.APP_ON_FOREGROUND_ACTIVITY_STOPPED,
            ::onForegroundActivityStopped
        )
    }

    private fun unsubscribeForegroundChanged() {
        AdQualityManager.instance.dispatcher.unsubscribe(
            AdEvent2.APP_ON_FOREGROUND_ACTIVITY_CHANGED,
            ::onForegroundActivityChanged
        )
    }
}
