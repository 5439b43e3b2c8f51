/*
 * Finds the Prebid InterstitialVideo behind an interstitial dialog and publishes player-data-ready
 * and dialog-displayed events on the event bus with it. awaitVideoWithTimeout is the entry point.
 * It first searches the foreground activity for up to one second. If that finds nothing, control
 * moves to the main thread, which reads the video through the dialog's controller fields and, if
 * that fails too, starts a search of the dialog bounded by 40 seconds. The three job fields keep
 * the launched coroutines so that cancelJobs can stop them.
 */
package p.haeg.adapters

import android.os.Looper
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds
import org.prebid.mobile.api.rendering.InterstitialView
import org.prebid.mobile.api.rendering.PrebidMobileInterstitialControllerInterface
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

@Suppress("unchecked_cast")
class InterstitialVideoLoader(
    private val adNetworkParams: AdNetworkParams,
    private val mediationConfig: BidderInterstitialConfig?
) {
    private var videoJob: Job? = null
    private var dispatchJob: Job? = null
    private var callbackJob: Job? = null
    /**
     * Bound on the foreground-activity search; when it runs out, the dialog path takes over.
     */
    private val pollInterval = 1.seconds
    /**
     * Bound on the search inside the dialog in awaitVideoThen.
     */
    private val timeout = 40.seconds

    /**
     * Each job is null-checked, so this can be called before any job exists or more than once.
     */
    fun cancelJobs() {
        videoJob?.cancel()
        videoJob = null
        dispatchJob?.cancel()
        dispatchJob = null
        callbackJob?.cancel()
        callbackJob = null
    }

    private fun showVideoOnMainThread(dialog: Any?) {
        // Off the main thread the work is dispatched to Dispatchers.Main; ensureActive lets a
        // dispatch cancelled in the meantime stop before touching the dialog.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOrWaitForVideo(dialog)
        } else {
            dispatchJob = adNetworkParams.scope.launch(Dispatchers.Main) {
                ensureActive()
                showOrWaitForVideo(dialog)
            }
        }
    }

    /**
     * A video from the direct field chain is published at once; a null result falls back to the
     * timed search.
     */
    private fun showOrWaitForVideo(dialog: Any?) {
        findInterstitialVideo(dialog)
            ?.let { notifyVideoReady(it) }
            ?: awaitVideoThen(dialog) { notifyVideoReady(it) }
    }

    /**
     * Publishes nothing for a null video or when onlyIf returns false, for example when a caller
     * passes isActive after cancellation; otherwise both events go out in this order with the same
     * object.
     */
    private fun notifyVideoReady(video: Any?, onlyIf: () -> Boolean = { true }) {
        if (onlyIf() && video != null) {
            adNetworkParams.eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, video)
            adNetworkParams.eventBus.publish(AdEvent2.ON_AD_DIALOG_DISPLAYED, video)
        }
    }

    private fun awaitVideoThen(dialog: Any?, onVideoFound: (InterstitialVideo?) -> Unit) {
        callbackJob = adNetworkParams.scope.launch(Dispatchers.Main) {
            // Null when the search exceeds the timeout; onVideoFound then receives null, which
            // notifyVideoReady ignores.
            val video = withTimeoutOrNull(timeout) {
                ensureActive()
                ReflectionUtils.findInObject(
                    AdObjectType.PREBID_INTERSTITIAL_VAST_DIALOG,
                    InterstitialVideo::class.java,
                    dialog,
                    mediationConfig?.getAdDialogConfig()?.vastMD
                )
            }
            // Keeps a job cancelled during the search from reporting a result.
            ensureActive()
            onVideoFound(video)
        }
    }

    // Looks for the video through the foreground activity first, then falls back to the dialog itself.
    fun awaitVideoWithTimeout(dialog: Any?) {
        // When the Prebid InterstitialVideo class is absent, no job is started and nothing is
        // published.
        if (ClassAvailability.isAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            videoJob = adNetworkParams.scope.launch {
                val video = withTimeoutOrNull(pollInterval) {
                    val activity =
                        ForegroundActivityManager.getCurrentActivity() ?: ReflectionUtils2.findActivity()
                    // vastMD comes from the config, or 3 when the config or its value is missing.
                    ReflectionUtils.findInActivity(
                        InterstitialVideo::class.java,
                        activity,
                        mediationConfig?.getAdDialogConfig()?.vastMD
                            ?: 3
                    )
                }
                // isActive is checked at publish time, so a cancelled job publishes nothing.
                video?.let { notifyVideoReady(it) { isActive } } ?: showVideoOnMainThread(dialog)
            }
        }
    }

    /**
     * Follows dialog, interstitialController, bidInterstitialView, interstitialVideo; a null at
     * any step, or missing Prebid classes, gives null.
     */
    private fun findInterstitialVideo(dialog: Any?): InterstitialVideo? = runCatchingSafe {
        if (ClassAvailability.isAvailable("org.prebid.mobile.api.rendering.PrebidMobileInterstitialControllerInterface") &&
            ClassAvailability.isAvailable("org.prebid.mobile.api.rendering.InterstitialView")
        ) {
            dialog?.let {
                val controller =
                    ReflectionUtils2.getFieldValue(
                        it,
                        "interstitialController",
                        PrebidMobileInterstitialControllerInterface::class.java
                    ) ?: return@let null
                val view =
                    ReflectionUtils2.getDeclaredFieldValue(controller, "bidInterstitialView", InterstitialView::class.java)
                        ?: return@let null
                ReflectionUtils2.getDeclaredFieldValue(
                    view,
                    "interstitialVideo",
                    InterstitialVideo::class.java
                )
            }
        } else {
            null
        }
    }
}
