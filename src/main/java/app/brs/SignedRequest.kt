package app.brs

/**
 * A request built by [RequestBuilder]: url carries the request's parameters as its query, postBody
 * the body as set (empty for none) and headers the extra headers.
 */
class SignedRequest(
    @JvmField val url: String,
    @JvmField val params: Map<String, String>,
    @JvmField val postBody: String,
    @JvmField val headers: Map<String, String>,
    @JvmField val appKey: String?,
    @JvmField val aesKey: String?
) {

    fun buildSignedUrl(): String {
        return url
    }
}
