/*
 * Native ad context built from an optional JSON config under the name native.
 */
package p.haeg.adapters

import org.json.JSONObject

class NativeAdConfig2(config: JSONObject?) : AdContext(config, "native")
