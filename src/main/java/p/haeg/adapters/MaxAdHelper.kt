/*
 * Helpers that read data out of AppLovin MAX ad objects: the winning network's adapter name, bid
 * credentials, revenue fields and the bid response. Many of them reach MAX internal classes
 * through reflection, and most failures become null, false or a fallback value. injectEnumConstant
 * relies on loadEnumState, which caches an enum constant and a field name taken from the remote
 * config section "mm", keyed by the MAX adapter version. getBidResponse, getBidResponseForFormat
 * and isNativeAd all go through fetchResponseParams and then a safe cast.
 */
package p.haeg.adapters

import android.os.Bundle
import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.ads.MaxAdView
import p.haeg.adapters.ReflectionUtils.invokeMethod
import org.json.JSONObject
import java.util.Locale

internal object MaxAdHelper {

    fun getNetworkAdapterName(ad: MaxAd): String {
        val fallbackAdapter = AdSdk.APPLOVIN.getName()
        // The chosen waterfall entry is the first one whose network name matches the ad's or that
        // reports AD_LOADED, so an earlier loaded entry wins over a later name match.
        val adapter = ad.waterfall?.networkResponses
            ?.firstOrNull { it.mediatedNetwork.name == ad.networkName || it.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED }
            ?.let {
                it.mediatedNetwork.adapterClassName.let { name ->
                    when {
                        // When the adapter class name is blank, the "adapter_class" credential is
                        // used, and the APPLOVIN name if that credential is missing.
                        name.isBlank() -> {
                            if (it.credentials != null) {
                                val adapterClazz = it.credentials.getString("adapter_class")
                                adapterClazz ?: fallbackAdapter
                            } else {
                                fallbackAdapter
                            }
                        }
                        else -> name
                    }
                }
            }

        // With no waterfall or no matching entry, the ad's network name is used, then the APPLOVIN
        // name.
        return adapter ?: ad.networkName ?: fallbackAdapter
    }

    /**
     * Reads two private fields by reflection, the view's MaxAdViewImpl and then its adListener. It
     * returns null for input that is not a MaxAdView, for a missing impl, or on any exception.
     */
    internal fun getAdViewListener(adView: Any): Any? {
        return try {
            if (adView is MaxAdView) {
                val implField = ReflectionUtils2.findField(adView::class.java, "MaxAdViewImpl")
                val impl = ReflectionUtils2.getFieldValue(adView, implField) as MaxAdViewImpl?
                if (impl != null) {
                    val adListenerField = ReflectionUtils2.findField(impl::class.java, "adListener")
                    ReflectionUtils2.getFieldValue(impl, adListenerField)
                } else null
            } else null
        } catch (ignored: Exception) {
            null
        }
    }

    /**
     * Uses the same entry match as getNetworkAdapterName and returns that entry's credentials
     * bundle, or null when there is none or an error occurs.
     */
    fun getBidCredentials(ad: MaxAd): Bundle? = try {
        ad.waterfall?.networkResponses?.firstOrNull { it.mediatedNetwork.name == ad.networkName || it.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED }?.credentials
    } catch (ignored: Exception) {
        null
    }

