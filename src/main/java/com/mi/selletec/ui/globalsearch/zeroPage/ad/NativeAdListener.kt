/*
 * Receives ad SDK events for one NativeAd and routes each one by mode. Clicks are reported through
 * the target callback, while load, error and impression events go to mode-specific private
 * handlers. requestSuccess forwards a loaded list of docs to the target as a goods-load listener,
 * caps the list at ten and delivers it on the main dispatcher.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad

import androidx.constraintlayout.widget.MultiAdCallback
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger

/**
 * What target must be depends on the call. requestSuccess needs an AdGoodsLoadListener, and
 * onAdClicked needs the MultiAdCallback click callback that AdEventAdapter.bindAd hands in, in either mode.
 */
class NativeAdListener(
    @JvmField val target: Any?,
    @JvmField val mode: Int,
) : AdListener {

    private fun handleAdError(e: NativeAdError) {}

    private fun handleLoadError(e: NativeAdError) {}

    private fun handleAdLoaded(ad: NativeAd) {}

    private fun handleLoadSuccess(ad: NativeAd) {}

    private fun handleAdShown(ad: NativeAd) {}

    private fun handleAdLogged(ad: NativeAd) {}

    fun requestSuccess(nativeAdList: ArrayList<*>) {
        Logger.log("AdAppManager", "AdAppManager loadAd tag=YOUR_AD_TAG_ID requestSuccess $nativeAdList")
        var tempList: List<Doc> = nativeAdList as MutableList<Doc>
        // At most 10 docs are passed on.
        if (tempList.size > 10) {
            // subList gives a view of indices 0 to 9, so a list of 15 docs passes on its first 10.
            // A list of 10 or fewer passes unchanged.
            tempList = tempList.subList(0, 10)
        }
        val listener = target as AdAppManager.AdGoodsLoadListener
        // The callback runs on the main thread in GlobalScope, so it is tied to no screen's
        // lifetime and may run after requestSuccess has returned.
        GlobalScope.launch(Dispatchers.Main) {
            listener.onGoodsLoaded("YOUR_AD_TAG_ID", tempList)
        }
    }

    override fun onAdLoaded(ad: NativeAd) {
        if (mode == 0) {
            handleAdLoaded(ad)
        } else {
            handleLoadSuccess(ad)
        }
    }

    override fun onAdError(e: NativeAdError) {
        if (mode == 0) {
            handleAdError(e)
        } else {
            handleLoadError(e)
        }
    }

    override fun onAdClicked(ad: NativeAd) {
        if (mode == 0) {
            (target as MultiAdCallback).reportClick()
        } else {
            (target as MultiAdCallback).reportClick()
        }
    }

    override fun onLoggingImpression(ad: NativeAd) {
        if (mode == 0) {
            handleAdShown(ad)
        } else {
            handleAdLogged(ad)
        }
    }
}
