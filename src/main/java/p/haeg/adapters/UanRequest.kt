/*
 * Builds the JSON POST that reports ads the SDK did not monitor, serialising each UANData into
 * notMonitoredAds next to the current and previous session id. Each getBody call also stores the
 * current session uuid as the previous one for the next request.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.features.uan.UANData
import org.json.JSONArray
import org.json.JSONObject

internal class UanRequest<T>(
    private val uanEvents: List<UANData>
) : JsonPostRequest<T>() {

    override fun getBody(): JSONObject {
        val notMonitoredAds = JSONArray()
        for (uanData in uanEvents) {
            notMonitoredAds.put(uanData.serialize())
        }
        val sessionUuid = SessionManager.sessionUuid
        // Read before it is overwritten below, so a second body in the same session sends one uuid
        // as both pimp and prevPimp. With nothing stored, org.json's put drops the prevPimp key.
        val prePimp = PreferenceStore.getInstance().getString("prev_pimp", null)
        val otherData = JSONObject()
        otherData.put("prevPimp", prePimp)
        otherData.put("notMonitoredAds", notMonitoredAds)
        val params = AdParams(null as String?, null as AdSdk?).build(false, false, false, "json", otherData)
        params.put("pimp", sessionUuid)
        PreferenceStore.getInstance().putString("prev_pimp", sessionUuid.toString())
        return params
    }

    override fun getUrl(): String {
        val config =
            SdkConfigHolder
        // Plain concatenation after "https:", so a configured apiUrl must start with "//" and end
        // with "/".
        return "https:" + config.sdkReader
            .getString("apiUrl", "//gw.sdkgateway.example/api/") + config.sdkReader
            .getString("sdkUanEndpoint", "v1/sdkuan")
    }
}
