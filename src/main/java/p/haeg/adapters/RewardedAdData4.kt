/*
 * Extracts VAST markup from a Yandex RewardedAd, or failing that keeps the whole JSON response.
 * setAdRef fetches the raw response through AdMarkupFetcher using the config's data reference, and
 * parseResponse walks it with key names held in config. getData and getAdFormatInfo then report
 * whichever form dataType marks. load clears vastXml so the next setAdRef parses again.
 */
package p.haeg.adapters

import android.util.Base64

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.mibefen.sdk.engine.adformat.AdDataType
import com.yandex.mobile.ads.rewarded.RewardedAd

import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets

import org.json.JSONObject

class RewardedAdData4(
    val config: RewardedConfigAdapter?,
) : BaseAdAdapter3<Any>() {

    private var vastXml: String? = null
    private var jsonData: JSONObject? = null
    private var dataType: AdDataType = AdDataType.VAST
    private var adId = ""

    override fun setAdRef(adView: WeakReference<Any>) {
        // Runs only while no VAST is held and the Yandex class is present, and a missing config or
        // fetch result stops it silently.
        if (vastXml.isNullOrBlank() && ClassUtils.isClassAvailable("com.yandex.mobile.ads.rewarded.RewardedAd")) {
            (adView.get() as? RewardedAd)?.let { yrAd ->
                config?.data?.let { data ->
                    AdMarkupFetcher.fetch(AdObjectType.YANDEX_REWARDED_DATA, yrAd, data.key, data.md)
                        ?.value?.let {
                        parseResponse(it, data)
                    }
                }
            }
        }
    }

    private fun parseResponse(response: String, data: RefStringConfigAdNetworksDetails) {
        try {
            config?.internalData?.let { internalData ->
                val (clickKeyVal, clickToServer) = internalData.reg?.split(":") ?: listOf("", "")
                val (brKey, brVal) = internalData.rawCidRawData?.split(":") ?: listOf(
                    "",
                    ""
                )


                // The path goes to the object under data.reg, then the array under data.key, then
                // the element at index data.ml. That element's id becomes adId, and its
                // data.rawCidRawData array is scanned.
                val json = JSONObject(response)
                val jsonObject = json.optJSONObject(data.reg)
                val jsonArray = jsonObject?.optJSONArray(data.key)
                val jsonObjectData = jsonArray?.optJSONObject(data.ml.toInt())
                adId = jsonObjectData?.optString("id") ?: ""
                val arr = jsonObjectData?.optJSONArray(data.rawCidRawData)
                arr?.let {
                    for (i in 0 until it.length()) {
                        try {
                            val obj = it.optJSONObject(i)
                            // An entry is chosen when its brKey field equals clickKeyVal. Its
                            // Base64 payload under brVal, then clickToServer, then
                            // internalData.key is decoded as UTF-8 into vastXml.
                            if (obj != null && obj.optString(brKey) == clickKeyVal) {
                                val br =
                                    obj.optJSONObject(brVal)?.optJSONObject(clickToServer)
                                var vastBr = br?.optString(internalData.key)
                                if (vastBr.isNullOrBlank()) {
                                    vastBr = obj.optJSONObject(brVal)?.optJSONObject(clickToServer)
                                        ?.optString(internalData.key)
                                }
                                if (!vastBr.isNullOrBlank()) {
                                    vastXml = String(Base64.decode(vastBr, Base64.DEFAULT), StandardCharsets.UTF_8)
                                    dataType = AdDataType.VAST
                                    // continue skips the JSON fallback for this entry, and a later
                                    // matching entry can still replace vastXml.
                                    continue
                                }
                            }
                        } catch (e: Exception) {
                            SdkLogger.logException(e)
                        }
                        // No VAST markup found so far: fall back to the raw JSON response
                        if (vastXml == null) {
                            dataType = AdDataType.JSON
                            jsonData = JSONObject(response)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SdkLogger.logException(e)
        }
    }

    override fun clear() {
    }

    override fun getFormat(): AdCreativeType = AdCreativeType.VIDEO
    override fun getSdkName(): String {
        return adId
    }

    override fun getAdFormatInfo(): AdType? {
        return (when (isJsonType()) {
            true -> AdType.REWARDED_AD_JSON
            false -> AdType.REWARDED_AD_VAST

        })
    }

    /**
     * Returns jsonData only when the fallback ran, and otherwise vastXml, which may be null.
     */
    override fun getData(): Any? = if (dataType == AdDataType.JSON) jsonData else vastXml

    override fun load() {
        vastXml = null
    }

    private fun isJsonType(): Boolean {
        return dataType == AdDataType.JSON

    }
}
