/*
 * Holds per-format lookup tables that map each ad network to a rule value of type T. The tables
 * are built by FlowRuleSource.FlowRules.resolve for the interstitial and rewarded formats.
 * Construction and reload both run reset and then loadMaps, so the maps are rebuilt after every
 * reset. Subclasses supply the four format and network checks that canShow combines.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicBoolean

abstract class AdNetworkRegistry2<T> : FlowRuleSource<T> {

    val interstitialReady = AtomicBoolean(false)
    val rewardedReady = AtomicBoolean(false)
    val gson = Gson()

    var interstitialMap: Map<AdSdk, T>? = null
        private set
    var rewardedMap: Map<AdSdk, T>? = null
        private set

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below the fields; if it moved above them, the later null initializers would wipe the maps
     * loadMaps just wrote.
     */
    init {
        reset()
        loadMaps()
    }

    abstract fun isFormatBlocked(adFormat: AdFormat): Boolean
    abstract fun isFormatSupported(adFormat: AdFormat): Boolean
    abstract fun isNetworkAllowed(adFormat: AdFormat, adNetwork: AdSdk): Boolean
    abstract fun isSdkEnabled(adFormat: AdFormat, adNetwork: AdSdk): Boolean

    fun reload() {
        reset()
        loadMaps()
    }

    /**
     * Only the interstitial and rewarded flags are consulted, and any other format reports not
     * ready.
     */
    fun isReady(adFormat: AdFormat): Boolean = when (adFormat) {
        AdFormat.INTERSTITIAL -> interstitialReady.get()
        AdFormat.REWARDED -> rewardedReady.get()
        else -> false
    }

    /**
     * Either branch ends in getAllNetworks, so every format gets the same fixed list of nineteen
     * networks.
     */
    fun getNetworksFor(adFormat: AdFormat): List<AdSdk> =
        if (adFormat == AdFormat.INTERSTITIAL) getNetworksForRewarded() else getNetworksForInterstitial()

    /**
     * Returns null when the format is neither interstitial nor rewarded, when its map is not
     * loaded, or when the network has no entry.
     */
    fun getAd(adFormat: AdFormat, adNetwork: AdSdk): T? = when (adFormat) {
        AdFormat.INTERSTITIAL -> interstitialMap?.get(adNetwork)
        AdFormat.REWARDED -> rewardedMap?.get(adNetwork)
        else -> null
    }

    private fun loadMaps() {
        interstitialMap = FlowRuleSource.FlowRules.resolve(this, AdFormat.INTERSTITIAL)
        rewardedMap = FlowRuleSource.FlowRules.resolve(this, AdFormat.REWARDED)
    }

    fun getNetworksForInterstitial() = getAllNetworks()
    fun getNetworksForRewarded() = getAllNetworks()

    /**
     * The checks stop at the first failure, so the network and SDK checks are only asked about
     * formats that are supported and not blocked.
     */
    fun canShow(adFormat: AdFormat, adNetwork: AdSdk): Boolean {
        if (isFormatBlocked(adFormat) || !isFormatSupported(adFormat)) return false
        if (!isNetworkAllowed(adFormat, adNetwork)) return false
        if (!isSdkEnabled(adFormat, adNetwork)) return false
        return true
    }

    private fun getAllNetworks(): List<AdSdk> = listOf(
        AdSdk.ADCOLONY,
        AdSdk.ADMOB,
        AdSdk.APPLOVIN,
        AdSdk.BID_MACHINE,
        AdSdk.BIGO_ADS,
        AdSdk.CHARTBOOST,
        AdSdk.FACEBOOK,
        AdSdk.FYBER,
        AdSdk.GAM,
        AdSdk.INMOBI,
        AdSdk.IRONSOURCE,
        AdSdk.MINTEGRAL,
        AdSdk.MOLOCO,
        AdSdk.MYTARGET,
        AdSdk.PANGLE,
        AdSdk.PREBID,
        AdSdk.UNITY,
        AdSdk.VUNGLE,
        AdSdk.YANDEX
    )
}
