/*
 * Pulls inspection data out of a Bigo NativeAd. setAdRef stores the weak reference, records
 * creative type and id, builds a JSON with title and description, then calls populateAdData.
 * populateAdData tries to fetch VAST markup with the configured key. With markup, it scans the XML
 * for MediaFile and ClickThrough; without it, it reads image and landing URLs by reflection, using
 * field counts from the native config. load() drops the reference and data, while clear() only
 * reloads the config.
 */
package p.haeg.adapters

import android.util.Xml
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import sg.bigo.ads.api.NativeAd
import java.io.StringReader
import java.lang.ref.WeakReference
import p.haeg.adapters.SdkLogger.logException

class BigoNativeAdWrapper : BaseAdAdapter3<Any>() {

    private var adViewRef: WeakReference<Any>? = null

    /**
     * Set in init and clear(). The cast requires getAdapter to return a NativeAdConfig3, otherwise
     * it throws.
     */
    var bigoAdConfig: NativeAdConfig3? = null
    /**
     * Stays UNKNOWN until populateAdData runs. getAdFormatInfo maps only VAST to NATIVE_VAST;
     * UNKNOWN and JSON both give NATIVE_AD.
     */
    private var dataType = AdDataType.UNKNOWN
    override fun getDataType(): AdDataType = dataType
    var creativeId: String? = null
    var creativeType: AdCreativeType = AdCreativeType.UNKNOWN
    var adData: JSONObject? = null

    init {
        loadConfig()
    }

    override fun setAdRef(adView: WeakReference<Any>) {
        adViewRef = adView
        // A reference that is not a NativeAd is still stored, but the creative fields and adData
        // keep their old values.
        val bigoNative = (adView.get() as? NativeAd) ?: return
        updateCreativeType(bigoNative)
        creativeId = bigoNative.creativeId
        // adData must be set before populateAdData, which only writes through adData?.apply.
        adData = JSONObject().apply {
            put("title", bigoNative.title)
            put("description", bigoNative.description)
        }
        populateAdData(bigoNative)
    }

    /**
     * Leaves adData, creativeId and the reference in place; only the config is refreshed.
     */
    override fun clear() {
        loadConfig()
    }

    override fun getData(): JSONObject? {
        return adData
    }

    override fun getFormat(): AdCreativeType {
        return creativeType
    }

    /**
     * Returns the creative id, or an empty string when it is unknown.
     */
    override fun getSdkName(): String {
        return creativeId ?: ""
    }

    override fun getAdFormatInfo(): AdType {
        return when (dataType)  {
            AdDataType.VAST -> AdType.NATIVE_VAST
            else -> AdType.NATIVE_AD
        }
    }

    /**
     * Keeps creativeId, creativeType and dataType, so getters still report the last ad's values
     * after this.
     */
    override fun load() {
        adViewRef?.clear()
        adViewRef = null
        adData = null
    }

    private fun loadConfig() {
        val config = AdapterManager.defaultInstance().getAdapter(AdSdk.BIGO_ADS, AdFormat.NATIVE)
        bigoAdConfig = config as NativeAdConfig3
    }

    private fun updateCreativeType(bigoNative: NativeAd) {
         try {
                // If reading the creative type throws, creativeType keeps its previous value.
                creativeType = if (bigoNative.creativeType == NativeAd.CreativeType.VIDEO) {
                    AdCreativeType.VIDEO
                } else {
                    AdCreativeType.NORMAL
                }
        } catch (ex : Exception) {
            logException(ex)
        }
    }

