// Stand-in for the ad-quality engine's abnormal-ads endpoint, which the tree does not hold: a JSON
// POST of one batch, in the form of its sibling endpoints (LtvEndpoint, PimpRequest). The store
// stand-in never hands a batch, so it is never sent.
package com.mibefen.sdk.network.endpoints

import com.mibefen.sdk.engine.AdSdk
import org.json.JSONArray
import org.json.JSONObject
import p.haeg.adapters.AdParams
import p.haeg.adapters.JsonPostRequest
import p.haeg.adapters.SdkConfigHolder

class AbnormalAdEndpoint(private val ads: List<Any>) : JsonPostRequest<Any>() {

    override fun getUrl(): String =
        with(SdkConfigHolder) { "https:${sdkReader.getString("apiUrl", "//gateway.example/api/")}${sdkReader.getString("abnormalEndpoint", "v1/sdkabnormal")}" }

    override fun getBody(): JSONObject =
        AdParams(null as String?, null as AdSdk?).build(false, false, false, "json", JSONObject().put("ads", JSONArray(ads)))
}
