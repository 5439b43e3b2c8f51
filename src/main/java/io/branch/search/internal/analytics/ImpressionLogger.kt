/*
 * Records impression JSON per API name in one shared collection store and returns it as a map from
 * API name to serialized impressions; put, getAll and clear all go through that single store.
 */
package io.branch.search.internal.analytics

import io.branch.search.internal.util.AppScopes
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Single tracker that handles all the impressions data from all APIs
 */
class ImpressionLogger(scope: CoroutineScope = AppScopes.scope) : JsonStore {

    private val storeName = "multi_api_impressions"
    private val store = CollectionTrackingAnalytics(
        "multi_api_impressions",
        scope,
        null,
        collectionBuilder = { LinkedHashSet<Any?>() },
        merger = null
    )

    override fun put(apiName: String, impressionJson: JSONObject) {
        // Stored as a string, so identical impressions compare equal within the LinkedHashSet
        // collections the store builds.
        val impression = impressionJson.toString()
        store.store(apiName, impression)
    }

    override fun getAll(): Map<String, Collection<String>> {
        val all = store.getState()
        @Suppress("UNCHECKED_CAST")
        return all as Map<String, Collection<String>>
    }

    override fun clear() {
        store.clear()
    }
}
