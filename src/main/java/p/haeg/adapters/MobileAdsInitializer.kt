package p.haeg.adapters

import com.google.android.gms.ads.MobileAds
import java.util.concurrent.atomic.AtomicBoolean

object MobileAdsInitializer {
    private val initialized = AtomicBoolean(false)

    // Mutes the Google Mobile Ads SDK once, if it is present; the error for a not yet initialized SDK is not logged
    fun muteAds() {
        try {
            if (!initialized.get() && ClassUtils.isClassPresent("com.google.android.gms.ads.MobileAds")) {
                MobileAds.setAppVolume(0.0f)
                MobileAds.setAppMuted(true)
                // Set only after both calls succeed, so a throw, such as for an uninitialized SDK,
                // leaves it false and a later call retries.
                initialized.set(true)
            }
        } catch (e: Exception) {
            if (!(e.message?.contains("MobileAds.initialize() must be called prior to setting the app volume") == true)) {
                SdkLogger.logException(e)
            }
        }
    }
}
