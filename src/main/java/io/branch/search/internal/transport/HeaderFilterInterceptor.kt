package io.branch.search.internal.transport

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An [Interceptor] implementation that strips certain configurable headers from
 * requests and responses, except for hosts under certain configurable domains.
 *
 * @param excludedDomains the domains whose hosts keep all their headers
 * @param strippedRequestHeaders the list of headers to strip from requests
 * @param strippedResponseHeaders the list of headers to strip from responses
 */
internal class HeaderFilterInterceptor(
    private val excludedDomains: Set<String>,
    strippedRequestHeaders: Set<String>?,
    strippedResponseHeaders: Set<String>?
) : Interceptor {

    private val requestHeadersToRemove: Set<String> = strippedRequestHeaders ?: emptySet()
    private val responseHeadersToRemove: Set<String> = strippedResponseHeaders ?: emptySet()

    /**
     * Headers are stripped unless the host is a subdomain of an excluded domain. With "b.c"
     * excluded, "a.b.c" keeps its headers but "b.c" itself does not. A null host is stripped.
     */
    private fun isAllowedHost(host: String?) = excludedDomains.none {
        host?.endsWith(".$it") == true
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val isAllowed = isAllowedHost(request.url.host)
        // The request is rebuilt only when something may be removed.
        if (isAllowed && requestHeadersToRemove.isNotEmpty()) {
            val newRequest = request.newBuilder()
            for (header in requestHeadersToRemove) {
                newRequest.removeHeader(header)
            }
            request = newRequest.build()
        }

        val response = chain.proceed(request)

        // The response is filtered using the decision made for the request host.
        if (isAllowed && responseHeadersToRemove.isNotEmpty()) {
            val newResponse = response.newBuilder()
            for (header in responseHeadersToRemove) {
                newResponse.removeHeader(header)
            }
            return newResponse.build()
        }
        return response
    }
}
