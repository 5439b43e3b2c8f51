/*
 * Builds per-network click thresholds for interstitial and rewarded ads from three parsed configs.
 * reset() loads the feature flag, the publisher SDK config and the A/B test config, and must run
 * before the flow-rule methods, which read those fields. Both publisherFlowRules and
 * abTestingFlowRules pass their format's groups through resolveThresholds, which spreads defaults
 * over registered networks and then applies per-network overrides. The feature flag decides which
 * formats are supported and which network ids are excluded. In this class only the A/B path sets a
 * format's ready flag.
 */
package com.mibefen.sdk.engine.features.clickthreshold

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.adapters.AdNetworkRegistry2
import p.haeg.adapters.AdQualityManager
import p.haeg.adapters.SdkConfigHolder

class ClickThresholdFeature2: AdNetworkRegistry2<ClickThresholdData.ClickThresholdItem>() {

    /**
     * Parsed from the "ff" object of the block-list SDK settings; reset() leaves the previous
     * value in place when that object is absent.
     */
    var featureFlag : ClickThresholdData.ClickThresholdFeatureFlag? = null
    var sdkConfig : ClickThresholdData.ClickThresholdSdkConfig? = null
    /**
     * Parsed from the "b" then "f" objects of the A/B testing config; like featureFlag, it keeps
     * its previous value when either object is missing.
     */
    var abTestConfig : ClickThresholdData.ClickThresholdSdkConfig? = null

    override fun reset() {
        SdkConfigHolder.blockListConfig.getSdkSettings().optJSONObject("ff")
            ?.let {
                featureFlag = gson.fromJson(it.toString(),
                    ClickThresholdData.ClickThresholdFeatureFlag::class.java)
            }
        // Unlike the other two fields, sdkConfig is reassigned on every reset.
        sdkConfig = gson.fromJson(SdkConfigHolder.blockListConfig.getSdkConfig().toString(),
            ClickThresholdData.ClickThresholdSdkConfig::class.java)
        SdkConfigHolder.abTestingConfig.getConfigJson().optJSONObject("b")?.optJSONObject("f")
            ?.let {
                abTestConfig = gson.fromJson(it.toString(),
                    ClickThresholdData.ClickThresholdSdkConfig::class.java)
            }
    }

    override fun developerFlowRules(adFormat: AdFormat): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? {
        return null
    }

    override fun integrationDashboardFlowRules(adFormat: AdFormat): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? {
        return null
    }

