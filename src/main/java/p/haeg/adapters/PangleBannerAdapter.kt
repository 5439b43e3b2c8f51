/*
 * Routes Pangle banner loads through this adapter before they reach the publisher's listener. On
 * success it keeps a weak reference to the ad, attaches an interaction listener and builds AdInfo2
 * metadata. In a coroutine it then creates a PangleNativeBannerAdapter and notifies the publisher
 * on the main thread. Errors go straight to the publisher, and clicks, dismissals and impressions
 * are relayed through adNetwork.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PangleBannerAdapter(
    mediationParams: MediationParams
) : AbstractAdHandler<PAGBannerAd>(mediationParams) {

    /**
     * mediationParams.adListener must be a PAGBannerAdLoadListener, otherwise this cast throws
     * when the adapter is constructed.
     */
    private var loadListener: PAGBannerAdLoadListener = mediationParams.adListener as PAGBannerAdLoadListener

    init {
        prepareAd()
    }

    private var bannerListener = object : PAGBannerAdLoadListener {
        override fun onAdLoaded(bannerAd: PAGBannerAd) {
            reload()
            // Set before createAdData runs, so its zoneId lookup reads this ad's mediaExtraInfo.
            adRef = WeakReference(bannerAd)
            bannerAd.setAdInteractionListener(interactionListener)

            val hbData = createAdData(bannerAd, null, null)
            hbData.setAdNetworkSdk(AdSdk.PANGLE)
            scope?.launch {
                val params = AdNetworkParams(
                    requestManager,
                    hbData,
                    bannerAd,
                    actionQueue,
                    listener
                )
                adNetwork = PangleNativeBannerAdapter(params)
                adNetwork?.onAdLoaded(bannerAd)
                // The publisher's listener is notified on the main thread
                withContext(Dispatchers.Main) {
                    loadListener.onAdLoaded(bannerAd)
                }
            }

        }

        override fun onError(code: Int, message: String) {
            loadListener.onError(code, message)
        }
    }

    fun createAdData(view: PAGBannerAd?, tag: String?, extra: Any?): AdInfo2 {
        val adSdk = AdSdk.PANGLE
        // A null ad becomes a placeholder object, so AdInfo2 always gets a non-null ad.
        val ad = view ?: Any()
        val adFormat = AdFormat.BANNER
        // The result is null when adRef is empty, when the extra info has no tag_id, or when the
        // value is not a String.
        val zoneId =
            (adRef?.get()?.mediaExtraInfo?.get("tag_id") as? String)
        return AdInfo2(
            adSdk,
            ad,
            adFormat,
            zoneId
        )
    }

    private val interactionListener = object : PAGBannerAdInteractionListener {

        override fun onAdClicked() {
            adNetwork?.onAdClicked()
        }

        override fun onAdDismissed() {
            adNetwork?.onAdClosed()
        }

        override fun onAdShowed() {
            // The ad is held weakly, so load may receive null if the ad has already been
            // collected.
            adNetwork?.load(adRef?.get())
        }
    }

    override fun addBlockingAction() {
    }

    /**
     * The SDK is given bannerListener rather than the publisher's listener, so every load result
     * passes through this adapter first.
     */
    override fun getAdPayload(): PAGBannerAdLoadListener {
        return bannerListener
    }

    override fun onBeforeLoad() {

    }

    override fun attachFullScreenCallback() {
    }


}
