/*
 * Enriches ad content JSON for the CONTENT type. It picks one click action and adds its URL as a
 * VAST ClickThrough when the creative has none. It then replaces click URLs that do not match the
 * configured pattern with a store URL built from the action's app_package_id. Both steps edit the
 * JSON in place and return the same object.
 */
package p.haeg.adapters

import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VastClickEnricher(coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default) :
    DataEnricher(coroutineDispatcher), AdEventListener2 {

    /**
     * Read once per instance; the hard cast throws if the registered GAM native adapter is not a
     * GamNativeConfig.
     */
    var gamConfig: GamNativeConfig =
        (
                AdapterManager.defaultInstance().getAdapter(
                    AdSdk.GAM,
                    AdFormat.NATIVE
                )
                ) as GamNativeConfig

    override fun onResult(adParams: AdParams, dataEnricherCallback: AdResultListener) {
        enrich(
            adParams,
            dataEnricherCallback,
            Pair(ContentType.CONTENT) {
                // Injection runs first and trims click_actions to one entry, so the rewrite
                // touches only that entry. The VAST ClickThrough keeps the URL from before the
                // rewrite.
                injectClickThrough(adParams.content)
                rewriteClickUrls(adParams.content)
            }
        )
    }

    private fun rewriteClickUrls(data: JSONObject?): JSONObject? {
        if (data == null) return null
        try {
            // A null pattern leaves the data as is. matches needs the whole URL to fit, and an
            // action without url reads as an empty string, which is rewritten unless the pattern
            // accepts it.
            AdapterManager.defaultInstance().getSplPattern()?.toRegex()?.let { pattern ->
                data.optJSONObject("tracking_urls_and_actions")?.let {
                    it.optJSONArray("click_actions")?.let {
                        for (i in 0 until it.length()) {
                            val jsonObject = it.getJSONObject(i)
                            val url = jsonObject.optString("url")
                            if (!pattern.matches(url)) {
                                jsonObject.put(
                                    "url",
                                    AdUtils.getPlayStoreUrl(jsonObject.optString("app_package_id"))
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SdkLogger.logException(e)
        }
        return data
    }

    private fun injectClickThrough(data: JSONObject?): JSONObject? {
        if (data == null) return null
        try {
            if (data.has("video") && data.has("tracking_urls_and_actions") && data.getJSONObject(
                    "tracking_urls_and_actions"
                ).has("click_actions")
            ) {
                val actionsList =
                    data.getJSONObject("tracking_urls_and_actions")
                        .getJSONArray("click_actions")
                if (actionsList.length() < 1) return data
                var foundAction: JSONObject? = null
                var fallbackUrl: String? = null
                // Takes the first action with a url whose type equals the click type, else the
                // last with a url. For types 1, 2 and 3 and click type 2 it picks the second; for
                // click type 5 it picks the third.
                for (i in 0 until actionsList.length()) {
                    val action = actionsList.getJSONObject(i)
                    if (action.has("url")) {
                        foundAction = action
                        if (foundAction.optInt("type", 0) == gamConfig.getClickType()) {
                            fallbackUrl = foundAction.optString("url")
                            break
                        } else {
                            fallbackUrl = foundAction.optString("url")
                        }
                    }
                }
                if (TextUtils.isEmpty(fallbackUrl)) return data
                // The array is cut to the chosen action before the vast_xml check, so it is
                // trimmed even when no XML is updated.
                data.getJSONObject("tracking_urls_and_actions").put("click_actions",
                    JSONArray().put(foundAction)
                )
                val vastJsonObj =
                    data.getJSONObject("video")
                if (!vastJsonObj.has("vast_xml")) return data
                val vastBody = vastJsonObj.getString("vast_xml")
                if (vastBody.contains("<ClickThrough")) return data
                // The ClickThrough goes right before the first closing VideoClicks tag, so
                // <VideoClicks><ClickTracking/></VideoClicks> gains
                // <ClickThrough><![CDATA[url]]></ClickThrough> before its end. Without
                // VideoClicks, a new block goes before the first closing Linear tag; if there is
                // none, nothing changes.
                val updatedVastBody = if (vastBody.contains("<VideoClicks>")) {
                    val result =
                        vastBody.split("</VideoClicks>", limit = 2)
                    if (result.isEmpty()) return data
                    StringBuilder(result[0])
                        .append("<ClickThrough>")
                        .append("<![CDATA[")
                        .append(fallbackUrl)
                        .append("]]>")
                        .append("</ClickThrough>")
                        .append("</VideoClicks>")
                        .append(result[1])
                        .toString()
                } else {
                    val result = vastBody.split("</Linear>", limit = 2)
                    if (result.size < 2) return data
                    StringBuilder(result[0]).append("<VideoClicks>")
                        .append("<ClickThrough>")
                        .append("<![CDATA[")
                        .append(fallbackUrl)
                        .append("]]>")
                        .append("</ClickThrough>")
                        .append("</VideoClicks>")
                        .append("</Linear>")
                        .append(result[1])
                        .toString()
                }
                data.getJSONObject("video")
                    .put("vast_xml", updatedVastBody)
            }
        } catch (e: JSONException) {
            SdkLogger.logException(e)
        }
        return data
    }
}
