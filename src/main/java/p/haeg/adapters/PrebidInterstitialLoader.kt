/*
 * Wires a Prebid interstitial into the BaseAdController flow, using an AdFlowManager that watches
 * Prebid's interstitial dialog class and carries a no-op player callback. Construction loads the
 * Prebid interstitial config and then calls initAd, and initAdInstance wraps the listener mirror
 * in a PrebidBannerAd2. After the ad loads, its MRAID WebView is observed; during load, the
 * interstitial dialog is observed and reported on the event bus. The config is reloaded whenever
 * the listener is cleared.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog

internal class PrebidInterstitialLoader(adNetworkParams: AdNetworkParams) :
    BaseAdController(adNetworkParams, AdFlowManager(
        FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.PREBID,
            listOf("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog"),
            AdFormat.INTERSTITIAL,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.adUnitId,
            NoOpCallback()
        )
    ), false
) {

    private val cache = DialogCloseHandler(adNetworkParams)

    private var interstitialConfig: BidderInterstitialConfig? = null

    init {
        loadInterstitialConfig()
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, LocalFileUrlEnricher())
    }

    override fun initAdInstance(adMirrorForListener: Any?, data: AdInfo2?) {
        val adObjectProvider = PrebidObjectProvider(adMirrorForListener)
        val impressionVerifier = adFlowManager
        val callbackClassNameList = impressionVerifier?.adContext?.displayActivityClassNameList
        // adObject must be a PrebidBaseAdapter, or the cast throws.
        adController = PrebidBannerAd2(
            adObjectProvider,
            callbackClassNameList,
            adNetworkParams.adObject as PrebidBaseAdapter,
            data,
            null,
            eventBus
        )
    }

    override fun load(listener: Any?) {
        // Consumption is tracked and ON_AD_DISPLAYED is published before the dialog check. Both
        // therefore happen even when the dialog class is missing or no dialog config exists.
        trackUserConsumed(adNetworkParams.mediatorExtraData.adObject)
        eventBus.publish(AdEvent2.ON_AD_DISPLAYED, listener)


        if (ClassUtils.isClassLoaded("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            interstitialConfig?.run {
                getAdDialogConfig()?.run {
                    // When a matching dialog is found, onDialogDisplayed publishes
                    // ON_AD_DIALOG_DISPLAYED with it. A null dialog publishes nothing.
                    ReflectionUtils.observeAdObject(
                        AdObjectType.PREBID_INTERSTITIAL_MRAID_DIALOG,
                        AdInterstitialDialog::class.java,
                        listener,
                        md,
                    ) {
                        onDialogDisplayed(this@PrebidInterstitialLoader, it)
                    }
                }
            }
        }
    }

    override fun show() {
        super.show()
        // Unregisters the DialogCloseHandler listener after the base show has completed.
        destroyCache()
    }

    /**
     * Left empty, so this loader does nothing of its own when an activity is displayed, and the
     * base behaviour is not invoked.
     */
    override fun onActivityDisplayed(activity: Activity?) {
    }

    override fun clearListener() {
        super.clearListener()
        loadInterstitialConfig()
    }

    override fun onAdLoaded(adMirrorForListener: Any?) {
        super.onAdLoaded(adMirrorForListener)
        interstitialConfig?.run {
            getWebViewConfig().run {
                // Looks for the MRAID WebView inside the loaded ad; skipped when the config is
                // null.
                ReflectionUtils.observeAdObject(
                    AdObjectType.PREBID_INTERSTITIAL_MRAID_WEBVIEW,
                    WebView::class.java,
                    adMirrorForListener,
                    md,
                    AdCallbacks.WebViewListener(verifier)
                )
            }
        }
    }

    private fun destroyCache() {
        cache.unregisterListener()
    }

    companion object {
        private fun onDialogDisplayed(
            loader: PrebidInterstitialLoader,
            dialog: AdInterstitialDialog?
        ) {
            dialog?.let {
                loader.eventBus.publish(
                    AdEvent2.ON_AD_DIALOG_DISPLAYED,
                    it
                )
            }
        }
    }

    /**
     * This is a hard cast to a non-null type, so a result of another type, or null, throws instead
     * of leaving interstitialConfig unset.
     */
    private fun loadInterstitialConfig() {
        interstitialConfig = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.PREBID, AdFormat.INTERSTITIAL) as BidderInterstitialConfig
    }
}
