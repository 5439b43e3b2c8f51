package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * The Unity interstitial resolver, the interstitial twin of AdFormatAdapterFactory: a ready params
 * object is parsed from its bound object, any other through the Unity interstitial data reader.
 */
class DefaultAdObjectResolver : AdObjectResolver {
    override fun resolve(adNetworkParams: AdNetworkParams) = with(adNetworkParams) {
        val adMarkup = if (isReady) {
            AdResponse2(AdFormat.INTERSTITIAL)
        } else {
            UnityInterstitialAdData(mediatorExtraData.sdk)
        }
        adMarkup.setAdRef(WeakReference(if (isReady) boundObject else adView))
        // When network info exists it is stored as player and no adapter is returned.
        adMarkup.networkInfo?.run {
            player = this
            return@with null
        }
        adObject = adMarkup
        when (adMarkup.getDataType()) {
            AdDataType.JSON -> UnityInterstitialAdapter(this)
            AdDataType.VAST -> UnityVastAdapter(this)
            AdDataType.MRAID, AdDataType.UNKNOWN -> UnityInterstitialAdapter2(this)
        }
    }
}
