/*
 * Watches a full-screen ad for user clicks and, once enough clicks arrive after the ad has been on
 * screen long enough, launches a coroutine that runs the inherited performAction and then
 * finishes. create decides whether the feature applies at all and stores the matching tracker
 * item. fillEventsData subscribes the click, block, close, display and dialog handlers. Display
 * and dialog events restart the clock that click checks measure from. prepareAction builds the
 * close watcher, and block, close and stop all end in releaseResources.
 */
package com.mibefen.sdk.engine.features.clickthreshold

import android.app.Activity
import android.app.Dialog
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import p.haeg.adapters.AdCloseWatcher
import p.haeg.adapters.AdFilterData
import p.haeg.adapters.EventBus
import p.haeg.adapters.ErrorCode
import p.haeg.adapters.AdEventListener
import p.haeg.adapters.AdLogger
import p.haeg.adapters.AdQualityManager
import p.haeg.adapters.BaseAdAction
import p.haeg.adapters.AdEvent2
import p.haeg.adapters.EventBusParams

class ClickThresholdFeature(
    private var adContext: EventBus?,
    private val coroutineScope: CoroutineScope,
    private val mediationSdk: AdSdk,
    private val adNetworkSdk: AdSdk,
    private val adFormat: AdFormat,
    private val classNameList: List<String>,
    private var doneCallback: (() -> Any?)?
) : BaseAdAction() {

    private var dialogRef: WeakReference<Dialog>? = null
    /**
     * Stays null until a display or dialog event arrives, so clicks before that are counted but
     * can never trigger the action.
     */
    private var displayTimeMillis: AtomicLong? = null
    private var clickThresholdItem: ClickThresholdData.ClickThresholdItem? = null
    private var clickThresholdChecker: AdCloseWatcher<ClickThresholdData.ClickThresholdItem>? = null
    private var coroutineJob: Job? = null

    /**
     * Counts every click received while not finished, including clicks that came too early to
     * trigger; nothing here resets it.
     */
    private val clickCount = AtomicInteger(0)


    /**
     * Passed to the close watcher: an activity callback ends this feature, while the other two
     * overloads only log CT_ACTIVITY_NOT_FOUND.
     */
    private val activityListener: AdEventListener = object : AdEventListener {

        override fun onAdEvent(activity: WeakReference<Activity>) {
            finish()
        }

        override fun onAdEvent() {
            AdLogger.log(ErrorCode.CT_ACTIVITY_NOT_FOUND, buildLogMessage("Can not extract Ad Activity"))
        }

        override fun onAdEvent(
            mainInfo: String,
            extractedActivityClassName: String
        ) {
            AdLogger.log(ErrorCode.CT_ACTIVITY_NOT_FOUND, buildLogMessage("$mainInfo [$extractedActivityClassName]"))
        }

        // Adds the foreground activity, expected class names, SDKs, format and current click count
        // so a missing-activity log can be diagnosed.
        private fun buildLogMessage(baseMessage: String): String {
            return buildString {
                append(baseMessage)
                append("\nForeground Activity: ")
                append(ForegroundActivityManager.getForegroundActivity()?.javaClass?.name)
                append("\nExpected Activities[${classNameList.joinToString(",")}]")
                append("\nMediation [$mediationSdk]")
                append("\nAdNetwork [$adNetworkSdk]")
                append("\nAdFormat [$adFormat]")
                append("\nNumber Of Clicks [${clickCount.get()}]")
                append("\n")
            }
        }
    }

    /**
     * A null dialog is ignored; a non-null one is held weakly and also restarts the display clock,
     * so the minimum display time counts from the dialog.
     */
    private fun onAdDisplayDialog(dialog: Dialog?) {
        dialog?.let {
            dialogRef = WeakReference(it)
            displayTimeMillis = AtomicLong(System.currentTimeMillis())
        }
    }

    private fun checkClickThreshold() {
        // The watcher is created only once; later calls reuse it.
        if (clickThresholdChecker == null) {
            clickThresholdChecker = AdCloseWatcher(
                adContext,
                coroutineScope,
                classNameList,
                AdEvent2.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD,
                AdEvent2.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                activityListener,
                doneCallback
            )
        }
        // Hand the current dialog to the existing watcher.
        clickThresholdItem?.let { clickThresholdChecker?.trackDialog(it, dialogRef) }
    }


    override fun create(onDoneCallback: () -> Unit): BaseAdAction? {

        // Returning null means the feature is not set up for this ad: non-full-screen formats and
        // an empty class list are skipped.
        if (!adFormat.isFullScreenFormat() || classNameList.isEmpty())
            return null

        val clickThresholdTracker = AdQualityManager.instance.clickThresholdTracker
        if (!clickThresholdTracker.canShow(adFormat, adNetworkSdk))
            return null

        // Without a tracker item for this format and network there are no thresholds to compare
        // against, so creation stops here.
        clickThresholdItem = clickThresholdTracker.getAd(adFormat, adNetworkSdk)
            ?: return null

        return super.create(onDoneCallback)
    }

    override fun fillEventsData() {
        eventsData.add(EventBusParams(AdEvent2.ON_AD_CLICKED, this::onAdClicked))
        eventsData.add(EventBusParams(AdEvent2.ON_AD_BLOCKED, this::onAdBlocked))
        eventsData.add(EventBusParams(AdEvent2.ON_AD_CLOSED, this::onAdClosed))
        eventsData.add(EventBusParams(AdEvent2.ON_AD_DISPLAYED, this::onAdDisplayed))
        eventsData.add(EventBusParams(AdEvent2.ON_AD_DIALOG_DISPLAYED, this::onAdDisplayDialog))
    }

    private fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        stop()
    }

    /**
     * Synchronized together with the active-job check below, so concurrent clicks cannot launch
     * two jobs.
     */
    @Synchronized
    private fun onAdClicked(data: Any?) {

        if (finished.get())
            return

        val updatedClickCount = clickCount.incrementAndGet()
        val item = clickThresholdItem ?: return
        val displayTimeMillis = displayTimeMillis ?: return

        // Whole seconds, truncated: shown at 10_000 ms and clicked at 13_900 ms gives 3.
        val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - displayTimeMillis.get())

        val manager = AdQualityManager.instance.clickThresholdTracker
        val adFormatSettingsInfo = manager.getSettingInfo(adFormat)
        val isDisplayTimeIgnored = manager.isDisplayTimeIgnored(adFormat)

        val displayTime = if (!isDisplayTimeIgnored) {
            adFormatSettingsInfo?.minDisplayTime ?: 0
        } else 0

        // The stricter limit wins: an item value of 2 and a format setting of 5 give 5; when
        // display time is ignored, the item's 2 is used.
        val minDisplayTime = maxOf(item.minDisplayTime, displayTime)

        if (elapsedSeconds < minDisplayTime)
            return

        // The format's minimum clicks is dropped in the same ignored case as the display time.
        val clicks = if (!isDisplayTimeIgnored) {
            adFormatSettingsInfo?.minClicks ?: 0
        } else 0

        // Example: item needs 3 clicks and the format 4, so the fourth qualifying click launches
        // the job, and later clicks do nothing while it runs.
        if (coroutineJob?.isActive != true && updatedClickCount >= maxOf(item.numberOfUserClicks, clicks)) {
            clickThresholdItem?.actualNumberOfClicks = updatedClickCount
            coroutineJob = coroutineScope.launch {
                if (isActive) {
                    performAction()
                }
            }.apply {
                // Runs on normal completion and on cancellation alike, so the feature is finished
                // either way.
                invokeOnCompletion {
                    finish()
                }
            }
        }
    }

    private fun onAdClosed(data: Any?) {
        stop()
    }

    private fun onAdDisplayed(data: Any?) {
        displayTimeMillis = AtomicLong(System.currentTimeMillis())
    }

    override fun <T> prepareAction(activityOrView: Any?, trackListener: ((entry: AdFilterData?) -> Unit)?) {
        checkClickThreshold()
    }

    /**
     * Cancels the job first, so its completion handler runs before the watcher is reset and
     * cleared.
     */
    override fun releaseResources() {
        coroutineJob?.cancel()
        coroutineJob = null
        doneCallback = null
        clickThresholdChecker?.reset()
        clickThresholdChecker = null
        finish()
    }

    override fun stop() {
        releaseResources()
    }

}
