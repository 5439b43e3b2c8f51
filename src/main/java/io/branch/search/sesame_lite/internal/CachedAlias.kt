package io.branch.search.sesame_lite.internal

import androidx.annotation.RestrictTo
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * Every property has a default, so Kotlin generates a no-argument constructor. A rowId of 0 marks
 * a not-yet-stored entity.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@Entity
internal data class CachedAlias(
    @Id var rowId: Long = 0,

    /**
     * The target application
     */
    var packageName: String = "",

    /**
     * Optional component
     */
    var component: String? = null,

    /**
     * The alias to match search queries to
     */
    var matchAlias: String = "",

    /**
     * Name that will be used to show the user when matched
     */
    var displayOverride: String? = null,

    /**
     * Where should this alias be sorted
     */
    var sourcePriority: Long = -1
)
