/*
 * Keeps one shared list of recommendation ads and gives it to callers once it has been loaded.
 * registerAdCallback returns the current adList at once if it has ads. Otherwise, while
 * requestState is UNREQUESTED or REQUESTING, it queues the caller; once the state is REQUESTED, it
 * answers null. Only a registration made in the UNREQUESTED state, after the privacy and request
 * checks pass, starts a load. notifyAdCallbacks later hands adList to whatever callback is queued.
 */
package com.mi.globalminusscreen.ad

import adstate.AdStateInitializer
import adstate.AdStateManager
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import app.util4.Logger2
import callback.AdCallback
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import java.util.concurrent.CopyOnWriteArrayList

object AppRecommendAdLoader {
    private const val TAG = "AppRecommendDpaLoadManager"

    var requestState: AppRecommendDpaLoadManager.AdRequestState = AppRecommendDpaLoadManager.AdRequestState.UNREQUESTED
    /**
     * The same list object goes to every callback, and once it is non-empty every later
     * registration is answered straight from it.
     */
    val adList: MutableList<MediationAdItem> = ArrayList()
    /**
     * Iteration over this list works on a snapshot, so a callback that registers during delivery
     * does not disturb the loop in notifyAdCallbacks.
     */
    val delayAdCallbacks = CopyOnWriteArrayList<AdCallback>()

    fun notifyAdCallbacks() {
        if (Logger2.isDebugEnabled()) {
            LogAndPrefShortcuts.p(delayAdCallbacks.size, "notifyAdCallbacks, mDelayAdCallbacks : ", TAG)
        }

        // Callbacks are not removed after delivery, so calling this again notifies them again.
        for (callback in delayAdCallbacks) {
            callback.onAdsLoaded(adList)
        }
    }

    /**
     * Hands out the loaded ads at once, or queues the callback and starts a request if none was made yet.
     */
    fun registerAdCallback(callback: AdCallback) {
        Logger2.debug(TAG, "registerAdCallback")
        if (adList.size > 0) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(
                    TAG,
                    "mAdList.size" + adList.size + ", callback adList"
                )
            }
            callback.onAdsLoaded(adList)
            return
        }

        if (requestState != AppRecommendDpaLoadManager.AdRequestState.REQUESTED) {
            // Clearing first keeps only the most recent caller queued, and any earlier waiting
            // callback is replaced.
            delayAdCallbacks.clear()
            delayAdCallbacks.addIfAbsent(callback)
            if (requestState == AppRecommendDpaLoadManager.AdRequestState.UNREQUESTED) {
                // If consent or canRequestAd blocks the request, the callback stays queued and the
                // state stays UNREQUESTED, so a later registration tries again.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.debug(TAG, "can not request ad for dpa")
                    return
                }
                AdStateInitializer.ensureInitialized()
                if (!AdStateManager.instance.canRequestAd()) {
                    Logger2.debug(TAG, "can not request ad for dpa")
                    return
                }

                if (adList.size > 0 || requestState == AppRecommendDpaLoadManager.AdRequestState.REQUESTED) {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(
                            TAG,
                            "NativeAdList size : " + adList.size + ", mAdRequested : " + requestState
                        )
                    }

                    notifyAdCallbacks()
                    return
                } else if (requestState == AppRecommendDpaLoadManager.AdRequestState.REQUESTING) {
                    Logger2.debug(TAG, "ad requesting")
                    return
                }

                // Setting REQUESTING before loadAd makes later registrations only queue instead of
                // starting a second load.
                requestState = AppRecommendDpaLoadManager.AdRequestState.REQUESTING
                Logger2.debug(TAG, "request ad for dpa")
                AdManager.loadAd(DefaultNativeAdItem("YOUR_DPA_AD_TAG_ID", "on_entry", 4, false, 4, AdLoadCallback(0)))
            }
            return
        } else {
            // A REQUESTED state with an empty list is answered with null at once rather than
            // queued.
            callback.onAdsLoaded(null)
        }
    }
}
