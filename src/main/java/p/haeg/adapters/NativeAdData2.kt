package p.haeg.adapters

import org.json.JSONObject

/**
 * Passes "native" as the label to FeaturesParams. jsonObject may be null.
 */
class NativeAdData2(jsonObject: JSONObject?) : FeaturesParams(jsonObject, "native")
