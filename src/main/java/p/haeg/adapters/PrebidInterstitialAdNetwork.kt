/*
 * Drives verification of Prebid rendering interstitials shown through a mediator. The constructor
 * builds an AdFlowManager that watches the AdInterstitialDialog class, then calls initAd at once.
 * initAdInstance builds the controller from the bidding data. One helper supplies the player and
 * dialog configs, and another handles dialog closing. On load the class looks for the ad's
 * WebView, and on display it looks for the dialog and publishes it.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog

internal class PrebidInterstitialAdNetwork(
    adNetworkParams: AdNetworkParams,
    private val reflectionIdParams: PrebidRenderConfig,
) : BaseAdController(
    adNetworkParams,
    AdFlowManager(
        FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.PREBID,
            listOf("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog"),
            AdFormat.INTERSTITIAL,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.placementId,
            NoOpCallback()
        )
    ),
    false
), PlayerConfigProvider {

    private val dialogHelper = PlayerConfigProvider2(adNetworkParams)
    private val displayHelper = DialogCloseHandler(adNetworkParams)

    init {
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, LocalFileUrlEnricher())
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner,
    ): RefPlayerConfigBase? = dialogHelper.getPlayerConfig(adDataType, playerConfigOwner)

    /**
     * adController stays null when there is no bidding data. Otherwise adNetworkParams.adObject
     * must be a PrebidBaseAdapter, or the cast throws.
     */
    override fun initAdInstance(adObject: Any?, callback: AdInfo2?) {
        adController = adNetworkParams.bidding?.let { networkData ->
            val activityList =
                adFlowManager?.adContext?.displayActivityClassNameList
            val addapterObject = adNetworkParams.adObject as PrebidBaseAdapter
            PrebidBannerAd2(
                networkData,
                activityList,
                addapterObject,
                callback,
                null,
                eventBus
            )
        }
    }

    /**
     * The display listener is unregistered only after the base show has run.
     */
    override fun show() {
        super.show()
        releaseBanner()
    }

    /**
     * Replaces the base page finding with nothing, so displayed activities are not inspected.
     */
    override fun onActivityDisplayed(page: Activity?) {
        // no page finding for prebid
    }

    override fun clearListener() {
        super.clearListener()
        // The player config helper is refreshed only after the base listener cleanup.
        releasePlayer()
    }

    fun releaseBanner() = displayHelper.unregisterListener()

    override fun getConfigOwner() = dialogHelper.getConfigOwner()

    /**
     * Consumption is tracked on the mediator's ad object, while the events carry the object passed
     * in. The dialog search runs only if the Prebid class exists and a dialog config is present.
     * It publishes nothing when no dialog is found.
     */
    override fun onAdDisplayed(adObject: Any?) {
        trackUserConsumed(adNetworkParams.mediatorExtraData.adObject)
        eventBus.publish(AdEvent2.ON_AD_DISPLAYED, adObject)

        if (ClassAvailability.isAvailable(
                "org.prebid.mobile.rendering.interstitial.AdInterstitialDialog"
            )
        ) {
            getConfigOwner().adDialogConfig?.let {
                ReflectionUtils.findObjectWithCallback(
                    reflectionIdParams.dialog,
                    AdInterstitialDialog::class.java,
                    adObject,
                    it.md
                ) { dialog ->
                    if (dialog != null) {
                        eventBus.publish(AdEvent2.ON_AD_DIALOG_DISPLAYED, dialog)
                    }
                }
            }
        }
    }

    override fun onAdLoaded(adObject: Any?) {
        // The base load handling runs first. The WebView search then runs only when a WebView
        // config exists, and its listener binds the found WebView to the verifier.
        super.onAdLoaded(adObject)
        getConfigOwner().webViewConfig?.let {
            ReflectionUtils.findObjectWithCallback(
                reflectionIdParams.webView,
                WebView::class.java,
                adObject,
                it.md,
                AdCallbacks.WebViewListener(verifier, 0)
            )
        }
    }



    fun releasePlayer() = dialogHelper.refresh()

}
