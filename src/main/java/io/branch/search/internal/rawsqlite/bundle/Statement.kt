/*
 * Describes one setup or teardown statement with its phase, ordering number and binds, all
 * optional as parsed by Gson.
 */
package io.branch.search.internal.rawsqlite.bundle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class Statement(
    @Expose @SerializedName("query") val query: String? = null,
    @Expose @SerializedName("phase") val phase: String? = null,
    @Expose @SerializedName("order") val order: Int? = null,
    @Expose @SerializedName("binds") val binds: String? = null,
    @Expose @SerializedName("repeat_binds") private val repeatBinds: Boolean? = null
) {
    /**
     * An absent repeat_binds value reads as false.
     */
    fun getRepeatBinds(): Boolean = repeatBinds ?: false
}
