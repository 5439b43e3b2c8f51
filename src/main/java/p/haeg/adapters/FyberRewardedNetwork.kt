/*
 * Supplies the rewarded ad object for a Fyber network. Under LEVELPLAY or IRONSOURCE mediation it
 * searches the mediation adapter by reflection; otherwise it returns the params' adView.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class FyberRewardedNetwork(
    private val adNetworkParams: AdNetworkParams,
) : BaseAdHolder() {

    override fun createAdAdapter(): VerifiedAd =
        FyberRewardedAdFactory().createHandler(adNetworkParams)

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> findLevelPlayAd()
            else -> adNetworkParams.adView
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams = adNetworkParams

    override fun createViewModel(): Nothing? = null

    fun findLevelPlayAd(): Any? {
        // Without this wrapper class on the classpath the reflective search cannot apply, so null
        // is returned.
        if (!ClassUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper")) {
            return null
        }
        // The adView's ad id must appear in a holder key together with "rewardedVideo-Fyber", and
        // the value must be loaded. The first such entry is unwrapped, and any null along the
        // chain yields null.
        return LevelPlayBridge.asLevelPlayAdInfo(adNetworkParams.adView)?.adId?.let { adId ->
            ReflectionSearch
                .findFieldContaining(
                    LevelPlayBridge.getOrCreateAdapter(),
                    adId,
                    0
                )?.holder?.asSequence()?.filter { (key, value) ->
                    key.toString().let {
                        it.contains(adId) &&
                                it.contains("rewardedVideo-Fyber") &&
                                LevelPlayBridge.isLoadedSuccessfully(value)
                    }
                }?.toList()?.firstOrNull()?.let {
                    LevelPlayBridge.unwrapAdapter(it)
                }
        }
    }
}
