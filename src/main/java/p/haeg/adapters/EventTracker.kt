package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The fullscreen time-limit feature: for interstitial and rewarded ads, the seconds an ad may stay
 * on screen, per network. The limits come from AdQualityManager.timeLimitConfigs while the
 * dashboard's time-limit switch of the format is on; no other source gives them.
 */
class EventTracker : AdNetworkRegistry2<Int>() {

    val interstitialLimits: Map<AdSdk, Int>?
        get() = interstitialMap
    val rewardedLimits: Map<AdSdk, Int>?
        get() = rewardedMap

    /** The interstitial limits in milliseconds. */
    val refreshMillisMap: Map<AdSdk, Long>?
        get() = interstitialMap?.mapValues { it.value * 1000L }

    val isInterstitialEnabled: Boolean
        get() = !interstitialMap.isNullOrEmpty()
    val isRewardedEnabled: Boolean
        get() = !rewardedMap.isNullOrEmpty()

    /** Interstitials have no publisher hook for the limit. */
    val isInterstitialIntegrated: Boolean
        get() = false

    /** The publisher handles the rewarded limit through its own display listener. */
    val isRewardedIntegrated: Boolean
        get() = AdQualityManager.rewardedListener != null

    fun getTimeLimits(): Map<AdSdk, Int>? = rewardedMap

    fun isSupported(adFormat: AdFormat, adNetwork: AdSdk): Boolean = canShow(adFormat, adNetwork)

    fun flush() = reload()

    override fun reset() {
    }

    override fun integrationDashboardFlowRules(adFormat: AdFormat): Map<AdSdk, Int>? {
        if (!AdQualityManager.isFormatEnabled(adFormat)) return null
        // {20=[a, b]} gives {a=20, b=20}; a network under several limits keeps the last one.
        return AdQualityManager.timeLimitConfigs[adFormat]?.timeLimitInSeconds
            ?.flatMap { (seconds, sdks) -> sdks.map { it to seconds } }?.toMap()
    }

    override fun publisherFlowRules(adFormat: AdFormat): Map<AdSdk, Int>? = null

    override fun abTestingFlowRules(adFormat: AdFormat): Map<AdSdk, Int>? = null

    override fun developerFlowRules(adFormat: AdFormat): Map<AdSdk, Int>? = null

    override fun isFormatBlocked(adFormat: AdFormat): Boolean {
        return AdQualityManager.publisherConfig == null || AdQualityManager.canReload()
    }

    override fun isFormatSupported(adFormat: AdFormat): Boolean =
        adFormat == AdFormat.INTERSTITIAL || adFormat == AdFormat.REWARDED

    override fun isNetworkAllowed(adFormat: AdFormat, adNetwork: AdSdk): Boolean = true

    override fun isSdkEnabled(adFormat: AdFormat, adNetwork: AdSdk): Boolean =
        (getAd(adFormat, adNetwork) ?: 0) > 0
}