    /**
     * A missing map or item counts as 0 clicks, so the network is enabled only when an item with
     * more than zero clicks exists.
     */
    override fun isSdkEnabled(adFormat: AdFormat, adNetwork: AdSdk): Boolean {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> (interstitialMap?.get(adNetwork)?.numberOfUserClicks ?: 0) > 0
            AdFormat.REWARDED -> (rewardedMap?.get(adNetwork)?.numberOfUserClicks ?: 0) > 0
            else -> false
        }
    }

    /**
     * Networks are allowed by default: only an id listed in the format's unsupportedAdNetworks
     * blocks one, and a missing flag or list allows it. Every format other than interstitial and
     * rewarded returns false.
     */
    override fun isNetworkAllowed(adFormat: AdFormat, adNetwork: AdSdk): Boolean {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                (featureFlag?.clickThresholdInterstitial?.unsupportedAdNetworks?.contains(adNetwork.id) ?: false) == false
            }
            AdFormat.REWARDED -> {
                (featureFlag?.clickThresholdRewarded?.unsupportedAdNetworks?.contains(adNetwork.id) ?: false) == false
            }
            else -> false
        }
    }

    fun buildThresholds(
        adFormat: AdFormat,
        settingInfo: ClickThresholdData.ClickThresholdGroups?
    ): Map<AdSdk, ClickThresholdData.ClickThresholdItem> {
        val items = mutableMapOf<AdSdk, ClickThresholdData.ClickThresholdItem>()

        // Only an explicit enabled == false rejects the settings; a null enabled lets the groups
        // through.
        if (!isFormatSupported(adFormat) || settingInfo == null || settingInfo.enabled == false) {
            return items
        }

        val groups = settingInfo.clicksGroups
        if (groups.isNullOrEmpty()) return items

        // Groups without networks apply to every network registered for the format. Groups that
        // list networks run afterwards, so they override those defaults, and they may add ids that
        // are not registered. Within each pass a later group overwrites an earlier one, and
        // missing values become 100. For example, groups [{clicks 3}, {networks [x], clicks 5}]
        // with A and x registered give A=3 and x=5.
        val registeredNetworks = getNetworksFor(adFormat)

        // defaults (no networks defined)
        groups.filter { it.networks.isNullOrEmpty() }
            .forEach { defaultGroup ->
                registeredNetworks.forEach { network ->
                    items[network] = ClickThresholdData.ClickThresholdItem(
                        numberOfUserClicks = defaultGroup.numberOfUserClicks ?: 100,
                        minDisplayTime = defaultGroup.minDisplayTime ?: 100,
                    )
                }
            }

        // networks overrides
        groups.filter { !it.networks.isNullOrEmpty() }
            .forEach { group ->
                group.networks
                    .orEmpty()
                    .map { AdSdk.valueFrom(it) }
                    .forEach { network ->
                        items[network] = ClickThresholdData.ClickThresholdItem(
                            numberOfUserClicks = group.numberOfUserClicks ?: 100,
                            minDisplayTime = group.minDisplayTime ?: 100,
                        )
                    }
            }

        return items
    }

    fun resolveThresholds(
        adFormat: AdFormat,
        settingInfo: ClickThresholdData.ClickThresholdGroups?
    ): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? {
        val items = buildThresholds(adFormat, settingInfo)
        // An empty result becomes null, so callers can detect "nothing configured" with a single
        // null check.
        return if (items.isEmpty()) null else items
    }

    override fun abTestingFlowRules(
        adFormat: AdFormat
    ): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? = when (adFormat) {
        AdFormat.INTERSTITIAL -> {
            val nested = abTestConfig?.clickThresholdInterstitial
            val thresholds = resolveThresholds(adFormat, nested)

            when {
                // Non-empty thresholds mark the interstitial format ready.
                !thresholds.isNullOrEmpty() -> {
                    interstitialReady.set(true)
                    thresholds
                }
                // An explicitly disabled A/B config also marks the format ready, but returns an
                // empty map rather than null. If enabled is null and no groups are usable, the
                // result is null and the ready flag is not set.
                abTestConfig?.clickThresholdInterstitial?.enabled == false -> {
                    interstitialReady.set(true)
                    HashMap()
                }
                else -> null
            }
        }

        AdFormat.REWARDED -> {
            val nested = abTestConfig?.clickThresholdRewarded
            val thresholds = resolveThresholds(adFormat, nested)

            when {
                !thresholds.isNullOrEmpty() -> {
                    rewardedReady.set(true)
                    thresholds
                }
                // Same as the interstitial case: an explicit disable sets rewardedReady and yields
                // an empty map.
                abTestConfig?.clickThresholdRewarded?.enabled == false -> {
                    rewardedReady.set(true)
                    HashMap()
                }
                else -> null
            }
        }

        else -> null
    }

    /**
     * Unlike the A/B path, this never sets a ready flag, and an explicitly disabled publisher
     * config yields null rather than an empty map.
     */
    override fun publisherFlowRules(
        adFormat: AdFormat
    ): Map<AdSdk, ClickThresholdData.ClickThresholdItem>? = when (adFormat) {
        AdFormat.INTERSTITIAL -> resolveThresholds(adFormat, sdkConfig?.clickThresholdInterstitial)
        AdFormat.REWARDED -> resolveThresholds(adFormat, sdkConfig?.clickThresholdRewarded)
        else -> null
    }

    override fun isFormatBlocked(adFormat: AdFormat): Boolean {
        val adQualityManager = AdQualityManager.instance
        // adFormat is not used; the result is true whenever no publisher config is loaded or
        // canReload() returns true.
        return adQualityManager.publisherConfig== null || adQualityManager.canReload()
    }

    override fun isFormatSupported(adFormat: AdFormat): Boolean {
        return when (adFormat) {
            // Only an explicit true supports the format; a missing flag or a null enabled means
            // unsupported.
            AdFormat.INTERSTITIAL -> featureFlag?.clickThresholdInterstitial?.enabled == true
            AdFormat.REWARDED -> featureFlag?.clickThresholdRewarded?.enabled == true
            else -> false
        }
    }

    /**
     * Returns the feature-flag settings for interstitial or rewarded, and null for every other
     * format.
     */
    fun getSettingInfo(adFormat: AdFormat): ClickThresholdData.ClickThresholdSettingInfo? =
        when (adFormat) {
            AdFormat.INTERSTITIAL -> featureFlag?.clickThresholdInterstitial
            AdFormat.REWARDED -> featureFlag?.clickThresholdRewarded
            else -> null
        }

    /** A format's own settings are ignored unless they are enabled (the test isFormatSupported makes). */
    fun isDisplayTimeIgnored(adFormat: AdFormat): Boolean = getSettingInfo(adFormat)?.enabled != true

}
