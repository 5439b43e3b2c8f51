/*
 * Appends a click URL as an HTML comment to an ad's tag or HTML through the DataEnricher base. The
 * URL comes first from the response given to setResponse, and otherwise from a regex over the
 * payload. It is cached in clickUrl once non-blank, so later payloads reuse it; a blank result is
 * retried next time. enabled only controls logging of the raw content.
 */
package p.haeg.adapters

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONObject

class ClickUrlEnricher(
    val enabled: Boolean = true,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : DataEnricher(coroutineDispatcher), AdEventListener2 {

    private var responseJson: JSONObject? = null
    private val redirectKey = "redirectUrl"
    private var clickUrl = ""

    override fun onResult(params: AdParams, dataEnricherCallback: AdResultListener) {
        super.enrich(
            param = params,
            dataEnricherCallback = dataEnricherCallback,
            ContentType.TAG to {
                    if (enabled) AdContentLogger.log(params.tag)
                    buildClickUrl(params.tag)
                },
                ContentType.HTML to {
                    if (enabled) AdContentLogger.log(params.html)
                    buildClickUrl(params.html)
                }
        )
    }

    fun setResponse(response: JSONObject?) {
        responseJson = response
    }

    private fun extractRedirectUrl(response: String): String {
        // The lazy group stops at the next quote and whitespace is allowed around the colon, so
        // {"redirectUrl" : "a/b"} yields a/b.
        val regex = "\"$redirectKey\"\\s*:\\s*\"(.*?)\"".toRegex()
        val match = regex.find(response)
        return match?.groupValues?.get(1) ?: ""
    }

    /**
     * Blank or null payloads come back unchanged, as does the payload whenever the wrapped block's
     * result is null.
     */
    private fun buildClickUrl(basePayload: String?) = basePayload
        ?.takeIf { it.isNotBlank() }
        ?.let {
            runCatchingSafe {
                // Even when no URL is found the comment is still appended, e.g. "<div/>" becomes
                // "<div/> <!-- sdkclickurl: -->".
                if (clickUrl.isBlank()) {
                    clickUrl = getClickUrl()
                    if (clickUrl.isBlank()) {
                        clickUrl = extractRedirectUrl(it)
                    }
                }
                "$it <!-- sdkclickurl:$clickUrl -->"
            }
        }
        ?: basePayload

    private fun getClickUrl(): String {
        responseJson?.run {
            (findValueByKey("ads") as JSONArray?)?.run {
                // Only the first entry of the "ads" array is read.
                getJSONObject(0)?.run {
                    // redirectUrl wins when non-blank; otherwise click_url is returned as is, and
                    // only a null falls through to the empty string.
                    val url = (findValueByKey(redirectKey) as String?)
                        .takeUnless { it.isNullOrBlank() }
                        ?: (findValueByKey("click_url") as String?)
                    if (url != null) return url
                }
            }
        }
        return ""
    }

}
