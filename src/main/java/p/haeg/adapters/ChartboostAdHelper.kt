/*
 * Gets a Chartboost full-screen Ad through reflection, but only when the Chartboost Ad class is
 * present; otherwise it returns null.
 */
package p.haeg.adapters

import com.chartboost.sdk.ads.Ad

internal object ChartboostAdHelper {
    fun loadAd(internal: Any?, fullScreenLoad: Int?): Any? {
        if (ClassAvailability.isClassAvailable("com.chartboost.sdk.ads.Ad")) {
            return ReflectionUtils.extract<Ad>(AdObjectType.CHARTBOOST_FULL_SCREEN_AD, Ad::class.java, internal, fullScreenLoad ?: 0)
        }
        return null
    }
}
