/*
 * Adapts Yandex rewarded ads to BaseAdapter2, using a flow manager built in the companion. That
 * flow manager watches the Yandex AdActivity and locates the player through JSON player params for
 * the rewarded audio track object type. Construction passes the ad view and mediator data to
 * handleAdData, and applyAdInfo wraps the ad in a YandexAd once both ad and info exist. Loading
 * counts as display, a shown activity is published as ON_AD_PLAYER_DATA_READY, and ad data is read
 * back as JSON from the YandexAd's holder. The companion keeps one callback from the
 * AdapterManager, resolved at class initialization and again on every clearListener.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class YandexRewardedAd(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(adNetworkParams, createConfig(adNetworkParams), false) {

    init {
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun applyAdInfo(ad: Any?, adInfo: AdInfo2?) {
        // A missing ad or info leaves adInstance untouched.
        if (ad == null || adInfo == null) return
        adInstance = YandexAd(
            ad,
            adFlowManager?.adContext?.displayActivityClassNameList,
            AdFormat.REWARDED,
            adInfo,
            adNetworkParams.adObject as BaseAdAdapter3<Any>,
            eventBus
        )
    }

    override fun load(ad: Any?) {
        // Loading is treated as the ad being displayed.
        onAdDisplayed(ad)
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        if (activity == null) return
        eventBus.publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun toAdObject(ad: Any?): Any? {
        return null
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun extractAdObject(ad: Any?, methodName: String?): Any? {
        // Returns the ad itself, and methodName is ignored.
        return ad
    }

    override fun parseAdData(data: Any): JSONObject? {
        // Null when there is no instance or its holder's data is not a JSONObject.
        return adInstance?.getAdHolder()?.getData() as? JSONObject
    }

    override fun clearListener() {
        super.clearListener()
        initCallback()
    }

    companion object {

        /**
         * Shared by every YandexRewardedAd, so clearListener on any instance re-resolves it for
         * all of them.
         */
        private var callback: RewardedConfigAdapter? = null

        init {
            initCallback()
        }

        fun createConfig(adNetworkParams: AdNetworkParams) = AdFlowManager(
            FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                adSdk = AdSdk.YANDEX,
                displayActivityClassNameList = listOf(
                    "com.yandex.mobile.ads.common.AdActivity",
                ),
                presentationAdFormat = AdFormat.REWARDED,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = createPlayerParams(adNetworkParams)
            )
        )

        fun createPlayerParams(adNetworkParams: AdNetworkParams): PlayerViewLocator {
            return PlayerViewLocator(
                playerParams = PlayerParams(
                    AdSdk.YANDEX,
                    AdFormat.REWARDED,
                    AdDataType.JSON,
                    adNetworkParams.scope,
                    AdObjectType.YANDEX_REWARDED_AUDIO_TRACK,
                    kotlinx.coroutines.Dispatchers.Default,
                    kotlinx.coroutines.Dispatchers.Main,
                    AdObjectType.YANDEX_REWARDED_AUDIO_TRACK.name,
                    PlayerConfigOwner.AD
                )
            )
        }

        fun initCallback() {
            val adapter = AdapterManager.defaultInstance().getAdapter(
                AdSdk.YANDEX, AdFormat.REWARDED
            )
            // Null when no adapter is registered or the adapter is not a RewardedConfigAdapter.
            callback = adapter as? RewardedConfigAdapter
        }

        fun setCallback(customCallback: RewardedConfigAdapter?) {
            // A custom callback lasts only until the next initCallback, which each clearListener
            // triggers.
            callback = customCallback
        }
    }
}
