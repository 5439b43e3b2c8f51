/*
 * Builds a rewarded verified ad by creating the underlying ad through an InMobi adapter, then
 * picking one of two banner adapters by that ad's data type.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType

import java.lang.ref.WeakReference

class RewardedAdapterFactory : AdapterFactory3 {


    override fun createAdapter(adParams: AdNetworkParams): VerifiedAd {

        val adapter = InMobiAdapter(adParams)
        adapter.cacheView(WeakReference(adParams.getAdView()))
        val baseAdapter = adapter.createAd()
        adParams.setAdView(baseAdapter)

        // A null ad from createAd also takes the else branch.
        return when (baseAdapter?.getDataType()) {
            AdDataType.JSON -> InMobiBannerAdapter(adParams)
            else -> InMobiBannerAdapter2(adParams)
        }

    }
}
