/*
 * Supplies the ad object for an AppLovin rewarded ad, choosing the path by the mediator SDK. For
 * ironSource or LevelPlay it walks reflectively from the bridge's adapter, through a zone-keyed
 * smash listener map, to an AppLovin rewarded listener. For AdMob, GAM, AdMost and Gravite it
 * looks for an AppLovinMediationAdapter instance or the AppLovin SDK singleton. For any other
 * mediator it returns the ad view. Each step falls back to null when a class, field or map entry
 * is absent.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.sdk.AppLovinSdk
import com.google.ads.mediation.applovin.AppLovinMediationAdapter
import com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter

internal class AppLovinRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdHolder() {

    private val adNetworkParams = adNetworkParams

    override fun getAdNetworkParams() = adNetworkParams

    // Reads the AppLovin map field of the given object and returns the entry for the mediator's zone id
    private fun readAdapterField(adapter: Any?, fieldName: String): Any? {
        if (adapter != null) {
            val field = ReflectionUtils.findByName(adapter, "AppLovin", 0)
            val mapByMediatorSdk = if (field != null) {
                ReflectionUtils2.getFieldValue(field.value, fieldName, Map::class.java)
            } else {
                null
            }
            if (mapByMediatorSdk != null) {
                // The map is keyed by the mediator's zone id, so an unknown zone id gives null,
                // just as a missing field or map does.
                return mapByMediatorSdk[adNetworkParams.mediatorExtraData.zoneId]
            }
        }
        return null
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    override fun createAdAdapter(): VerifiedAd {
        return AppLovinRewardedAdWrapper(adNetworkParams)
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> getIronSourceListener()
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> getAppLovinMediationObject()
            else -> adNetworkParams.adView
        }
    }

    private fun getAppLovinMediationObject(): Any? {
        // The mediation adapter is searched only when the placement id names it and its class is
        // on the classpath. Otherwise the AppLovin SDK instance is returned if that class and a
        // context are both present.
        return if (adNetworkParams.placementId.contains("AppLovinMediationAdapter") && ClassUtils.isClassAvailable("com.google.ads.mediation.applovin.AppLovinMediationAdapter")) {
            // The third argument is the md value from the interstitial handler's network details,
            // or 7 when no AppLovinSettings handler or details exist.
            ReflectionUtils.findInstance(AppLovinMediationAdapter::class.java, adNetworkParams.adView, findInterstitialHandler()?.getNetworkDetails()?.md ?: 7)
        } else if (ClassUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk") && MibeFen.getContext() != null) {
            AppLovinSdk.getInstance(MibeFen.getContext())
        } else null
    }

    private fun getIronSourceListener(): Any? {
        if (ClassUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter")) {
            val bridge = LevelPlayBridge
            // First hop: the bridge adapter's map from zone id to rewarded video smash listener.
            // The entry is held behind a weak reference, which is unwrapped next.
            val smashListener = readAdapterField(bridge.getOrCreateAdapter(), "mZoneIdToRewardedVideoSmashListener")
            if (smashListener != null) {
                val target = bridge.getWeakReferenceTarget(smashListener)
                val adapter = ReflectionUtils.findInstance(BaseAdAdapter::class.java, target, 0)
                if (adapter != null) {
                    // Second hop: the BaseAdAdapter found inside that listener has its own
                    // zone-keyed map of AppLovin rewarded video listeners, and its entry is the
                    // result.
                    return readAdapterField(adapter, "mZoneIdToAppLovinRewardedVideoListener")
                }
            }
        }
        return null
    }

    /**
     * Returns the registered APPLOVIN interstitial handler only when it is an AppLovinSettings,
     * and null otherwise; it is read only for the md value above.
     */
    private fun findInterstitialHandler(): AppLovinSettings? {
        var foundAdapter: AppLovinSettings? = null
        val handler =
            AdapterManager.defaultInstance().getAdapter(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL)
        if (handler is AppLovinSettings) {
            foundAdapter = handler
        }
        return foundAdapter
    }
}
