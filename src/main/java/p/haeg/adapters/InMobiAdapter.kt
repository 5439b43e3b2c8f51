/*
 * Picks an InMobi handler for a mediated ad. The format, config and cache type come from the
 * mediator data and are passed into a primary handler, returned as the VAST ad, and a fallback
 * handler, returned as the JSON ad.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class InMobiAdapter(
    adNetworkParams: AdNetworkParams,
) : ZeroPageReporter(adNetworkParams) {

    /**
     * The JvmName keeps this getter from clashing on the JVM with the private getAdFormat below;
     * the other two lazies do the same.
     */
    @get:JvmName("adFormatValue")
    val adFormat: AdFormat by lazy {
        adNetworkParams.mediatorExtraData.adFormat
    }

    @get:JvmName("inMobiConfigValue")
    private val inMobiConfig: FeaturesParams? by lazy {
        AdapterManager.defaultInstance().getAdapter(AdSdk.INMOBI, getAdFormat()) as? FeaturesParams
    }

    /**
     * Formats outside the four listed map to UNCACHEABLE.
     */
    @get:JvmName("cacheTypeValue")
    private val cacheType: AdObjectType by lazy {
        when (getAdFormat()) {
            AdFormat.BANNER -> AdObjectType.N2
            AdFormat.INTERSTITIAL -> AdObjectType.D2
            AdFormat.REWARDED -> AdObjectType.I2
            AdFormat.NATIVE -> AdObjectType.L2
            else -> AdObjectType.UNCACHEABLE
        }
    }

    /**
     * The handlers must stay below the lazy properties, because their initializers read those
     * lazies during construction. That also forces all three to evaluate at once.
     */
    private var primaryHandler: BaseAdAdapter3<Any>? = InMobiPrimaryHandler(
        inMobiConfig = getInMobiConfig(),
        adSdk = adNetworkParams.mediatorExtraData.sdk,
        adFormat = getAdFormat(),
        cacheType = getCacheType()
    )

    private var fallbackHandler: BaseAdAdapter3<Any>? = InMobiFallbackHandler(
        inMobiConfig = getInMobiConfig(),
        adSdk = adNetworkParams.mediatorExtraData.sdk,
        adFormat = getAdFormat(),
    )

    override fun createJsonAd(): BaseAdAdapter3<Any>? = fallbackHandler

    override fun createVastAd(): BaseAdAdapter3<Any>? = primaryHandler

    fun cacheView(adView: WeakReference<Any>) {
        // For ready params, the fallback handler gets the params' bound object and adView is
        // ignored. Otherwise, the primary handler gets adView.
        if (adNetworkParams.isReady){
            createJsonAd()?.setAdRef(WeakReference(adNetworkParams.boundObject))
        } else {
            createVastAd()?.setAdRef(adView)
        }
    }

    private fun getAdFormat(): AdFormat = adFormat

    private fun getInMobiConfig(): FeaturesParams? = inMobiConfig

    private fun getCacheType(): AdObjectType = cacheType
}
