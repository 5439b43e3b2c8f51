/*
 * Supplies the adapter and the ad object for a Mintegral rewarded ad, choosing each by the
 * mediator SDK in adNetworkParams. For MAX, ADMOST, GRAVITE, MESON, ADMOB and GAM, it first checks
 * that the target class is present and then searches adView by reflection. For IRONSOURCE and
 * LEVELPLAY, it resolves the Mintegral adapter through LevelPlayBridge and reads the adapter's
 * placement-to-listener map, caching the chosen entry in sharedParams by placement id so later
 * calls can skip the reflection. Any other mediator gets adView itself.
 */
package p.haeg.adapters

import android.app.Activity
import android.app.Application
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.ads.mediation.mintegral.mediation.MintegralRewardedAd
import com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter
import com.mbridge.msdk.out.MBBidRewardVideoHandler

class MintegralRewardedAdNetwork(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createAdAdapter(): VerifiedAd? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.IRONSOURCE,
            AdSdk.LEVELPLAY -> {
                MediatedAdWrapper(
                    AdAdapterFactory(),
                    adNetworkParams,
                    listOf(
                        "com.mbridge.msdk.reward.player.MBRewardVideoActivity",
                        "com.mbridge.msdk.newreward.player.MBRewardVideoActivity"
                    )
                )
            }

            else -> {
                DefaultRewardedAdapter(adNetworkParams)
            }
        }
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> {
                createMaxRewardedAd()
            }

            AdSdk.MESON -> {
                createMesonRewardedAd()
            }

            AdSdk.ADMOB,
            AdSdk.GAM -> {
                createAdmobRewardedAd()
            }

            AdSdk.IRONSOURCE,
            AdSdk.LEVELPLAY -> {
                createIronSourceRewardedAd()
            }

            else -> {
                adNetworkParams.adView
            }
        }
    }


    private fun resolveMintegralAd(
        result: Any?
    ): Any? {
        // The local copy keeps the null check valid for the lookup, even though sharedParams is
        // reassigned elsewhere.
        val sharedParams = sharedParams
        if (sharedParams != null) {
            // A cache hit counts only when the weak reference still has a target; otherwise the
            // reflection path below runs again.
            val ref = sharedParams[adNetworkParams.mediatorExtraData.placementId]
            val resolved = LevelPlayBridge.getWeakReferenceTarget(ref)
            if (resolved != null) return resolved
        }

        result?.let {
            ReflectionUtils.findByName(
                it,
                "Mintegral",
                0
            )?.let { adapter ->
                (ReflectionUtils2.findFieldValue(
                    adapter.value,
                    "mRewardedVideoPlacementIdToSmashListener",
                    0,
                    Map::class.java
                ) as? Map<*, *>
                    )?.let { map ->
                        if (map.isNotEmpty()) {
                            // Returns from resolveMintegralAd itself, since a return inside these
                            // inline let lambdas is non-local; an empty or missing map falls
                            // through to null, not adView.
                            return extractRewardFromMap(map)
                        }
                    }
            }
        }
        return null
    }

    private fun extractRewardFromMap(map: Map<*, *>): Any? {
        // Uses the first value in the map's iteration order; with entries for several placements,
        // every entry after the first is ignored.
        val rewardRef = map.values.firstOrNull()
        if (rewardRef != null) {
            val placementId = adNetworkParams.mediatorExtraData.placementId
            if (placementId != null) {
                // Replaces the whole cache with one entry, so only the latest placement is kept;
                // with a null placementId nothing is cached and adView is returned.
                sharedParams = mapOf(placementId to rewardRef)
                val resolved = LevelPlayBridge.getWeakReferenceTarget(rewardRef)
                if (resolved != null) return resolved
            }
        }

        // Reached when the map holds no non-null first value, the placement id is null, or the
        // weak reference no longer has a target.
        return adNetworkParams.adView
    }

    private fun createAdmobRewardedAd(): Any? {
        // Tries AdmobNewRewardVideoAdapter before MintegralRewardedAd and returns the search
        // result for the first class present, even when that search finds nothing.
        if (ClassAvailability.isAvailable("com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter")) {
            return ReflectionUtils.findTypedInstanceSkipping(
                AdObjectType.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                AdmobNewRewardVideoAdapter::class.java,
                adNetworkParams.adView,
                arrayOf(Activity::class.java, Application::class.java),
                9
            )
        }

        if (ClassAvailability.isAvailable("com.google.ads.mediation.mintegral.mediation.MintegralRewardedAd")) {
            return ReflectionUtils.findTypedInstanceSkipping(
                AdObjectType.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                MintegralRewardedAd::class.java,
                adNetworkParams.adView,
                arrayOf(Activity::class.java, Application::class.java),
                9
            )
        }
        return null
    }

    private fun createMaxRewardedAd(): Any? {
        if (ClassAvailability.isAvailable("com.mbridge.msdk.out.MBBidRewardVideoHandler")) {
            // The as cast throws if the registry returns null or another type for Mintegral
            // rewarded; the max config's md is passed as the final argument.
            val adapter = AdapterManager.defaultInstance()
                .getAdapter(AdSdk.MINTEGRAL, AdFormat.REWARDED) as RewardedAdConfig2
            return ReflectionUtils.findTypedInstance(
                AdObjectType.MINTEGRAL_MAX_REWARDED_OBJECT,
                MBBidRewardVideoHandler::class.java,
                adNetworkParams.adView,
                adapter.getMaxConfig().md
            )
        }
        return null
    }


    private fun createMesonRewardedAd(): Any? {
        if (ClassAvailability.isAvailable("com.mbridge.msdk.out.MBBidRewardVideoHandler")) {
            return ReflectionUtils.findInstanceOf(
                MBBidRewardVideoHandler::class.java,
                adNetworkParams.adView,
                3
            )
        }
        return null
    }

    private fun createIronSourceRewardedAd(): Any? {
        // The adapter found here feeds resolveMintegralAd, which returns null when neither the
        // cache nor the adapter's map yields a target.
        val result = LevelPlayBridge.resolveAdapter(adNetworkParams.adView, AdSdk.MINTEGRAL)
        return resolveMintegralAd(result)
    }

}
