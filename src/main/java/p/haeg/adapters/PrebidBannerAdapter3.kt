/*
 * Hooks a Prebid banner into the ad flow with VAST player tracking. The flow manager mutes through
 * an ExoPlayerMuteTracker, while a separate ExoPlayerAdController is held until reset. applyAdInfo
 * wraps the native ad in a PrebidObjectProvider for a native-banner PrebidBannerAd2. load
 * publishes player data to the event bus.
 */
package p.haeg.adapters

import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.atomic.AtomicBoolean

public class PrebidBannerAdapter3 public constructor(
    adNetworkParams: AdNetworkParams
) : BaseAdapter2(
    adNetworkParams, AdFlowManager(
        FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            adSdk = AdSdk.PREBID,
            displayActivityClassNameList = listOf(),
            presentationAdFormat = AdFormat.BANNER,
            mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
            playerMuter = ExoPlayerMuteTracker(
                PlayerParams(
                    adSdk = AdSdk.PREBID,
                    adFormat = AdFormat.BANNER,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    adObjectType = AdObjectType.UNCACHEABLE
                )
            )
        )
    ),
    false
) {

    private var pendingTask: ExoPlayerAdController? = null
    /**
     * The first load sets this flag; later loads return early until reset clears it, so
     * ON_AD_PLAYER_DATA_READY fires once per cycle.
     */
    private val dataDelivered = AtomicBoolean(false)

    init {
        // Gets its own PlayerParams with the same values as the muter's, so the two objects share
        // no params instance.
        pendingTask = ExoPlayerAdController(
            eventBus = eventBus,
            playerParams = PlayerParams(
                adSdk = AdSdk.PREBID,
                adFormat = AdFormat.BANNER,
                adDataType = AdDataType.VAST,
                scope = adNetworkParams.scope,
                adObjectType = AdObjectType.UNCACHEABLE
            )
        )

        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun applyAdInfo(nativeAd: Any?, adInfo: AdInfo2?) {
        val data = PrebidObjectProvider(nativeAd)
        // The as cast inside throws ClassCastException when adObject is not a PrebidBaseAdapter.
        adInstance = PrebidBannerAd2(
            bidding = data,
            excludedClasses = null,
            dataExtractor = adNetworkParams.adObject as PrebidBaseAdapter,
            mediatorAdData = adInfo,
            adContext = AdType.NATIVE_BANNER_AD,
            eventBus = eventBus
        )
    }

    override fun load(data: Any?) {
        if (dataDelivered.get()) return
        dataDelivered.set(true)
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, data)
    }

    override fun reset() {
        super.reset()
        // Nulling the controller after release makes a later reset skip it. Clearing the flag lets
        // the next load publish again.
        pendingTask?.release()
        pendingTask = null
        dataDelivered.set(false)
    }

    override fun getVerificationStatus() = VerificationStatus.DO_NOT_WAIT
}
