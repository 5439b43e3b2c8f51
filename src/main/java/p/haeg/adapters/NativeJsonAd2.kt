/*
 * Turns ad markup, passed as a String ad reference, into a JSON description. The JSON is searched
 * for a crid, which becomes the SDK name, and for an object holding an "adm" string. That string
 * is parsed, removed from its holder and stored under ah_meta_data. checkVideo marks the creative
 * VIDEO when the inner JSON has a video with a non-blank vasttag.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class NativeJsonAd2 : BaseAdAdapter3<Any>() {
    private var markup: String? = null
    private var data: JSONObject? = null
    private var type = AdCreativeType.UNKNOWN
    private var crid = ""

    override fun setAdRef(adView: WeakReference<Any>) {
        adView.get()?.let {
            (it as? String)?.let { markup ->
                runCatchingSafe {
                    // Markup starting with "{" is parsed as JSON directly. Anything else goes
                    // through ClassUtils.decompress first, and a null result leaves data unset.
                    if (markup.startsWith("{")) {
                        data = JSONObject(markup)
                    } else {
                        ClassUtils.decompress(markup)?.let { loaded -> data = JSONObject(loaded) }
                    }
                    // The found value is cast to String, and a missing crid gives an empty string.
                    crid = data?.let { json -> findValueByKey(json, "crid") as String? } ?: ""
                    val adm = findObjectWithKey(data, "adm")
                    val admObject = adm?.optString("adm")?.let { adm -> JSONObject(adm) }
                    // The raw adm string is dropped, so only its parsed copy remains under
                    // ah_meta_data.
                    adm?.remove("adm")
                    data?.put("ah_meta_data", admObject)
                    checkVideo(admObject)
                }
            }
        }
    }

    /**
     * Leaves type unchanged when there is no video or its vasttag is blank.
     */
    fun checkVideo(adJson: JSONObject?) {
        adJson?.let { admJson ->
            val video = findValueByKey(admJson, "video") as JSONObject?
            video?.let {
                val vastTag = it.optString("vasttag")
                if (vastTag.isNotBlank()) {
                    type = AdCreativeType.VIDEO
                }
            }
        }
    }

    override fun load() {}

    override fun getDataType() = AdDataType.JSON

    override fun getData() = data

    override fun getFormat() = type

    override fun getSdkName() = crid

    override fun getAdFormatInfo() = AdType.NATIVE_AD

    override fun clear() {
        markup = null
        data = null
    }
}
