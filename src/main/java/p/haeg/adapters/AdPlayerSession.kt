/*
 * Waits for two inputs from separate events, the AdParams from ON_PARAMS_READY and a PlayerInfo
 * fetched from the player for the ad object, then submits one report and tears itself down. Both
 * values sit in state flows that one coroutine combines, and the first pair where both are set
 * wins. A PlayerInfo is stored only when the ad starts unmuted. Otherwise, on block or close
 * events or on a coroutine failure, stop releases the player, flows and job and finishes the
 * action; afterwards the flows are null, so late callbacks only stop again.
 */
package p.haeg.adapters

import p.haeg.ads.MuteState

import android.net.Uri
import com.mibefen.sdk.engine.AdBlockReason
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class AdPlayerSession(
    private val coroutineScope: CoroutineScope,
    var eventSink: EventBus? = null,
    private var player: AdListener4? = null,
) : BaseAdAction() {

    /**
     * Set once by collectPairedParams and cleared on release; while non-null it blocks a second
     * collector.
     */
    private var job: Job? = null

    private var playerDataFlow: MutableStateFlow<AdParams?>? = MutableStateFlow(null)
    private var paramsFlow: MutableStateFlow<PlayerInfo?>? = MutableStateFlow(null)

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        SdkLogger.logThrowable(exception)
        stop()
    }

    private fun collectPairedParams() {
        if (paramsFlow == null || playerDataFlow == null) {
            stop()
            return
        }
        if (job != null) return
        // The job's context is coroutineScope's context plus exceptionHandler, so it is tied to
        // that scope and any uncaught failure logs and stops the session.
        job = CoroutineScope(coroutineScope.coroutineContext + exceptionHandler).launch {
            val params = paramsFlow ?: return@launch
            job?.ensureActive()
            // Waits until both the params and the player info are available
            val pair = playerDataFlow
                ?.combine(params) { kp, sp ->
                    job?.ensureActive()
                    // combine emits on every update of either flow; returning null here lets
                    // filterNotNull skip partial states, so first() resumes only once both values
                    // are set.
                    if (kp != null && sp != null) {
                        Pair(kp, sp)
                    } else {
                        null
                    }
                }
                ?.filterNotNull()
                ?.first()
            runCatchingSafe {
                pair?.run {
                    if (second.videoUrl.isWebUrl()) first.setUrl(second.videoUrl)
                    job?.ensureActive()
                    reportAndStop(first)
                }
            }
        }
    }

    private fun requestPlayerData(adObject: Any?) {
        if (adObject == null)
            return stop()
        player?.handleEvent(adObject,
            object : SelectionCallback {
                override fun onResult(sp: PlayerInfo?) {
                    if (sp == null)
                        return stop()

                    eventSink?.publish(AdEvent2.ON_PLAYER_DURATION_READY, sp.duration)
                    if (sp.initialPlaybackState != MuteState.UnMuted) {
                        return stop()
                    }
                    // compareAndSet keeps the first PlayerInfo; a later callback leaves it in
                    // place, and its collectPairedParams call returns early because the job
                    // already exists.
                    paramsFlow?.compareAndSet(null, sp)
                    collectPairedParams()
                }
            }) ?: stop()
    }

    private fun reportAndStop(kp: AdParams) {
        coroutineScope.launch(Dispatchers.IO) {
            requestEndPoint(ReportSubmitRequest(kp))
            stop()
        }
    }

    private fun String?.isWebUrl(): Boolean {
        if (this == null) return false;
        return Uri.parse(this)?.scheme?.let {
            it.equals("http", ignoreCase = true) || it.equals("https", ignoreCase = true)
        } ?: false
    }

    private fun onPlayerDataReady(adObject: Any?) {
        performAction(adObject)
    }

    private fun onParamsReady(kp: AdParams?) {
        playerDataFlow?.value = kp
    }

    private fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        stop()
    }

    private fun onAdClosed(adObject: Any?) {
        stop()
    }

    override fun create(onDoneCallback: () -> Unit): BaseAdAction? {
        // Returning null means no session is created when reload is possible, the SDK is disabled
        // or there is no player; super.create runs only otherwise.
        if (AdQualityManager.instance.canReload() || !AdSdkConfigChecks.isAdSdkEnabled() || player == null) {
            return null
        }
        super.create(onDoneCallback)
        return this
    }

    override fun fillEventsData() {
        eventsData.add(EventBusParams(AdEvent2.ON_AD_PLAYER_DATA_READY, ::onPlayerDataReady))
        eventsData.add(EventBusParams(AdEvent2.ON_PARAMS_READY, ::onParamsReady))
        eventsData.add(EventBusParams(AdEvent2.ON_AD_BLOCKED, ::onAdBlocked))
        eventsData.add(EventBusParams(AdEvent2.ON_AD_CLOSED, ::onAdClosed))
    }

    override fun <T : Any?> prepareAction(adObject: Any?, action: ((AdFilterData?) -> Unit)?) {
        requestPlayerData(adObject)
    }

    override fun releaseResources() {
        // Cancelling first stops the collector at its next suspension or ensureActive check.
        job?.cancel()
        job = null
        player?.onAdDestroy()
        player = null
        playerDataFlow = null
        paramsFlow = null
        eventSink = null
        finish()
    }

    override fun stop() {
        releaseResources()
    }
}
