/*
 * Interstitial ad network for Yandex ads. The companion builds its AdFlowManager with the Yandex
 * ad activity as the display activity and a no-op player muter. At construction it looks up the
 * Yandex interstitial adapter and then processes the ad view with the mediator data. applyAdInfo
 * wraps the ad reference in a YandexAd that uses that adapter for extraction. load only signals
 * that the ad is displayed, and ad data is read from the YandexAd's holder.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import java.lang.ref.WeakReference

class YandexInterstitialAdNetwork(
    adNetworkParams: AdNetworkParams,
) : BaseAdapter2(adNetworkParams, createNetworkConfig(adNetworkParams), false) {

    private var yandexAdapter: InterstitialAdditionalData? = null

    init {
        // loadYandexAdapter runs first, so yandexAdapter is set before handleAdData runs.
        loadYandexAdapter()
        handleAdData(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null)
    }

    companion object {
        fun createNetworkConfig(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    coroutineScope = adNetworkParams.getScope(),
                    adSdk = AdSdk.YANDEX,
                    displayActivityClassNameList = listOf("com.yandex.mobile.ads.common.AdActivity"),
                    presentationAdFormat = AdFormat.INTERSTITIAL,
                    mediationSdk = adNetworkParams.getMediatorExtraData().getMediatorSdk(),
                    adUnitId = adNetworkParams.getMediatorExtraData().getAdUnitId(),
                    playerMuter = NoOpCallback()
                )
            )
        }
    }

    override fun applyAdInfo(adapterRef: Any?, bid: AdInfo2?) {
        // When the ad reference or the bid is missing, adInstance is left unchanged.
        if (adapterRef == null || bid == null) return
        val classNames = adFlowManager?.adContext?.displayActivityClassNameList
        adInstance = YandexAd(
            ad = adapterRef,
            additionalFilterClasses = classNames,
            adFormat = AdFormat.INTERSTITIAL,
            mediatorExtraData = bid,
            extractor = YandexInterstitialAdapter2(yandexAdapter),
            eventBus = eventBus
        )
    }

    override fun load(bounds: Any?) {
        onAdDisplayed(bounds)
    }

    override fun toAdObject(bids: Any?): Any? {
        return null
    }

    override fun parseAdData(adapterResponse: Any): JSONObject? {
        // Returns null when there is no ad instance or the holder's data is not a JSONObject.
        return adInstance?.getAdHolder()?.getData() as? JSONObject
    }

    override fun clearListener() {
        super.clearListener()
        // Repeats the adapter lookup after clearing, so YandexAd instances built later use the
        // current lookup result.
        loadYandexAdapter()
    }

    override fun extractAdObject(ad: Any?, forType: String?): Any? {
        (adInstance!!.getAdHolder() as AdHolder<Any?>?)?.setAdRef(WeakReference(ad))
        return adInstance!!.getAdHolder()?.getData()
    }

    private fun loadYandexAdapter() {
        yandexAdapter = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.YANDEX, AdFormat.INTERSTITIAL) as? InterstitialAdditionalData
    }

}
