/*
 * Supplies the myTarget interstitial ad object and its adapter to the shared holder. Under the
 * listed mediators, the myTarget BaseAd is pulled out of the mediator's ad view by reflection.
 * Otherwise the ad view itself is used.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

class MyTargetInterstitialAdapter (private val params: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams(): AdNetworkParams {
        return params
    }

    override fun getAdObject(): Any? {
        // For MAX, ADMOB, GAM, ADMOST or GRAVITE the result is null when the myTarget SDK class is
        // missing.
        return when (getAdNetworkParams().mediatorExtraData.mediatorSdk) {
            AdSdk.MAX,
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> createMyTargetAd()
            else -> getAdNetworkParams().adView
        }
    }

    override fun createAdAdapter(): VerifiedAd {
        return MyTargetInterstitialFactory()
            .createAdapter(getAdNetworkParams())
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    fun createMyTargetAd(): Any? {
        // Checked first so that BaseAd::class.java is never touched without the myTarget SDK on
        // the classpath, which would throw NoClassDefFoundError.
        if (ClassUtils.isClassAvailable("com.my.target.common.BaseAd")) {
            val config = AdapterManager.defaultInstance().getAdapter(AdSdk.MYTARGET, AdFormat.INTERSTITIAL) as AdContext
            return ReflectionUtils.extractObject(
                objectType = AdObjectType.MYTARGET_INTERSTITIAL_OBJECT,
                returnType = BaseAd::class.java,
                key = getAdNetworkParams().adView,
                methodsToInvoke = config.config.md
            )
        }

        return null
    }
}
