package p.haeg.adapters

import org.json.JSONObject

/**
 * Fetches the block list (domains, click domains, bidders and the SDK settings) for the given API
 * key, from the endpoint that the SDK config names.
 */
class BlockListEndPoint(
    private val apiKey: String,
    params: AdParams,
    clazz: Class<Any>?,
    callback: ReportCallback<Any>?
) : BaseRequest2<Any>(params, clazz, callback) {

    override fun buildRequest(): HttpRequest2<Any> {
        val url = "https:" + SdkConfigHolder.sdkReader.getString("apiUrl", "//api-gateway.example/api/") +
                SdkConfigHolder.sdkReader.getString("blEndpoint", "v1/config/blocklist")
        val requestObject = JSONObject()
        requestObject.put("key", apiKey)
        return HttpRequest2(
            AdNetworkType.POST,
            url,
            requestObject,
            object : AdListener2<Any>() {
                override fun onSuccess(rawResponse: String, url: String, data: Any?) {
                    getListener()?.onResult(AdResult2.SUCCESS, rawResponse, data)
                }

                override fun onFailure(url: String, errorCode: Int, message: String?) {
                    logConfigFailure("Block List", "ge_bl_exist", errorCode, message)
                    getListener()?.onResult(
                        AdResult2.FAILURE,
                        "\nError Code: $errorCode, message: $message",
                        null
                    )
                }
            }
        )
    }

    /** True: the block list is one of the component configs whose arrival completes the start. */
    override fun isValid(): Boolean = true

    override fun getResponseClass(): Class<Any>? {
        return null
    }
}
