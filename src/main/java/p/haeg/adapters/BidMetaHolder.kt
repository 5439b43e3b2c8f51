/*
 * Holds one parsed bid. parseBid pairs an adapter name, read from an encoded "hbMeta" value, with
 * a tag that a caller-supplied function takes from the inner JSON's "content" string, and release
 * clears the result.
 */
package p.haeg.adapters

import android.util.Base64
import org.json.JSONObject

class BidMetaHolder {
    val unityTypes = AdMarkupType.values().filter {
        it.value.contains("admob") && it.name.contains("REDIRECTION")
    }
    var bidResult: ScarBiddingRedirectData? = null

    fun parseBid(
        rawJson: JSONObject,
        innerJson: JSONObject,
        tagFinderFun: (JSONObject) -> String?
    ) {
        // When "content" is missing, optString yields an empty string, which JSONObject rejects
        // with a JSONException.
        bidResult = ScarBiddingRedirectData(
            readAdapterName(rawJson),
            tagFinderFun.invoke(JSONObject(innerJson.optString("content")))
        )
    }

    fun isSupportedType(unityContentType: AdMarkupType) = unityContentType in unityTypes

    fun readAdapterName(jsonObject: JSONObject) =
        runCatchingSafe(HbMetaReader(jsonObject))
            ?: ""

    /**
     * Decodes "hbMeta" from Base64 into UTF-8 JSON and returns dspid only when isHB is true and
     * dspid is not blank. Otherwise it returns an empty string, or null if the key is absent.
     */
    private class HbMetaReader(private val jsonObject: JSONObject) : () -> String? {
        override fun invoke(): String? {
            return jsonObject.findValueByKey<String>("hbMeta")?.let {
                val base64Decoded = String(
                    Base64.decode(it, Base64.DEFAULT),
                    Charsets.UTF_8
                )
                val jsonObject = JSONObject(base64Decoded)
                val isHeaderBidding = jsonObject.optBoolean("isHB")
                val adapterName = jsonObject.optString("dspid")
                if (isHeaderBidding && adapterName.isNotBlank()) {
                    adapterName
                } else {
                    ""
                }
            }
        }
    }

    fun release() {
        bidResult?.clearRawTag()
        bidResult = null
    }
}
