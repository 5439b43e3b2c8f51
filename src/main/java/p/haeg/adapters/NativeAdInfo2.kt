/*
 * Native-format configuration that passes the JSON to AdNetworkConfig7 with the string "native".
 */
package p.haeg.adapters

import org.json.JSONObject

class NativeAdInfo2(json: JSONObject?) : AdNetworkConfig7(json, "native") {

}
