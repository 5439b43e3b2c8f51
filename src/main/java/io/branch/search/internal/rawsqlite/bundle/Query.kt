/*
 * Pairs a query string with its binds text; QueryMapping keys these by name for the image and SSML
 * query sets.
 */
package io.branch.search.internal.rawsqlite.bundle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal typealias QueryMapping = Map<String, Query>
internal class Query(
    @Expose @SerializedName("query") val query: String? = null,
    @Expose @SerializedName("binds") val binds: String? = null
)
