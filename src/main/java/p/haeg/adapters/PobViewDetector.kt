package p.haeg.adapters

import com.pubmatic.sdk.common.view.POBWebView
import com.pubmatic.sdk.openwrap.banner.POBBannerView

/**
 * Tells an OpenWrap ad that PubMatic renders itself from one that GAM renders. A POB-rendered ad
 * holds a POBWebView, found the way PubmaticBannerAdapter finds it; any other ad holds the GAM ad
 * that the callers' else branches look up instead.
 */
object PobViewDetector {
    fun isPobView(ad: Any?): Boolean =
        ad != null && ReflectionUtils.findFieldValue(POBWebView::class.java, ad, 1) != null

    fun isPobBannerViewOrChild(adObject: Any?): Boolean = adObject is POBBannerView
}
