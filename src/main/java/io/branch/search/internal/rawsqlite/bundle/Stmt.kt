/*
 * Pairs a statement string with rows of values, each row an inner list, for a bundle action.
 */
package io.branch.search.internal.rawsqlite.bundle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class Stmt(
    @Expose @SerializedName("values") val values: List<List<Any>>? = null,
    @Expose @SerializedName("stmt") val stmt: String? = null
)
