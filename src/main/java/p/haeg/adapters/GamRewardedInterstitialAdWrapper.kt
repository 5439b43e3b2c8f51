package p.haeg.adapters

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The GAM rewarded interstitial's ad handler (FullscreenRewardedNetwork): it reports the ad's units
 * from its mediator data and reads the creative id through the saved rewarded-interstitial config.
 */
class GamRewardedInterstitialAdWrapper(
    private var adIdentifier: Any?,
    private val ignoreUnitIds: List<String>?,
    private val adInfo: AdInfo2?,
    private val savedConfig: GamRewardedInterstitialCid?,
    private val adFormat: AdFormat,
    private val obtainingMethodName: AdObjectType,
    private val eventBus: EventBus
) : NoOpAdEventListener() {

    override fun onAdLoaded(ad: Any?) {
        ad?.let { adIdentifier = it }
    }

    override fun reset() {
        adIdentifier = null
    }

    override fun getAdSdk(): AdSdk = AdSdk.GAM

    override fun getMediatorSdk(): AdSdk = adInfo?.mediatorSdk ?: AdSdk.GAM

    override fun getAdUnitId(): String? = adInfo?.adUnitId

    override fun getPlacementId(): String? = adInfo?.placementId

    override fun getAdPlacement(): String? = adInfo?.placement

    override fun getCreativeId(): String? =
        adIdentifier?.let { savedConfig?.resolveCid(it, getMediatorSdk(), adFormat) }

    override fun getAdMarkup(): String? = null

    override fun getMarkup(ad: Any?): String? = null

    override fun getAdSize(): AdDimensions? = adInfo?.getAdSize(adFormat)

    override fun getViewGroup(): ViewGroup? = null

    override fun getAdHolder(): AdHolder<*>? = null

    override fun onActivityAvailable(activity: Activity?) {}
}
