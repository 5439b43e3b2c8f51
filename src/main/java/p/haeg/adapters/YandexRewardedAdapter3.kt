/*
 * Wires a Yandex rewarded ad into the ad flow. A companion helper builds an AdFlowManager that
 * names the Yandex ad activity and adds a player locator for the VAST audio track. On construction
 * the adapter fetches the Yandex config adapter and then handles the ad data. A later applyAdInfo
 * wraps the ad in a YandexAd, and a displayed activity publishes a player-data-ready event.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * createLoaderParams sits in the companion because it must run before the superclass exists. Its
 * result is a constructor argument.
 */
class YandexRewardedAdapter3(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(adNetworkParams, createLoaderParams(adNetworkParams), false) {

    /**
     * This is set in init and in clearListener. It is null when the registered adapter is not a
     * RewardedConfigAdapter.
     */
    private var yandexAdapter: RewardedConfigAdapter? = null

    init {
        // Fetches the Yandex config adapter before handleAdData runs with this ad view.
        refreshAdapter()
        handleAdData(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null)
    }

    override fun applyAdInfo(ad: Any?, adInfo: AdInfo2?) {
        // adInstance is replaced only when the ad, the ad info and the listener cast are all
        // non-null. Otherwise the previous instance stays.
        ad?.let { safeAd ->
            adInfo?.let { safeAdInfo ->
                val safeListener = adNetworkParams.adObject as? BaseAdAdapter3<Any>
                safeListener?.let {
                    adInstance = YandexAd(
                        safeAd,
                        adFlowManager?.adContext?.displayActivityClassNameList,
                        AdFormat.REWARDED,
                        safeAdInfo,
                        safeListener,
                        eventBus
                    )
                }
            }
        }
    }

    override fun load(ad: Any?) {
        // Loading is treated as display, so the ad goes straight to onAdDisplayed.
        onAdDisplayed(ad)
    }

    override fun onActivityDisplayed(activity: Activity?) {
        // The superclass handles the activity first. The event is published only for a non-null
        // activity.
        super.onActivityDisplayed(activity)
        activity?.let {
            eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, it)
        }
    }

    override fun clearListener() {
        super.clearListener()
        // The config adapter is fetched again after the listener is cleared, so the next use sees
        // the current registration.
        refreshAdapter()
    }

    /**
     * DO_NOT_WAIT means this adapter does not wait for verification.
     */
    override fun getVerificationStatus(): VerificationStatus = VerificationStatus.DO_NOT_WAIT

    private fun refreshAdapter() {
        yandexAdapter = AdapterManager.defaultInstance().getAdapter(
            AdSdk.YANDEX, AdFormat.REWARDED
        ) as? RewardedConfigAdapter
    }

    companion object {

        private fun createLoaderParams(adNetworkParams: AdNetworkParams): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    coroutineScope = adNetworkParams.getScope(),
                    adSdk = AdSdk.YANDEX,
                    displayActivityClassNameList = listOf("com.yandex.mobile.ads.common.AdActivity"),
                    presentationAdFormat = AdFormat.REWARDED,
                    mediationSdk = adNetworkParams.getMediatorExtraData().getMediatorSdk(),
                    adUnitId = adNetworkParams.getMediatorExtraData().getNetworkName(),
                    playerMuter = buildPlayerParams(adNetworkParams = adNetworkParams)
                )
            )
        }

        fun buildPlayerParams(adNetworkParams: AdNetworkParams): PlayerViewLocator {
            // The player key is this enum's name, so the key and the ad object type always match.
            val playerDataType = AdObjectType.YANDEX_REWARDED_AUDIO_TRACK
            return PlayerViewLocator(
                playerParams = PlayerParams(
                    adSdk = AdSdk.YANDEX,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.getScope(),
                    adObjectType = playerDataType,
                    defaultDispatcher = kotlinx.coroutines.Dispatchers.Default,
                    mainDispatcher = kotlinx.coroutines.Dispatchers.Main,
                    key = playerDataType.name,
                    configOwner = PlayerConfigOwner.AD
                )
            )
        }

    }


}
