/*
 * Wraps an AppLovin interstitial for the holder framework, building its verified ad through
 * InterstitialCreator. As the ad object it supplies whatever instance fits the mediator that
 * served the ad. Google-family mediators get either a reflection-built object from the AppLovin
 * mediation adapter or the AppLovinSdk singleton. IRONSOURCE and LEVELPLAY get a zone listener
 * read by reflection and cached in sharedParams, and any other mediator gets adView as it is. The
 * md values come from the AppLovinSettings registered for AppLovin interstitials, with fixed
 * defaults when absent.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.sdk.AppLovinSdk
import com.google.ads.mediation.applovin.AppLovinMediationAdapter

class AppLovinInterstitialAdapter2(
    private val adNetworkParams: AdNetworkParams,
) : BaseAdHolder() {


    override fun createAdAdapter(): VerifiedAd {
        return InterstitialCreator().createAdapter(
            getAdNetworkParams(),
        )
    }

    override fun getAdObject(): Any? {
        val adapterNetwork = getAdNetworkParams().mediatorExtraData.mediatorSdk
        
        return when (adapterNetwork) {
            AdSdk.ADMOB -> getGoogleMediationObject()
            AdSdk.GRAVITE -> getGoogleMediationObject()
            AdSdk.ADMOST -> getGoogleMediationObject()
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> findZoneListener()
            else -> getAdNetworkParams().adView
        }
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    private fun getGoogleMediationObject(): Any? {
        return when {
            // The placementId check decides the path. A Google mediation placement needs the
            // AppLovinMediationAdapter class to be present, or the result is null. Otherwise the
            // SDK singleton is returned only when its class exists and a context is available.
            getAdNetworkParams().placementId.contains("AppLovinMediationAdapter") -> {
                if (ClassUtils.isClassAvailable("com.google.ads.mediation.applovin.AppLovinMediationAdapter")) {
                    ReflectionUtils.createAdObject(
                        AdObjectType.APPLOVIN_INTERSTITIAL_OBJECT_FROM_GOOGLE_MEDIATION,
                        AppLovinMediationAdapter::class.java,
                        getAdNetworkParams().adView,
                        getAppLovinSettings()?.networkDetails?.md ?: 7
                    )
                } else {
                    null
                }
            }

            ClassUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk") && MibeFen.getContext() != null -> {
                AppLovinSdk.getInstance(
                    MibeFen.getContext()
                )
            }
            else -> null
        }
    }

    private fun findZoneListener(): Any? {
        // if we have a shared one, return it
        if (!sharedParams.isNullOrEmpty()) {
            // A cached listener is reused only when sharedParams holds one for this exact zoneId.
            sharedParams?.get(getAdNetworkParams().mediatorExtraData.zoneId)?.let {
                return it
            }
        }
        // if not, start processing to find the listener instance mapped to the current zoneId
        getAdNetworkParams().adView?.apply {
            val adapterWrapper = ReflectionUtils.wrapAdapter(
                this,
                "AppLovin",
                getAppLovinSettings()?.zoneNetworkDetails?.md ?: 10
            )
            adapterWrapper?.let {
                ReflectionUtils2.readField(
                    it.adapter, "mZoneIdToAppLovinInterstitialListener", Map::class.java
                )
            }?.let {
                // The listener kept is the map's first value, whatever its key, and it replaces
                // sharedParams with a one-entry map. With a null zoneId nothing is cached and
                // adView is returned, as it also is for an empty map.
                var foundListener: Any? = null

                // share the first listener under the current zoneId
                it.values.firstOrNull()?.let { listener ->
                    getAdNetworkParams().mediatorExtraData.zoneId?.let { id ->
                        sharedParams = mapOf(id to listener)
                        foundListener = listener
                    }

                    if (foundListener != null) {
                        return foundListener
                    }
                }
                return getAdNetworkParams().adView
            }
        }
        // A null adView, a failed wrap or an unreadable field all end here with null.
        return null
    }

    private fun getAppLovinSettings(): AppLovinSettings? {
        return AdapterManager.defaultInstance().getAdapter(
            AdSdk.APPLOVIN,
            AdFormat.INTERSTITIAL
        ) as? AppLovinSettings
    }
}
