/*
 * Receives ad SDK callbacks for these ads. onAdLoaded formats the ad's price and, for the first
 * load since resetState, reports style and revenue through TrackReportTask unless the privacy flow
 * is still needed. It also logs an ad view event for every load. onInitializationFinished marks
 * MinusAdManager as initialized, notifies waiting listeners and replays parked load requests.
 */
package com.mi.globalminusscreen.ad

import android.os.Bundle
import app.ads.callback.NativeAdCallback
import app.util4.Logger2
import app.util4.TaskExecutor
import app.config2.RemoteConfigManager
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.TrackReportTask
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.miglobaladsdk.SdkInitializationListener
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd
import java.text.DecimalFormat

class NativeAdListener : SdkInitializationListener, NativeAdCallback {

    override fun onAdLoaded(nativeAd: INativeAd?) {
        MethodRecorder.i(6399)
        // nativeAd must be non-null; the !! throws before any reporting.
        nativeAd!!.adId
        val adImpressValue = nativeAd.adImpressValue
        // Allows up to ten fraction digits with no trailing zeros: a price of 0.0125 gives
        // "0.0125", and a missing price gives "0".
        val format = DecimalFormat("0.##########")
        val revenue =
            format.format(adImpressValue?.adValue?.price ?: 0)

        // The style and revenue of the first ad are reported only once
        if (!MinusNativeAdLoader.isPreloading) {
            MinusNativeAdLoader.isPreloading = true
            MethodRecorder.i(6394)
            val adStyle = RemoteConfigManager.getInstance().nativeStyle
            MethodRecorder.o(6394)
            val styleText = adStyle.toString()
            MethodRecorder.i(6395)
            MethodRecorder.i(14085)
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(14085)
            } else {
                TaskExecutor.execute(TrackReportTask(styleText, revenue, 11))
                MethodRecorder.o(14085)
            }
            MethodRecorder.o(6395)
        }

        val bundle = Bundle()
        // Every loaded ad is logged under the same fixed tag id that loadCustomAd uses.
        bundle.putString("tag_id", "1.386.1.21")
        TrackReporter.trackBundleEvent(bundle, "ixbeno_ad_view_value")
        MethodRecorder.o(6399)
    }

    override fun onInitializationFinished() {
        MethodRecorder.i(6382)
        Logger2.debug("MediationItemManager", "onInitializationFinished: ")
        // Set first, so that loadAdData, called below for each parked request, passes its SUCCESS
        // check instead of parking the request again.
        MinusAdManager.initState = MinusAdManager.AdInitState.SUCCESS
        for (listener in MinusAdManager.initListeners) {
            listener.onInitializationFinished()
        }
        for (item in MinusAdManager.pendingLoads.values) {
            MinusAdManager.loadAdData(item)
        }
        // Cleared after the replay, so a later init callback does not run these requests a second
        // time.
        MinusAdManager.pendingLoads.clear()
        MethodRecorder.o(6382)
    }
}
