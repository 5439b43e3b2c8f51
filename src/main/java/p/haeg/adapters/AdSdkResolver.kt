/*
 * Maps an ad network name to an AdSdk by trying AdSdk.valueFrom first, and a small alias table
 * only when that gives NONE. It also lists two ironSource activity class names.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

object AdSdkResolver {

    fun getAdSdkByName(adNetworkName: String): AdSdk {
        val adSdk = AdSdk.valueFrom(adNetworkName)
        if (adSdk == AdSdk.NONE){
            return resolveSdkAlias(adNetworkName)
        }
        return adSdk
    }

    fun getCustomActivities(): MutableList<String> {
        return mutableListOf<String>().apply {
            add("com.ironsource.sdk.controller.ControllerActivity")
            add("com.ironsource.sdk.controller.OpenUrlActivity")
        }
    }

    /**
     * Matching is exact and case-sensitive, so "UnityAds" maps to NONE here.
     */
    fun resolveSdkAlias(adNetworkName: String): AdSdk {
        return when (adNetworkName) {
            "crosspromotion" -> {
                AdSdk.IRONSOURCE
            }

            "unityads" -> {
                AdSdk.UNITY
            }

            else -> {
                AdSdk.NONE
            }
        }
    }

}
