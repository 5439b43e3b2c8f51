/*
 * Builds a POST of the ad parameters' request JSON to the exclude-impressions endpoint and reports
 * the outcome to the optional callback.
 */
package p.haeg.adapters

class ExcludeImpsRequest(
    params: AdParams,
    responseClass: Class<Any>?,
    listener: ReportCallback<Any>?
) : BaseRequest2<Any>(
    adParams = params,
    clazz = responseClass,
    reportCallback = listener
) {
    override fun isValid(): Boolean = false

    override fun buildRequest(): HttpRequest2<Any> {
        // The URL is "https:" plus the configured base and endpoint joined with nothing between,
        // so the base must start with "//" and end with "/", as the defaults do.
        val url = "https:${SdkConfigHolder.sdkReader.getString(
            "apiUrl",
            "//gateway.example/api/"
        )}${
            SdkConfigHolder.sdkReader.getString(
                "excludeImpsEndpoint",
                "v1/sdkexclude"
            )
        }"

        return HttpRequest2<Any>(
            AdNetworkType.POST,
            url,
            adParams.requestJson,
            object : AdListener2<Any>() {
                override fun onSuccess(rawResponse: String, url: String, data: Any?) {
                    getNullableListener()?.onResult(AdResult2.SUCCESS, rawResponse, data)
                }

                // Failures reach the callback as FAILURE, with the code and message as text and
                // null data.
                override fun onFailure(url: String, errorCode: Int, errorMessage: String?) {
                    getNullableListener()?.onResult(
                        AdResult2.FAILURE,
                        "\nError Code: $errorCode, message: $errorMessage",
                        null
                    )
                }
            }
        )
    }

    override fun getResponseClass(): Class<Any>? {
        return null
    }
}
