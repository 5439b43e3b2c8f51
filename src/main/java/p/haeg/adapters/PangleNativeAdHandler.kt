/*
 * Turns a PAGNativeAd into request parameters and an ad config. The "tag_id" entry of
 * mediaExtraInfo serves as the ad unit id.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import org.json.JSONObject

/**
 * Loads Pangle Native ad
 */
internal class PangleNativeAdHandler(
    mediationParams: MediationParams
) : AbstractAdLoader<PAGNativeAd>(mediationParams) {

    override fun buildRequest(nativeAd: PAGNativeAd, others: JSONObject?): AdParams {
        // The ad unit id is null when mediaExtraInfo or "tag_id" is missing, or when the value is
        // not a String.
        val adUnitId = nativeAd.mediaExtraInfo?.get("tag_id") as? String
        return AdParams(adUnitId, adConfig.adSdk)
    }

    /**
     * This loader has no ad view, so it returns null.
     */
    override fun getAdView(): Void? = null

    override fun onLoad(nativeAd: PAGNativeAd) {
        // Video media maps to NATIVE_VAST; every other media type maps to NATIVE_AD.
        val adType =
            if (nativeAd.nativeAdData.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo) {
                AdType.NATIVE_VAST
            } else AdType.NATIVE_AD

        // Each onLoad replaces both configParser and adConfig with fresh Pangle instances.
        configParser = PangleNativeAdJsonMapper()
        adConfig = PangleAdAdapter(
            AdInfo2(
                AdSdk.PANGLE,
                nativeAd,
                AdFormat.NATIVE,
                nativeAd.mediaExtraInfo?.get("tag_id") as? String
            ), adType, AdFormat.NATIVE, PangleNativeAdapter(nativeAd), null, sessionTracker
        )

    }

}
