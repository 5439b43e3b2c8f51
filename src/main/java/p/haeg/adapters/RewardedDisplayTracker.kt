/*
 * Tracks display of a rewarded ad session on a lifecycle base fixed to the REWARDED format. Each
 * activity or dialog display is passed on to AdQualityManager's rewarded listener, together with
 * the ad network and the ad unit id (empty when null). create builds the base action and keeps it
 * only when the event tracker holds a positive time limit for this ad network. In that case create
 * also sets publisherTimeoutSeconds.
 */
package p.haeg.adapters

import android.app.Activity
import android.app.Dialog
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max

class RewardedDisplayTracker(
    adConfig: EventBus?,
    coroutineScope: CoroutineScope,
    mediation: AdSdk,
    adNetwork: AdSdk,
    classNameList: List<String>,
    private val adUnitId: String?,
    onDoneCallback: (() -> Any?)?
) : AdSessionLifecycle(
    adUnitInfo = adConfig,
    coroutineScope = coroutineScope,
    mediation = mediation,
    adNetwork = adNetwork,
    adFormat = AdFormat.REWARDED,
    classNameList = classNameList,
    onDoneCallback = onDoneCallback
) {

    override fun onAdDisplayActivity(activity: Activity?) {
        super.onAdDisplayActivity(activity)
        activity?.let {
            // The listener call is queued on the main thread through the given scope rather than
            // run inline in this method.
            coroutineScope.launch(Dispatchers.Main) {
                AdQualityManager.instance.rewardedListener?.onRewardedAdDisplayedByActivity(
                    it,
                    adNetwork,
                    adUnitId ?: ""
                )
            }
        }
    }

    override fun onAdDisplayDialog(dialog: Dialog?) {
        super.onAdDisplayDialog(dialog)
        dialog?.let {
            coroutineScope.launch(Dispatchers.Main) {
                AdQualityManager.instance.rewardedListener?.onRewardedAdDisplayedByDialog(
                    it,
                    adNetwork,
                    adUnitId ?: ""
                )
            }
        }
    }

    override fun create(onDoneCallback: () -> Unit): BaseAdAction? {
        val tracker = super.create(onDoneCallback) ?: return null
        val eventTracker = AdQualityManager.instance.eventTracker
        // A missing limit map or network entry gives 0, which makes create return null.
        val publisherTimeout: Long = eventTracker.getTimeLimits()?.get(adNetwork)?.toLong() ?: 0L
        // When the rewarded format is enabled, the session limit counts as 0, so the publisher
        // limit alone decides. Otherwise configuration.timeLimit is used; for example, publisher 5
        // and session limit 8 give publisherTimeoutSeconds 8.
        val elapsedTime =
            if (AdQualityManager.isFormatEnabled(AdFormat.REWARDED)) {
                0
            } else {
                configuration.timeLimit
            }.toLong()

        val eventTimeout: Long = elapsedTime

        if (publisherTimeout > 0) {
            // The publisher timeout is never shorter than the session time limit.
            this.publisherTimeoutSeconds = max(publisherTimeout, eventTimeout)
            // publisherTimeoutSeconds is at least publisherTimeout here, so this test passes
            // whenever the outer one does.
            if (AdQualityManager.instance.rewardedListener != null
                || this.publisherTimeoutSeconds > 0
            ) {
                return tracker
            }
        }
        return null
    }
}
