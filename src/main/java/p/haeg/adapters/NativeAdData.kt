/*
 * Binds the given ad JSON, which may be null, to AdDataConfig under the fixed name "native".
 */
package p.haeg.adapters

import org.json.JSONObject

internal class NativeAdData(adData: JSONObject?) : AdDataConfig(adData, "native")
