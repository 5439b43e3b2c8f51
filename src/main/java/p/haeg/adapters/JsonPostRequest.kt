/*
 * Base for requests with a JSON body: subclasses supply the URL and body and may override the
 * method, which defaults to POST, and the headers. buildRequest combines them with the response
 * callback into an HttpRequest2.
 */
package p.haeg.adapters

import org.json.JSONObject

abstract class JsonPostRequest<T>(trackingListener: Any? = null) :
    BaseRequest2<T>(null) {

    /**
     * False: before the quality manager has started, these requests are held, not sent.
     */
    override fun isValid() = false

    override fun getResponseClass(): Class<T>? = adClass

    protected open fun getHeaders(): Map<String, String>? = null

    override fun buildRequest(): HttpRequest2<T> {
        val request = HttpRequest2<T>(getMethod(), getUrl(), getBody(), createResponseCallback())
        // Headers are applied only when a subclass returns a map; the default null leaves the
        // request unchanged.
        getHeaders()?.let {
            request.updateHeaders(it, false)
        }
        return request
    }

    protected abstract fun getUrl(): String

    protected open fun getMethod(): AdNetworkType = AdNetworkType.POST

    protected abstract fun getBody(): JSONObject
}
