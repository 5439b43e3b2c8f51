package p.haeg.adapters

import org.json.JSONObject

/**
 * Passes "native" as the label to AdNetworkConfig. jsonObject may be null.
 */
class NativeAdData2(jsonObject: JSONObject?) : AdNetworkConfig(jsonObject, "native")
