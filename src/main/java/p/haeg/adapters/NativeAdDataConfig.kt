/*
 * Binds AdConfigParser to the "native" section and adds no parsing of its own.
 */
package p.haeg.adapters

import org.json.JSONObject

internal class NativeAdDataConfig(jsonConfig: JSONObject?) : AdConfigParser(jsonConfig, "native")
