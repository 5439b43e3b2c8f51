/*
 * Mutes ads through three helpers in turn, only when the ad SDK is enabled.
 */
package p.haeg.adapters

object SdkCacheCleaner {

    fun clearAll() {
        if (!AdSdkConfigChecks.isAdSdkEnabled())
            return
        MobileAdsInitializer.muteAds()
        AppLovinMuter.muteAppLovin()
        InneractiveVideoMuter.muteVideo()
    }
}
