/*
 * Picks one per-network rule map for an ad format by querying the sources of a FlowRuleSource in
 * priority order and keeping the first non-null answer. resolve takes its priority codes from the
 * shared block-list config. resolveFlowRules then uses SdkConfigHolder and AdQualityManager flags
 * to choose between a three-source chain and a chain that adds the A/B testing source.
 * selectFirstNonNull sorts each chain and stops at the first hit.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.FeaturePriorityInfo

/** Resolves priority-ordered flow rules from the supported source chain. */
interface FlowRuleSource<T> {
    fun reset()

    /**
     * A null return means this source has no rules for the format, which lets the next source in
     * priority order be tried.
     */
    fun publisherFlowRules(adFormat: AdFormat): Map<AdSdk, T>?
    fun integrationDashboardFlowRules(adFormat: AdFormat): Map<AdSdk, T>?
    fun abTestingFlowRules(adFormat: AdFormat): Map<AdSdk, T>?
    fun developerFlowRules(adFormat: AdFormat): Map<AdSdk, T>?

    object FlowRules {
        fun <T> resolve(
            source: FlowRuleSource<T>,
            adFormat: AdFormat,
        ): Map<AdSdk, T>? {
            return resolveFlowRules(source, SdkConfigHolder.blockListConfig.getPriorityInfo(), adFormat)
        }

        fun <T> resolveFlowRules(
            source: FlowRuleSource<T>,
            priorityInfo: FeaturePriorityInfo,
            adFormat: AdFormat,
        ): Map<AdSdk, T>? {
            val priorityCodes = priorityInfo

            // Debug mode keeps the given priorities but never queries the A/B testing source,
            // whatever the SDK config says.
            if (AdQualityManager.debugMode) {
                return resolveWithoutDynamicProviders(source, priorityCodes, adFormat)
            }
            if (SdkConfigHolder.sdkConfig.useDefaultPriorities()) {
                // A fresh FeaturePriorityInfo replaces the passed codes, so the configured
                // priorities are ignored on this path.
                return resolveWithoutDynamicProviders(source, FeaturePriorityInfo(), adFormat)
            }
            if (SdkConfigHolder.sdkConfig.dynamicRulesConfig() != null) {
                val appKey = SdkConfigHolder.sdkConfig.dynamicRulesConfig()
                // An empty config disables the A/B testing source
                if (appKey == null || appKey.length() != 0) {
                    return selectFirstNonNull(
                        source,
                        adFormat,
                        listOf(
                            Int.MIN_VALUE to source::integrationDashboardFlowRules,
                            priorityCodes.byCode to source::developerFlowRules,
                            priorityCodes.byPui to source::publisherFlowRules,
                            priorityCodes.byABTesting to source::abTestingFlowRules,
                        ),
                    )
                }
            }
            // Reached when there is no dynamic rules config or when it is empty.
            return resolveWithoutDynamicProviders(source, priorityCodes, adFormat)
        }

        fun <T> resolveWithoutDynamicProviders(
            source: FlowRuleSource<T>,
            priorityCodes: FeaturePriorityInfo,
            adFormat: AdFormat,
        ): Map<AdSdk, T>? {
            return selectFirstNonNull(
                source,
                adFormat,
                listOf(
                    Int.MIN_VALUE to source::integrationDashboardFlowRules,
                    priorityCodes.byCode to source::developerFlowRules,
                    priorityCodes.byPui to source::publisherFlowRules,
                ),
            )
        }

        // Providers are ordered by code through compareValues; sortedWith is stable,
        // so equal codes keep list order. The first non-null map wins and later providers are
        // never called. Returns null when every provider does.
        fun <T> selectFirstNonNull(
            source: FlowRuleSource<T>,
            adFormat: AdFormat,
            providers: List<Pair<Int, (AdFormat) -> Map<AdSdk, T>?>>,
        ): Map<AdSdk, T>? {
            for ((code, getRules) in providers.sortedWith { lhs, rhs -> compareValues(lhs.first, rhs.first) }) {
                val flowRules = getRules(adFormat)
                if (flowRules != null) return flowRules
            }
            return null
        }
    }
}
