/*
 * Captures the first native ad entry from AppLovin ad JSON, once per clearState cycle. setAdRef
 * acts only while no data is held and the AppLovin SDK class is present. It picks the object to
 * read and builds JSON with the prebid config. When the zone key matches expectedMatch, ignoring
 * case, it stores the first "ads" element, that element's ad_id and the event_id. clear does
 * nothing; only clearState empties the state so that a later setAdRef can capture again.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.sdk.AppLovinSdk
import java.lang.ref.WeakReference
import org.json.JSONObject
import p.haeg.adapters.ClassUtils.isAvailable
import p.haeg.adapters.SdkLogger.logException

class AppLovinNativeAdapter(
    private val config: AdNetworkConfig7?,
    private val mediationSdk: AdSdk,
    private val adFormat: AdFormat,
    private val expectedMatch: String?
) : AdHolder<Any> {

    private var adId : String? = null
    private var eventId : String? = null

    private var data: JSONObject? = null

    override fun getData(): JSONObject? = data

    override fun getAdInfo(): HeaderBiddingProperties? = super.getAdInfo()

    override fun setAdRef(adView: WeakReference<Any>) {
        if (data == null && isAvailable("com.applovin.sdk.AppLovinSdk")) {
            var sdk = adView.get()


            // When the ref is an AppLovinSdk, an inner AppLovinSdk found by reflection replaces
            // it, if one is found.
            if (adView.get() is AppLovinSdk) {
                ReflectionUtils.findObject(
                    AdObjectType.APPLOVIN_NATIVE_OBJECT,
                    AppLovinSdk::class.java,
                    adView.get(),
                    9
                )?.let { sdk = it }
            }

            val json = config?.let {
                AdJsonBuilder.build(
                    AdObjectType.APPLOVIN_NATIVE_AD_JSON,
                    sdk,
                    config.prebidConfig?.adDataConfig?.me,
                    config.prebidConfig?.adDataConfig?.keys,
                    config.prebidConfig?.adDataConfig?.getActualMd(mediationSdk, adFormat)
                )
            }
            try {
                json?.let {
                    // If expectedMatch is null, only a null zone key matches.
                    if (MaxAdHelper.getZoneKey(json).equals(expectedMatch, true)) {
                        // A missing "ads" array throws here, before event_id is read, and the
                        // exception is only logged.
                        val ads =json.getJSONArray("ads")
                        eventId = json.optString("event_id")
                        if (ads.length() > 0) {
                            ads.getJSONObject(0)
                                .also {
                                    adId = it.optString("ad_id")
                                    data = it
                                }
                        }
                    }
                }
            } catch (e: Exception) {
                logException(e)
            }
        }
    }

    fun clearState() {
        data = null
        adId = null
        eventId = null
    }

    override fun clear() {
        // no-op
    }

    fun getAdId(): String? {
        return adId
    }

    fun getEventId(): String? {
        return eventId
    }

}
