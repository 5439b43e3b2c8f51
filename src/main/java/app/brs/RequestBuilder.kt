package app.brs

import android.net.Uri

/**
 * Collects what one BRS request carries and builds it as a [SignedRequest]: the parameters go on
 * the URL's query (client_info among them when set), extraParams go as headers.
 */
class RequestBuilder(private val url: String) {
    @JvmField
    var appKey: String? = null

    @JvmField
    var aesKey: String? = null

    @JvmField
    var clientInfo: String? = null

    @JvmField
    var extraParams: Map<String, String>? = null

    private val params = LinkedHashMap<String, String>()
    private var body: String = ""
    private var encrypt = true

    /** Null keys and values are skipped; the insertion order is kept. */
    fun putParams(map: Map<*, *>?) {
        map?.forEach { (key, value) ->
            if (key != null && value != null) {
                params[key.toString()] = value.toString()
            }
        }
    }

    /** gzip is carried by the gzip API's own interceptor (CompositeInterceptor), not here. */
    fun setBody(body: String?, encrypt: Boolean, gzip: Boolean) {
        this.body = body ?: ""
        this.encrypt = encrypt
    }

    fun setJsonBody(body: String?, encrypt: Boolean, gzip: Boolean) {
        setBody(body, encrypt, gzip)
    }

    fun build(): SignedRequest {
        val query = LinkedHashMap(params)
        clientInfo?.let { query["client_info"] = it }
        val uri = Uri.parse(url).buildUpon()
        query.forEach { (key, value) -> uri.appendQueryParameter(key, value) }
        val headers = LinkedHashMap<String, String>()
        extraParams?.let { headers.putAll(it) }
        // Flag 4 is the encrypting interceptor's "send as is".
        if (!encrypt) headers["X-MI-XFLAG"] = "4"
        return SignedRequest(uri.build().toString(), query, body, headers, appKey, aesKey)
    }
}
