package p.haeg.adapters

import org.json.JSONObject

/**
 * Passes "native" as the label to AdNetworkDetails. jsonObject may be null.
 */
class NativeAdData2(jsonObject: JSONObject?) : AdNetworkDetails(jsonObject, "native")
