/*
 * Wraps a search query as a discovery request and keeps a normalized copy, computed once when the
 * object is built. Both strings feed the analytics record and, when tracking is allowed, the
 * request JSON.
 */
package io.branch.search.internal

import androidx.annotation.Keep
import io.branch.sdk.workflows.discovery.normalizer.TextNormalizer
import io.branch.search.internal.sqlite.analytics.UnifiedVirtualRequest
import org.json.JSONObject

/** Discovery query wrapper. */
class BranchAppStoreRequest private constructor(val query: String) : DiscoveryRequest() {

    @Keep
    companion object {
        /** Create a request from the used query. */
        @JvmStatic
        fun create(query: String): BranchAppStoreRequest {
            return BranchAppStoreRequest(query)
        }
    }

    val normalizedQuery: String = TextNormalizer.normalize(query, true)

    override fun createAnalyticsEvent(
        id: String,
        requestType: String?
    ): UnifiedVirtualRequest? {
        return UnifiedVirtualRequest(
            id,
            System.currentTimeMillis(),
            requestType,
            query,
            normalizedQuery
        )
    }

    override fun toJson(): JSONObject {
        val inst = BranchSearch.getInstance()

        // With no BranchSearch instance or with an opted-out configuration, only the base JSON is
        // returned and every query field is left out.
        if (inst != null && !inst.getConfiguration().isOptedOut) {
            // The length field reports the full query, while the text fields are capped at 256
            // characters, so a 300-character query gives user_query_len 300 and only its first 256
            // characters.
            return super.toJson()
                .putOpt("user_query_len", query.length)
                .putOpt(
                    "user_query", when (query.length) {
                        in 0..256 -> query
                        else -> query.substring(0, 256)
                    }
                )
                .putOpt(
                    "user_query_norm", when (normalizedQuery.length) {
                        in 0..256 -> normalizedQuery
                        else -> normalizedQuery.substring(0, 256)
                    }
                )
        } else {
            return super.toJson()
        }
    }
}
