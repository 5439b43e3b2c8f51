/*
 * Finds the Bigo BannerAd object behind an ad view, choosing the path by mediator. Under GAM or
 * ADMOB it first pulls a CustomEventAdapter out of the ad view, then the BannerAd out of that
 * adapter. Under MAX it reports bidding data and reads the BannerAd straight from the ad view, and
 * any other mediator gets the ad view itself back. Search depths come from the registered Bigo
 * banner config, and both paths return null if the BannerAd class is not available.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter
import sg.bigo.ads.api.BannerAd

class BigoAdapter(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    /**
     * Supplies a banner adapter built from the same params; this holder creates no view model.
     */
    override fun createAdAdapter(): BigoBannerAdapter {
        return BigoBannerAdapter(adNetworkParams)
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.GAM, AdSdk.ADMOB -> loadBannerMediator()
            AdSdk.MAX -> loadBannerDirect()
            else -> adNetworkParams.adView
        }
    }

    fun loadBannerMediator(): Any? {
        // Guards the reflective lookups below, which name BannerAd::class; on this path a missing
        // class is logged as severe.
        if (!ClassAvailability.isAvailable("sg.bigo.ads.api.BannerAd")) {
            SdkLogger.logSevere("Bigo class [sg.bigo.ads.api.BannerAd] does not exists, please check!")
            return null
        }

        // run makes the config the receiver, so mediatorObject.md and obj.md give the depth passed
        // to each lookup.
        return getBigoConfig().run {
            val adapter = ReflectionUtils.getObject(
                type = AdObjectType.BIGO_MEDIATOR_OBJECT,
                cls = CustomEventAdapter::class.java,
                target = adNetworkParams.adView,
                deepLevelOrNull = mediatorObject.md
            )

            // Without the mediation adapter there is nothing to search for the BannerAd, so the
            // result is null.
            if (adapter != null) {
                ReflectionUtils.getObject(
                    type = AdObjectType.BIGO_BANNER_OBJECT,
                    cls = BannerAd::class.java,
                    target = adapter,
                    deepLevelOrNull = obj.md
                )
            } else null
        }
    }

    fun loadBannerDirect(): Any? {
        // Bidding data is reported before the class check, so it is sent even when BannerAd is
        // absent; here absence is not logged.
        BiddingDataReporter.reportBiddingData(adNetworkParams)
        if (!ClassAvailability.isAvailable("sg.bigo.ads.api.BannerAd")) {
            return null
        }

        return ReflectionUtils.getObject(
            type = AdObjectType.BIGO_BANNER_OBJECT,
            cls = BannerAd::class.java,
            target = adNetworkParams.adView,
            deepLevelOrNull = getBigoConfig().obj.md
        )
    }

    /**
     * Throws when the registered banner config is missing or is not a BannerNetworkConfig.
     */
    fun getBigoConfig(): BannerNetworkConfig {
        return AdapterManager.defaultInstance().getAdapter(AdSdk.BIGO_ADS, AdFormat.BANNER) as BannerNetworkConfig
    }
}
