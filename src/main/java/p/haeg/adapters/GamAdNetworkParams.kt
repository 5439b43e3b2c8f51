/*
 * Wraps AdNetworkParams as a BaseAdHolder. The ad object depends on the mediator's SDK, the
 * adapter is a FyberBanner built from the same params, and no view model is produced.
 */
package p.haeg.adapters

import android.widget.FrameLayout
import com.mibefen.sdk.engine.AdSdk

class GamAdNetworkParams(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    /**
     * Only GAM gets the FrameLayout found inside adView; other SDKs get adView unchanged.
     */
    override fun getAdObject(): Any? =
        when (adNetworkParams.mediatorExtraData.adSdk) {
            AdSdk.GAM -> createFrameLayoutAd()
            else -> adNetworkParams.adView
        }

    override fun createAdAdapter(): FyberBanner {
        return FyberBanner(adNetworkParams)
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    private fun createFrameLayoutAd(): Any? {
        // Delegates the search for a FrameLayout inside adView to ReflectionUtils. Its nullable
        // result is returned as is.
        return ReflectionUtils.findInstance(FrameLayout::class.java, adNetworkParams.adView, 6)
    }
}
