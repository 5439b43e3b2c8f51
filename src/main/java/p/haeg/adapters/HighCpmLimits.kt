/*
 * Produces per-network high-CPM limits for the interstitial and rewarded formats from three JSON
 * sources: a feature flag under "ff" in the SDK settings, the main SDK config, and a fallback
 * taken from the A/B testing config under "b" then "f". reset parses them with gson.
 * publisherFlowRules reads the main config, and abTestingFlowRules reads the fallback and sets the
 * per-format ready flags. buildLimits is shared by both and returns an empty map unless the
 * format's flag and the item are enabled. filterLimits turns that empty map into null.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm.HighCpmData.HighCpmFeatureFlag
import com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm.HighCpmData.HighCpmItem
import com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm.HighCpmData.HighCpmLimit
import com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm.HighCpmData.HighCpmSdkConfig

class HighCpmLimits : AdNetworkRegistry2<HighCpmLimit>() {

    private var sdkConfig: HighCpmSdkConfig? = null
    private var fallbackConfig: HighCpmSdkConfig? = null
    private var featureFlag: HighCpmFeatureFlag? = null

    /**
     * Re-parses all three sources. The SDK config is always replaced, while the feature flag and
     * the fallback keep their previous values when their JSON sections are absent.
     */
    override fun reset() {
        SdkConfigHolder.blockListConfig.getSdkSettings().optJSONObject(
            "ff"
        )?.let {
            featureFlag = gson.fromJson(it.toString(), HighCpmFeatureFlag::class.java)
        }
        sdkConfig = gson.fromJson(
            SdkConfigHolder.blockListConfig.getSdkConfig().toString(), HighCpmSdkConfig::class.java
        )
        SdkConfigHolder.abTestingConfig.getConfigJson().optJSONObject(
            "b"
        )?.optJSONObject(
            "f"
        )?.let {
            fallbackConfig = gson.fromJson(it.toString(), HighCpmSdkConfig::class.java)
        }
    }

    override fun isFormatBlocked(adFormat: AdFormat): Boolean {
        return AdQualityManager.publisherConfig == null || AdQualityManager.canReload()
    }

    override fun publisherFlowRules(adFormat: AdFormat): Map<AdSdk, HighCpmLimit>? {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> filterLimits(adFormat, sdkConfig?.highCpmInterstitial)
            AdFormat.REWARDED -> filterLimits(adFormat, sdkConfig?.highCpmRewarded)
            else -> null
        }
    }

    /**
     * Non-empty fallback limits mark the format ready and are returned. An explicitly disabled
     * fallback marks it ready and returns an empty map. Anything else, such as a missing fallback
     * or a feature flag that is off, returns null and leaves the ready flag unset.
     */
    override fun abTestingFlowRules(adFormat: AdFormat): Map<AdSdk, HighCpmLimit>? {
        when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                filterLimits(adFormat, fallbackConfig?.highCpmInterstitial)?.let {
                    if (it.isNotEmpty()) {
                        interstitialReady.set(true)
                        return it
                    }
                }
                if (fallbackConfig?.highCpmInterstitial?.enabled == false) {
                    interstitialReady.set(true)
                    return hashMapOf()
                }
            }

            AdFormat.REWARDED -> {
                filterLimits(adFormat, fallbackConfig?.highCpmRewarded)?.let {
                    if (it.isNotEmpty()) {
                        rewardedReady.set(true)
                        return it

                    }
                }
                if (fallbackConfig?.highCpmRewarded?.enabled == false) {
                    rewardedReady.set(true)
                    return hashMapOf()
                }
            }

            else -> return null
        }

        return null
    }

    override fun developerFlowRules(adFormat: AdFormat): Map<AdSdk, HighCpmLimit>? {
        return null
    }

    override fun integrationDashboardFlowRules(adFormat: AdFormat): Map<AdSdk, HighCpmLimit>? {
        return null
    }

    /**
     * A missing feature flag, or an enabled value that is null or false, counts as unsupported.
     */
    override fun isFormatSupported(adFormat: AdFormat): Boolean {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> featureFlag?.highCpmInterstitial?.enabled == true
            AdFormat.REWARDED -> featureFlag?.highCpmRewarded?.enabled == true
            else -> false
        }
    }

    override fun isNetworkAllowed(adFormat: AdFormat, adNetwork: AdSdk): Boolean {
        // No Ad Network restrictions for HighCPM
        return true
    }

    /**
     * A network absent from the map counts as 0.0, and networks excluded by targeting hold 0.0, so
     * both read as disabled.
     */
    override fun isSdkEnabled(adFormat: AdFormat, adNetwork: AdSdk): Boolean {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> (interstitialMap?.get(adNetwork)?.value ?: 0.0) > 0.0
            AdFormat.REWARDED -> (rewardedMap?.get(adNetwork)?.value ?: 0.0) > 0.0
            else -> false
        }
    }

    private fun buildLimits(
        format: AdFormat,
        item: HighCpmItem?
    ): Map<AdSdk, HighCpmLimit> {
        val limits = mutableMapOf<AdSdk, HighCpmLimit>()
        // An enabled value of null is treated as on; only an explicit false disables the item.
        if (!isFormatSupported(format) || item == null || item.enabled == false) return limits

        val networks = getNetworksFor(format)
        val targeted = item.networks
        // Without a target list, every network for the format gets the item's limit, with the
        // currency defaulting to USD.
        if (targeted.isNullOrEmpty()) {
            networks.forEach {
                limits[it] = HighCpmLimit(item.highCpmLimit, currency = item.currency ?: "USD")
            }
            return limits
        }

        // With targeting, every network starts at 0.0 and targeted names then overwrite it.
        // Example: networks A and B, targets [A] and limit 2.5 give A=2.5 and B=0.0.
        networks.forEach {
            limits[it] = HighCpmLimit(0.0, currency = item.currency ?: "USD")
        }

        // Names that valueFrom maps to null are skipped, and targeted networks outside the
        // format's list are still added.
        targeted.forEach { network ->
            val adNetwork = AdSdk.valueFrom(network)
            adNetwork?.let {
                limits[adNetwork] =
                    HighCpmLimit(item.highCpmLimit, currency = item.currency ?: "USD")
            }
        }

        return limits
    }

    private fun filterLimits(
        format: AdFormat,
        item: HighCpmItem?
    ): Map<AdSdk, HighCpmLimit>? {
        val limits = buildLimits(format, item)
        // Returning null for an empty map lets abTestingFlowRules fall through to its disabled
        // check.
        return if (limits.isEmpty()) null else limits
    }
}
