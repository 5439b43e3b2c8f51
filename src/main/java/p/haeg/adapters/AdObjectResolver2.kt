package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import com.vungle.ads.BannerAd
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd

/**
 * Finds the Vungle ad of the format inside the ad view another mediation SDK (MAX, AdMob, GAM,
 * AdMost, Gravite) loaded it into; null when it holds none.
 */
object AdObjectResolver2 {

    // The mediation adapter holds the Vungle ad, and the ad view holds the adapter.
    private const val DEPTH = 2

    @JvmStatic
    fun resolve(adView: Any?, format: AdFormat, type: AdObjectType): Any? {
        val adClass = when (format) {
            AdFormat.BANNER -> BannerAd::class.java
            AdFormat.NATIVE -> NativeAd::class.java
            else -> BaseAd::class.java
        }
        return ReflectionUtils.findObject(type, adClass, adView, DEPTH)
    }
}
