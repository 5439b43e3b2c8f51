/*
 * Finds the object behind a Vungle interstitial, and the lookup depends on which mediation SDK
 * delivered it. MAX, AdMob, GAM, AdMost and Gravite go through AdObjectResolver2 on the ad view.
 * IronSource and LevelPlay use a placement map read by reflection from the mediation adapter and
 * kept in sharedParams. Any other mediator gets the ad view itself.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.IronSource

/**
 * Vungle interstitial adapter.
 */
class VungleInterstitialAdapter2(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {

    override fun createAdAdapter(): VerifiedAd {
        return InterstitialAdFactory2().run { createAdapter(adNetworkParams) }
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.getMediatorExtraData().getMediatorSdk()) {
            AdSdk.MAX,
                AdSdk.ADMOB,
                AdSdk.GAM,
                AdSdk.ADMOST,
                AdSdk.GRAVITE -> AdObjectResolver2.resolve(
                adNetworkParams.getAdView(),
                AdFormat.INTERSTITIAL,
                AdObjectType.VUNGLE_INTERSTITIAL_OBJECT
            )
            AdSdk.IRONSOURCE,
                AdSdk.LEVELPLAY -> findCachedAd()
            else -> adNetworkParams.getAdView()
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createViewModel() = null

    private fun findCachedAd(): Any? {
        // The cached map is used only when it is non-null and non-empty. If the ad unit id is
        // missing from it, reflection runs again and replaces sharedParams.
        sharedParams?.takeIf { it.isNotEmpty() }?.let { map ->
            (map[getAdNetworkParams().getMediatorExtraData().getAdUnitId()] ?: findReflectedAd())
                ?.let { ad -> return ad }
        }

        // This is reached when there is no usable cache, or when both the cached lookup and the
        // reflected lookup give null.
        return findReflectedAd()
    }

    private fun getVungleAdapter() =
        AdapterManager.defaultInstance().getAdapter(AdSdk.VUNGLE, AdFormat.INTERSTITIAL) as? AdNetworkConfig8

    // Reads the placement map from the mediation adapter by reflection and caches it for later lookups.
    private fun findReflectedAd(): Any? {
        // The placement-to-ad map wins unless it is missing or empty. The listener map is the
        // fallback, and the result goes to sharedParams even when both lookups give null.
        ReflectionUtils.findAdapter(
            adNetworkParams.getAdView(),
            "Vungle",
            getVungleAdapter()?.levelPlayAdapter?.md ?: 10
        )
            ?.value
            ?.let { ReflectionUtils2.getFieldValue(it, "mAdUnitAdapters", Map::class.java) }
            ?.let { map ->
                sharedParams =
                    map.findAdUnitMap("mPlacementToInterstitialAd")
                        ?.takeIf { it.isNotEmpty() }
                        ?: map.findAdUnitMap("mInterstitialPlacementToListenerMap")
                // Once the map is found, a missing ad unit id gives the ad view, not null. Null
                // comes only from the return below, when the reflection chain fails.
                return sharedParams?.get(getAdNetworkParams().getMediatorExtraData().getAdUnitId())
                    ?: getAdNetworkParams().getAdView()
            }
        return null
    }

    /**
     * Reads the named field from the entry keyed by the interstitial ad unit. The cast assumes
     * string keys and does not check them.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Map<*, *>.findAdUnitMap(fieldName: String): Map<String, Any>? =
        (this[IronSource.AD_UNIT.INTERSTITIAL] as? Any)?.readField(
            fieldName,
            1,
            Map::class.java
        ) as Map<String, Any>?
}
