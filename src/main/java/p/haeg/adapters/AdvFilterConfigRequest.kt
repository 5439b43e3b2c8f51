/*
 * Builds a POST request that sends the session API key to the filtered-advertisers config endpoint
 * and passes the outcome to the registered listener. buildRequest joins the URL from two SDK
 * config values, each with a built-in default. It wraps the request in an AdListener2 that turns
 * success and failure into AdResult2 values. getResponseClass returns null.
 */
package p.haeg.adapters

import org.json.JSONObject

class AdvFilterConfigRequest(
    params: AdParams,
    clazz: Class<Any>?,
    callback: ReportCallback<Any>?
) : BaseRequest2<Any>(params, clazz, callback) {

    override fun buildRequest(): HttpRequest2<Any> {
        // Scheme, base and endpoint are joined with no separators, so a configured apiUrl must
        // begin with "//" and end with "/" for the joined address to be well formed.
        val advBlockUrl =
            "https:" + SdkConfigHolder.sdkReader.getString("apiUrl", "//api-gateway.example/api/") +
                    SdkConfigHolder.sdkReader.getString(
                        "advFilterEndpoint", "v1/config/filtered-advertisers"
                    )
        val requestObject = JSONObject()
        requestObject.put("key", SessionManager.apiKey)
        return HttpRequest2(
            AdNetworkType.POST,
            advBlockUrl,
            requestObject,
            object : AdListener2<Any>() {
                override fun onSuccess(rawResponse: String, url: String, data: Any?) {
                    // When getListener returns null, the result is dropped.
                    getListener()?.onResult(AdResult2.SUCCESS, rawResponse, data)
                }

                override fun onFailure(url: String, errorCode: Int, message: String?) {
                    // Failures carry no data. The error code and message are folded into the text,
                    // which starts with a newline.
                    getListener()?.onResult(
                        AdResult2.FAILURE,
                        "\nError Code: $errorCode, message: $message",
                        null
                    )
                }
            }
        )
    }

    /**
     * False: before the quality manager has started, the request is held, not sent.
     */
    override fun isValid(): Boolean {
        return false
    }

    override fun getResponseClass(): Class<Any>? {
        return null
    }

}
