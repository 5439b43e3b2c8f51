/*
 * Wraps a rewarded ad's callbacks so the SDK can observe them before they reach the app. An
 * internal listener receives each callback and forwards it to the external listener. Some
 * callbacks also update the shared ad-network adapter and request manager. On load it records the
 * ad, builds ad info and a MyTargetRewardedAdapter on the coroutine scope, then notifies the app
 * on the main thread. onBeforeLoad chooses the external listener, and getAdPayload hands the
 * internal listener to the base handler.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.ads.Reward
import com.my.target.ads.RewardedAd
import com.my.target.ads.RewardedAd.RewardedAdListener
import com.my.target.common.models.IAdLoadingError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class MyTargetRewardedAdapter2(private val mediationParams: MediationParams) : AbstractAdHandler<RewardedAd>(mediationParams) {

    var externalListener: RewardedAdListener? = null
    private val internalListener: RewardedAdListener

    init {
        prepareAd()
        internalListener = object : RewardedAdListener {
            override fun onLoad(ad: RewardedAd) {
                // The handler is reset before the new ad is stored, so nothing from the previous
                // load carries into this one.
                reload()
                adRef = WeakReference(ad)
                val adInfoPlaceHolder = buildParams(ad, null, null)
                adInfoPlaceHolder.setAdNetworkSdk(AdSdk.MYTARGET)

                // When scope is null, nothing in this block runs and
                // externalListener never receives onLoad.
                scope?.launch {
                    val myTargetAdParams = buildRequest(ad, adInfoPlaceHolder, "MyTargetMediationAdapter")
                    // A new adapter is created on every load and replaces any earlier one held in
                    // adNetwork.
                    adNetwork = MyTargetRewardedAdapter(myTargetAdParams)
                    adNetwork?.onAdLoaded(ad)
                    withContext(Dispatchers.Main) {
                        externalListener?.onLoad(ad)
                    }
                }
            }

            override fun onNoAd(error: IAdLoadingError, ad: RewardedAd) {
                externalListener?.onNoAd(error, ad)
            }

            override fun onDismiss(ad: RewardedAd) {
                adNetwork?.onAdClosed()
                adNetwork?.onStop()
                externalListener?.onDismiss(ad)
            }

            override fun onReward(reward: Reward, ad: RewardedAd) {
                externalListener?.onReward(reward, ad)
            }

            override fun onClick(ad: RewardedAd) {
                adNetwork?.onAdClicked()
                externalListener?.onClick(ad)
            }

            override fun onDisplay(ad: RewardedAd) {
                requestManager.markShown()
                // The ad comes from the weak reference stored on load, so this passes null if the
                // ad has been collected.
                adNetwork?.load(adRef.get())
                externalListener?.onDisplay(ad)
            }

            fun onFailedToShow(ad: RewardedAd) {}
        }
    }

    private fun extractAdSource(ad: RewardedAd?): String {
        // Falls back to an empty string when the ad or its source is null.
        return ad?.adSource ?: ""
    }

    fun buildParams(adFormatObject: RewardedAd, extraAdUnitId: String?, extraParamsForBuild: Any?): AdInfo2 {
        // Side effect: the shared adUnitId field is overwritten each time info is built.
        adUnitId = extractAdSource(adFormatObject)
        return AdInfo2(AdSdk.MYTARGET, adFormatObject, AdFormat.REWARDED, adUnitId)
    }

    override fun addBlockingAction() {}

    override fun onBeforeLoad() {
        // The safe cast yields null when the mediation listener is absent or of another type, and
        // the ad's current listener is used instead.
        externalListener = mediationParams.adListener as? RewardedAdListener
            ?: adRef.get()?.listener
    }

    override fun attachFullScreenCallback() {}

    override fun getAdPayload(): Any {
        return internalListener
    }
}