    private fun populateAdData(bigoNative: NativeAd) {
        adData?.apply {
            val bigoNativeAdMarkup =
                AdMarkupFetcher.fetch(
                    null,
                    bigoNative,
                    bigoAdConfig?.vastData?.key,
                    bigoAdConfig?.vastData?.md
                )
            val markupString = bigoNativeAdMarkup?.value
            // Blank markup counts as none, so the JSON path is taken.
            val hasMarkup = !markupString.isNullOrBlank()
            dataType = when {
                hasMarkup -> {
                    AdDataType.VAST
                }
                else -> {
                    AdDataType.JSON
                }
            }
            when (dataType) {
                AdDataType.JSON -> {
                    val imageUrl = findImageUrl(bigoNative)
                    imageUrl?.let {
                        put("image_url", it)
                    }
                    val landingUrl = findLandingUrl(bigoNative)
                    landingUrl?.let {
                        put("landing_url", it)
                    }
                }
                AdDataType.VAST -> {
                   val startTime = System.currentTimeMillis()

                    // Collects the MediaFile and ClickThrough values from the VAST markup
                    try {
                    val parser = Xml.newPullParser()
                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                    // Malformed markup throws XmlPullParserException, which is caught and logged
                    // below.
                    parser.setInput(StringReader(markupString!!))
                    var eventType = parser.eventType
                    var mediaFile: String? = null
                    var clickThrough: String? = null
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            val name = parser.name
                            if (name == "MediaFile") {
                                // Moves to the tag's text event. If several MediaFile or
                                // ClickThrough tags exist, the last one read wins.
                                parser.next()
                                mediaFile = parser.text?.trim()
                            } else if (name == "ClickThrough") {
                                parser.next()
                                clickThrough = parser.text?.trim()
                            }
                        }
                        eventType = parser.next()
                    }

                    // A null value leaves no key, since org.json drops keys set to null.
                    put("video_link", mediaFile)
                    put("landing_url", clickThrough)
                    } catch (ex: Exception) {
                        logException(ex)
                    }

                    val endTime = System.currentTimeMillis()
                    // Elapsed parse time goes to standard output.
                    println("Bigo time took: " + (endTime-startTime) + "ms")
                }
                else -> {

                }
            }
        }
    }

    // Picks the first object array whose element class has the configured number of fields
    private fun findImageUrl(bigoNative: NativeAd): String? {
        // With no data config, md defaults to 2 and no array can match, because the ml comparison
        // is never true, so the result is null. Only non-empty, non-String arrays qualify, and
        // only their first element is searched for URLs.
        ReflectionUtils.getObjectsOrEmpty(
            Array<Any>::class.java,
            bigoNative,
            bigoAdConfig?.data?.md ?: 2)
            .find { nativeAdData ->
                nativeAdData.isNotEmpty() && !nativeAdData.isArrayOf<String>() &&
                    bigoAdConfig?.data
                        ?.let {
                            nativeAdData[0].javaClass.declaredFields.size == it.ml
                        } == true
            }
            ?.get(0)
            ?.let {
                MediationHelper.getUrlsOrEmpty(it, 0).firstOrNull()
            }?.let {
                return it
            }

        return null
    }

    private fun findLandingUrl(bigoAd: NativeAd) : String? {
        // Tries the description first, then the call-to-action text, then the landing-page object
        // fetched by description.
        return findLandingUrlFromCallToAction(bigoAd, bigoAd.description)
            ?: findLandingUrlFromCallToAction(bigoAd, bigoAd.callToAction)
            ?: findDescriptionUrl(bigoAd)
    }

    private fun findDescriptionUrl(bigoNative: NativeAd): String? {
        return getLandingUrlFromObject(
            AdMarkupFetcher.fetch(
                AdObjectType.BIGO_NATIVE_LANDING_PAGE_OBJ,
                bigoNative,
                bigoNative.description,
                bigoAdConfig?.landingPageData?.md ?: 1,
            )?.owner
        )
    }

    /**
     * Looks up a LinkedHashMap inside data under the given key, without caching.
     */
    private fun getCachedObject(key: Int?, data: Any?) : Any? {
        return ReflectionUtils.findObject(
            AdObjectType.UNCACHEABLE,
            LinkedHashMap::class.java,
            data,
            key
        )
    }


    private fun findLandingUrlFromCallToAction(bigoNative: NativeAd, text: String): String? {
        // The branch is picked by text equality, so when the description equals the call-to-action
        // text, landingPageByCallToAction is used for both calls. Missing details fall back to
        // alternativeLandingPage, then to a default RefGenericConfigAdNetworksDetails.
        val details : RefGenericConfigAdNetworksDetails = when {
            text == bigoNative.callToAction -> bigoAdConfig?.landingPageByCallToAction
            text == bigoNative.description -> bigoAdConfig?.landingPageByDescription
            text == bigoNative.title -> null
            else -> null
        } ?: bigoAdConfig?.alternativeLandingPage ?: RefGenericConfigAdNetworksDetails()
        return AdMarkupFetcher.fetch(
            null,
            bigoNative,
            text,
            details.md,
        )?.owner?.let {
            getLandingUrlFromObject(
                getCachedObject(details.jsonMD, it)
                    ?: getCachedObject(bigoAdConfig?.alternativeLandingPage?.jsonMD ?: 4, it)
            )
        }
    }

    private fun getLandingUrlFromObject(map: Any?): String? {
        if (map != null) {
            return MediationHelper.getUrlsOrEmpty(map, 0).firstOrNull()
        }
        return null
    }
}
