/*
 * Binds the given JSON to AdNetworkConfig8 under the "native" key.
 */
package p.haeg.adapters

import org.json.JSONObject

internal class NativeJsonAd(json: JSONObject?) : AdNetworkConfig8(json, "native") {
}
