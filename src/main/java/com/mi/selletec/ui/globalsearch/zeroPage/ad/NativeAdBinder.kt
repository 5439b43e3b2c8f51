/*
 * Connects a NativeAd to an ad-level callback. When the ad loads, it installs a NativeAdListener
 * with the same mode, and it forwards view registration to the NativeAd.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad

import android.view.View
import androidx.appcompat.app.s0_2
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd

class NativeAdBinder(
    @JvmField val nativeAd: NativeAd,
    @JvmField val mode: Int,
) : NativeAdCallback {

    override fun onAdLoaded(ad: s0_2) {
        if (mode == 0) {
            // The ad becomes the listener's target, which that listener casts to MultiAdCallback
            // when a click arrives.
            nativeAd.setAdEventListener(NativeAdListener(ad, 0))
        } else {
            nativeAd.setAdEventListener(NativeAdListener(ad, 1))
        }
    }

    override fun registerViewForInteraction(view: View) {
        if (mode == 0) {
            nativeAd.registerViewForInteraction(view)
        } else {
            nativeAd.registerViewForInteraction(view)
        }
    }
}
