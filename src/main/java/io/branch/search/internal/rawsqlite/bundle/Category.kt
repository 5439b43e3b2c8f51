/*
 * Groups setup and teardown statements under a name; TearDownMapping keys each Category by string.
 */
package io.branch.search.internal.rawsqlite.bundle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal typealias TearDownMapping = Map<String, Category>

internal data class Category(@Expose @SerializedName("statements") val statements: List<Statement>? = null)
