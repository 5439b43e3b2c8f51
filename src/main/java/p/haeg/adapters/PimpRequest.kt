/*
 * JSON POST request. Its URL joins an https scheme with the configured API base and endpoint, and
 * its body wraps the collected PimpData with no ad id and no SDK.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.pimp.PimpData
import com.mibefen.sdk.engine.AdSdk
import org.json.JSONObject

class PimpRequest<T> : JsonPostRequest<T>() {

    override fun getUrl(): String {
        return "https:" + SdkConfigHolder.sdkReader.getString("apiUrl", "//gw.adsdk.example/api/") +
                SdkConfigHolder.sdkReader.getString("pimpEndpoint", "v1/sdkpimp")

    }

    override fun getBody(): JSONObject {
        return AdParams(null as String?, null as AdSdk?).build(
            true,
            false,
            false,
            "json",
            PimpData.collect()
        )
    }
}
