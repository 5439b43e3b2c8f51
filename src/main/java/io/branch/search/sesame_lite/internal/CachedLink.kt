/*
 * Stores one cached search link as an ObjectBox entity; every field has a default, so the class
 * can be built with no arguments.
 */
package io.branch.search.sesame_lite.internal

import androidx.annotation.RestrictTo
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Entity
internal data class CachedLink(
    @Id var rowId: Long = 0,
    val entityId: String = "",
    val type: String = "",
    val packageName: String = "",
    val displayLabel: String = "",
    val description: String? = null,
    val score: Double = 0.0,
    val iconUri: String? = null,
    val linkingJson: String? = null
)
