/*
 * Builds a compact JSON summary of a Yandex interstitial from its markup. setAdRef fetches the
 * markup once per load through config keys. parseAdJson then walks to one banner, takes its id as
 * crid, and copies title, description, image and landing page into json under config-named keys.
 * load resets json to null so the next setAdRef parses again, while clear keeps everything.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.yandex.mobile.ads.interstitial.InterstitialAd
import org.json.JSONObject
import java.lang.ref.WeakReference

class YandexInterstitialAdapter2(private val adSource: InterstitialAdditionalData?) : BaseAdAdapter3<Any>() {

    private var json: JSONObject? = null
    private var crid = ""

    override fun getFormat(): AdCreativeType = AdCreativeType.NORMAL

    override fun setAdRef(adView: WeakReference<Any>) {
        // json also serves as the parsed flag: a non-null value skips the fetch.
        if (json == null && ClassUtils.isClassAvailable("com.yandex.mobile.ads.interstitial.InterstitialAd")) {
            val ad = adView.get() as? InterstitialAd
            val details = adSource?.data
            ad?.let {
                details?.let {
                    val rawJson = AdMarkupFetcher.fetch(
                        AdObjectType.YANDEX_INTERSTITIAL_DATA,
                        ad,
                        details.getKey(),
                        details.getMd(),
                    )
                    rawJson?.value?.let { markup ->
                        parseAdJson(markup, details)
                    }
                }
            }
        }
    }

    private fun parseAdJson(markup: String, details: RefStringConfigAdNetworksDetails) {
        try {
            // Set first, so a failure partway leaves a partly filled object rather than null.
            json = JSONObject()
            val jsonArray = JSONObject(markup).optJSONObject(details.getReg())
                ?.optJSONArray(details.getKey())
            // Ml gives the banner's index within the array, converted to Int.
            val banner = jsonArray?.optJSONObject(details.getMl().toInt())

            crid = banner?.optString("id") ?: ""

            val image = adSource?.additionalData
            val imgKey = image?.getKey()
            val imgName = image?.getReg()

            // rawCidRawData holds two keys separated by ':'
            val imgParent =
                image?.getRawCidRawData()?.split(":")?.get(0) ?: ""
            // Takes the second key, e.g. "parent:network" gives imgParent "parent" and imgNetwork
            // "network"; a value without ':' throws here, and the catch logs it.
            val imgNetwork =
                image?.getRawCidRawData()?.split(":")?.get(1) ?: ""

            val textBlock = adSource?.internalData
            val textBlockKey = textBlock?.getKey()
            val textBlockName = textBlock?.getReg()

            // The text block splits the same way: the first part names the element field to match,
            // and the second names the field holding the value.
            val adTitle = textBlock?.getRawCidRawData()?.split(":")?.get(0) ?: ""
            val adDesc = textBlock?.getRawCidRawData()?.split(":")?.get(1) ?: ""

            // Without a text block the element array is skipped, and only the landing page is
            // written.
            if (textBlock != null) {
                banner?.optJSONArray(details.getRawCidRawData())?.let {
                    for (i in 0 until it.length()) {
                        val element = it.optJSONObject(i) ?: continue
                        // Each element's adTitle field decides its role: a match with textBlockKey
                        // stores the value under that key, textBlockName stores it as description,
                        // and imgParent reads the nested image value.
                        if (element.optString(adTitle) == textBlockKey) {
                            json?.put(textBlockKey, element.getString(adDesc))
                        } else if (element.optString(adTitle) == textBlockName) {
                            json?.put("description", element.getString(adDesc))
                        } else if (element.optString(adTitle) == imgParent) {
                            val temp = element.optJSONObject(adDesc)
                                ?.optJSONObject(imgNetwork)
                                ?.optString(imgKey)

                            // When temp is null, org.json's put removes the image key instead of
                            // storing a value.
                            json?.put("image", temp)
                        }
                    }
                }
            }

            // Written even when no element matched; a null landing value leaves the key out.
            json?.put("landing_page", banner?.optJSONObject(imgName)?.optString(imgKey))

        } catch (e: Exception) {
            SdkLogger.logException(e)
        }
    }

    override fun getSdkName(): String = crid
    override fun getData(): JSONObject? = json
    override fun getAdFormatInfo(): AdType = AdType.INTERSTITIAL_AD_JSON
    override fun load() {
        json = null
    }

    override fun clear() {

    }
}
