package io.branch.search.internal.ui

import kotlinx.serialization.Serializable

/**
 * Indicates which image to load for an entity.
 */
@Serializable
internal sealed class ImageResolver {

    object DefaultImage : ImageResolver()

    /**
     * The linked entity's own image ("FromLink" in the config JSON); DefaultImage is the app's.
     */
    object NoImage : ImageResolver()
}
