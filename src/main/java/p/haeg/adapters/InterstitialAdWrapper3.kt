/*
 * Interstitial holder that builds its verified adapter through InterstitialAdFactory and picks the
 * ad object to verify by the mediation SDK named in the params. AdMob, GAM and MAX go through
 * BidMachineAdResolver. IronSource and LevelPlay follow the BidMachine adapter inside the ad view
 * by reflection, to its interstitial unit adapter and that adapter's BidMachineAd. Every other SDK
 * yields the ad view itself. A BidMachineAd found this way is also published in sharedParams.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.IronSource
import io.bidmachine.BidMachineAd

/**
 * Interstitial ad wrapper that resolves BidMachine interstitial ad objects.
 */
class InterstitialAdWrapper3(private val adParams: AdNetworkParams) :
    BaseAdHolder() {

    override fun getAdNetworkParams(): AdNetworkParams = adParams

    // ── Override adp ──

    override fun createAdAdapter(): VerifiedAd {
        return InterstitialAdFactory().createAdapter(adParams)
    }

    // ── Override getAdObject ──

    override fun getAdObject(): Any? {
        return when (adParams.mediatorExtraData.adSdk) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.MAX -> BidMachineAdResolver.resolveBidMachineAd(
                AdFormat.INTERSTITIAL,
                adParams.adView
            )

            AdSdk.IRONSOURCE,
            AdSdk.LEVELPLAY -> getBidMachineAd()

            else -> adParams.adView
        }
    }

    // ── Override createViewModel — always null ──

    override fun createViewModel(): AdapterPair? = null

    // ── Private helpers ──

    private fun getBidMachineAd(): Any? {
        var interstitialAd: Any? = null
        // The result is null when adView is null, when no BidMachine adapter is found, or when it
        // has no interstitial unit adapter. It is the ad view when the unit adapter holds no
        // mInterstitialAd, and the BidMachineAd otherwise.
        if (adParams.adView != null) {
            val bidMachineConfig = getBidMachineConfig()
            // The search depth comes from the remote config's levelPlayAdapter.md. It is 10 when
            // the config, that object or md is missing.
            val bidMachineAdapter = ReflectionUtils.findAdapter(
                adParams.adView, "BidMachine",
                bidMachineConfig?.levelPlayAdapter?.md ?: 10
            )
            if (bidMachineAdapter != null) {
                val adapters =
                    ReflectionUtils2.getField(
                        bidMachineAdapter.adapter,
                        "mAdUnitAdapters",
                        Map::class.java
                    )
                        ?.let {
                            if (it !is Map<*, *>) {
                                null
                            } else {
                                run {
                                    val pairs = it as Map<Any, Any>
                                    // Looks up the unit adapter under
                                    // IronSource.AD_UNIT.INTERSTITIAL. A missing key gives null,
                                    // and the ad view is then not used either.
                                    pairs[IronSource.AD_UNIT.INTERSTITIAL]
                                }
                            }
                        }
                if (adapters != null) {
                    interstitialAd = ReflectionUtils2.getFieldAtDepth(
                        adapters, "mInterstitialAd", 0,
                        BidMachineAd::class.java
                    )
                    // The ad is stored keyed by the ad unit id, and only when that id is non-null.
                    if (interstitialAd != null) {
                        // Replaces any earlier sharedParams with a one-entry map.
                        adParams.mediatorExtraData.adUnitId?.let { uuid ->
                            sharedParams = mapOf(Pair(uuid, interstitialAd))
                        }
                    } else {
                        interstitialAd = adParams.adView
                    }
                }
            }
        }
        return interstitialAd
    }

    private fun getBidMachineConfig(): RemoteConfigLoader? {
        val adapter =
            AdapterManager.defaultInstance()
                .getAdapter(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL)
        // A null from getAdapter also fails this check, so an unregistered BidMachine adapter
        // gives null.
        if (adapter !is RemoteConfigLoader) {
            return null
        } else {
            return adapter
        }
    }
}
