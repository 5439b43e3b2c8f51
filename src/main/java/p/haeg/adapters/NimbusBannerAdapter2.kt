/*
 * Adapts Nimbus banner ads, using an empty activity list and a no-op callback in its feature
 * parameters. At construction, init passes the ad view and mediator data to handleAdData and gives
 * the impression tracker the request info. The adapter creates a NimbusInAppBidding instance only
 * when in-app bidding data exists. Only in that case does it, on load, search the Nimbus response
 * for a WebView to bind.
 */
package p.haeg.adapters

import android.webkit.WebView

import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Adapter to handle Nimbus Banner ads.
 * This adapter is responsible for managing the lifecycle and events of a Nimbus Banner ad.
 */
internal class NimbusBannerAdapter2(
    adNetworkParams: AdNetworkParams
) : BaseAdapter2(
    adNetworkParams,
    AdFlowManager(
        FeaturesParams(
            adNetworkParams.getEventBus(),
            adNetworkParams.getScope(),
            AdSdk.NIMBUS,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.getMediatorExtraData().getMediatorSdk(),
            adNetworkParams.getMediatorExtraData().getAdUnitId(),
            NoOpCallback()
        )
    ),
    false
) {

    init {
        handleAdData(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null)
        adImpressionTracker.setRequestData(adNetworkParams.adObject?.getAdInfo())
    }

    /**
     * Loading does nothing here; the ad data arrives through the handleAdData call in init.
     */
    override fun load(adObject: Any?) {}
    override fun applyAdInfo(adObject: Any?, mediatorExtraData: AdInfo2?) {
        val inAppBidding = adNetworkParams.getInAppBidding()
        if (inAppBidding != null) {
            // Assumes that whenever in-app bidding exists, adObject is a NimbusBidAdapter.
            val adapter = adNetworkParams.adObject as NimbusBidAdapter
            adInstance = NimbusInAppBidding(
                inAppBidding,
                adapter,
                mediatorExtraData,
                AdType.NATIVE_BANNER_AD,
                eventBus
            )
        } else {
            adInstance = null
        }
    }

    /**
     * DO_NOT_WAIT is returned whatever the bidding state.
     */
    override fun getVerificationStatus(): VerificationStatus = VerificationStatus.DO_NOT_WAIT

    override fun onAdLoaded(ad: Any?) {
        if (adNetworkParams.getInAppBidding() == null) {
            return
        }

        // The base handler receives the in-app bidding object, not the ad passed in.
        super.onAdLoaded(adNetworkParams.getInAppBidding())

        // Looks for the WebView inside the Nimbus response, up to 10 levels deep
        ReflectionUtils.findObjectAsync(
            WebView::class.java,
            NimbusAdHelper.getResponse(adNetworkParams),
            10,
            eventDispatcher2::bindView
        )
    }

}
