/*
 * Reacts to ad SDK events. When initialization finishes, it marks MediationAdManager as
 * initialized, notifies its init listeners, replays every request queued before init and then
 * empties that queue. On each ad impression it formats the paid price and reports a bundle event.
 * An impression that arrives while AdValueTracker.preloadPending is false also queues an async
 * revenue tracking task, unless the privacy flow is still needed.
 */
package com.mi.globalminusscreen.ad

import android.os.Bundle
import callback.AdLoadConfig
import com.mi.globalminusscreen.ad.MinusAdManager.AdInitState
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.TrackEventTask
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.SdkInitializationListener
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd
import java.text.DecimalFormat
import app.remoteconfig.ConfigStore
import app.util5.AppLogger
import app.util4.TaskExecutor

class AdEventCallback : SdkInitializationListener, AdLoadConfig {
    override fun onInitializationFinished() {
        MethodRecorder.i(760)
        AppLogger.debug("MediationItemManager","onInitializationFinished: ")
        // The state is set before the listeners and the replay run, so anything they read already
        // sees SUCCESS.
        MediationAdManager.initState = AdInitState.SUCCESS
        for (listener in MediationAdManager.initListeners) {
            listener.onInit()
        }
        /**
         * 加载初始化之前存储的请求
         */
        for (item in MediationAdManager.pendingRequests.values) {
            MediationAdManager.loadData(item)
        }
        // The queue is cleared only after each queued request has been passed to loadData, so no
        // request is replayed twice.
        MediationAdManager.pendingRequests.clear()
        MethodRecorder.o(760)
    }

    override fun onAdImpression(ad: INativeAd) {
        MethodRecorder.i(720)
        ad.getAdId()
        val adImpressValue = ad.getAdImpressValue()
        val adValue = adImpressValue?.getAdValue()
        // Missing impression data or ad value falls back to 0, which formats as "0". The pattern
        // keeps up to ten fraction digits and drops trailing zeros, so a price of 0.0012 gives
        // "0.0012".
        val price = adValue?.price ?:0
        val rawRevenue = DecimalFormat("0.##########").format(price)
        if (!AdValueTracker.preloadPending) {
            // The flag is set before the work is done, so later impressions skip this block until
            // something else resets it.
            AdValueTracker.preloadPending = true
            MethodRecorder.i(715)
            val version = ConfigStore.getInstance().getVersion()
            MethodRecorder.o(715)
            val versionText = version.toString()
            MethodRecorder.i(716)
            MethodRecorder.i(8903)
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(8903)
            } else {
                TaskExecutor.executeAsync(TrackEventTask(versionText, rawRevenue, 3))
                MethodRecorder.o(8903)
            }
            MethodRecorder.o(716)
        }
        // This event is sent on every impression, whatever the flag or the consent state.
        val bundle = Bundle()
        bundle.putString("tag_id", "1.386.1.21")
        TrackReporter.trackBundleEvent(
            bundle,
            "ixbeno_ad_view_value"
        )
        MethodRecorder.o(720)
    }
}
