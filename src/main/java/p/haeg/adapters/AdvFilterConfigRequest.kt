package p.haeg.adapters

import org.json.JSONObject

class AdvFilterConfigRequest(
    params: AdParams,
    clazz: Class<Any>?,
    callback: ReportCallback<Any>?
) : BaseRequest2<Any>(params, clazz, callback) {

    override fun createRequest(): HttpRequest2<Any> {
        val advBlockUrl =
            "https:" + SdkConfiguration.getRemoteSettings().getString("apiUrl", "//api-gateway.example/api/") +
                    SdkConfiguration.getRemoteSettings().getString(
                        "advFilterEndpoint", "v1/config/filtered-advertisers"
                    )
        val requestObject = JSONObject()
        // The request body carries only the API key.
        requestObject.put("key", SessionManager.apiKey)
        return HttpRequest2(
            type = AdNetworkType.POST,
            url = advBlockUrl,
            requestBody = requestObject,
            adFetchListener = object : HttpResponseListener<Any> {
                override fun onSuccess(rawResponse: String, url: String, data: Any?) {
                    getCallback()?.report(ResultStatus.SUCCESS, rawResponse, data)
                }

                override fun onFailure(url: String, errorCode: Int, message: String?) {
                    // On failure, the error code and message are reported and no data is passed.
                    getCallback()?.report(
                        ResultStatus.FAILURE,
                        "\nError Code: $errorCode, message: $message",
                        null
                    )
                }
            }
        )
    }

    /**
     * Never cached, so every call sends a fresh request.
     */
    override fun isCacheable(): Boolean {
        return false
    }

    override fun getResponseClass(): Class<Any>? {
        return null
    }

}