    /**
     * Without a zone_id the key is built from ad_size and ad_type in lower case: "BANNER" and
     * "REGULAR" give "banner_regular". Missing fields leave empty parts, so with both missing the
     * key is "_".
     */
    fun getZoneKey(jsonAd: JSONObject): String {
        val zoneID = jsonAd.optString("zone_id")
        return if (TextUtils.isEmpty(zoneID)) {
            "${jsonAd.optString("ad_size", "").lowercase(Locale.US)}_${
                jsonAd.optString("ad_type", "").lowercase(Locale.US)
            }"
        } else {
            zoneID
        }
    }

    /**
     * Returns null for a null ad. Otherwise it copies the revenue, precision, network, placement,
     * DSP and creative fields into a flat JSON object.
     */
    fun buildRevenueJson(ad: MaxAd?): JSONObject? {
        return ad?.let {
            val jsonObject = JSONObject()
            jsonObject.put("revenue", ad.revenue)
            jsonObject.put("precision", ad.revenuePrecision)
            jsonObject.put("networkName", ad.networkName)
            jsonObject.put("networkPlacement", ad.networkPlacement)
            jsonObject.put("dspName", ad.dspName)
            jsonObject.put("dspId", ad.dspId)
            jsonObject.put("creativeId", ad.creativeId)
            jsonObject
        }
    }

    // Enum constant and field name read from the remote config for the current MAX adapter version
    private var enumConstant: Any? = null
    /**
     * The name of the field in MaxFullscreenAdImpl to overwrite; it stays empty until an "es"
     * entry is found.
     */
    private var enumStateProperty: String = ""
    private fun loadEnumState() {
        // The lookup runs only while no constant is cached, so a missing "es" entry or a failed
        // class lookup is tried again on every call.
        if (enumConstant == null) {
            val version = AdapterManager.defaultInstance().getAdapterVersion(AdSdk.MAX)
            val mm = SdkConfigHolder.sdkReader.getJsonObjectOrEmpty("mm")
            val esJsonObject = mm
                .optJSONObject("v")
                ?.optJSONObject(version)
                ?.optJSONObject("es")
            esJsonObject?.also {
                enumStateProperty = it.optString("p", "")
                try {
                    // The "c" value names a nested class of MaxFullscreenAdImpl, and its first
                    // enum constant is cached. Any failure here is logged and leaves the cache
                    // empty.
                    val className = "com.applovin.impl.mediation.ads.MaxFullscreenAdImpl$${(it.optString("c", ""))}"
                    enumConstant = Class.forName(className).enumConstants[0]
                } catch (e: Exception) {
                    SdkLogger.logException(e)
                }
            }
        }
    }

    fun injectEnumConstant(impl: Any?, enumConstantObject: Int) {
        // Does nothing unless the MAX fullscreen implementation class is present and a constant
        // has been loaded.
        if (ClassUtils.isClassAvailable("com.applovin.impl.mediation.ads.MaxFullscreenAdImpl")) {
            MaxAdHelper.loadEnumState()
            enumConstant?.let { constant ->
                try {
                    // The MaxFullscreenAdImpl is obtained through invokeMethod from impl and
                    // enumConstantObject. If one is found, the configured field is made accessible
                    // and set to the cached constant, and any reflection error is logged.
                    val fullscreenAdImpl = invokeMethod<MaxFullscreenAdImpl>(
                        MaxFullscreenAdImpl::class.java, impl, enumConstantObject
                    )
                    if (fullscreenAdImpl != null) {
                        fullscreenAdImpl::class.java.getDeclaredField(enumStateProperty).apply {
                            isAccessible = true
                            set(fullscreenAdImpl, constant)
                        }
                    }
                } catch (e: Exception) {
                    SdkLogger.logException(e)
                }
            }
        }
    }

    /**
     * Strips the dots and compares the result as an integer: "11.5.0" becomes 1150 and passes,
     * while "11.0.0" becomes 1100 and fails. A null version, or one that cannot be parsed
     * (logged), counts as supported.
     */
    fun isVersionSupported(version: String?): Boolean {
        return try {
            version?.replace(".", "")?.toInt()?.let {
                it >= 1105
            } ?: true
        } catch (e: Exception) {
            SdkLogger.logException(e)
            true
        }
    }

    internal fun getBidResponse(responseParameters: Any?): String? = runCatchingSafe {
        fetchResponseParams(responseParameters).toAdapterResponseParams()?.bidResponse
    }

    internal fun getBidResponseForFormat(responseParameters: Any?, adFormat: AdFormat): String? = runCatchingSafe {
        val config = AdapterManager.defaultInstance().getAdapter(AdSdk.APPLOVIN, adFormat) as AppLovinSettings
        // Unlike getBidResponse, this passes the format's AppLovinSettings networkDetails.md as
        // the lookup type in place of the default 3.
        fetchResponseParams(responseParameters, config.networkDetails.md).toAdapterResponseParams()?.bidResponse
    }

    internal fun isNativeAd(responseParameters: Any?): Boolean = runCatchingSafe {
        // Reads the "is_native" server parameter, and a missing result counts as false.
        fetchResponseParams(responseParameters).toAdapterResponseParams()?.serverParameters?.getBoolean("is_native") == true
    } ?: false

    /**
     * Returns null for null data or when the MaxAdapterResponseParameters class is absent.
     * Otherwise it passes the search within data to ReflectionUtils.findInstance with the given
     * type.
     */
    private fun fetchResponseParams(data: Any?, type: Int = 3): Any? {
        if (data == null)
            return null
        if (!ClassUtils.isClassAvailable("com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters"))
            return null
        return ReflectionUtils.findInstance<MaxAdapterResponseParameters>(
            AdObjectType.APPLOVIN_ADAPTER_RESPONSE_PARAMS, MaxAdapterResponseParameters::class.java, data, type
        )
    }

    /**
     * Because this is a safe cast, any result that is not a MaxAdapterResponseParameters becomes
     * null.
     */
    private fun Any?.toAdapterResponseParams(): MaxAdapterResponseParameters? =
        this as? MaxAdapterResponseParameters

}
