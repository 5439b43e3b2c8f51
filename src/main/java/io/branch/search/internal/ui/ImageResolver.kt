package io.branch.search.internal.ui

import kotlinx.serialization.Serializable

/**
 * Indicates which image to load for an entity.
 */
@Serializable
internal sealed class ImageResolver {

    object DefaultImage : ImageResolver()

    /**
     * An explicit choice of no image, separate from DefaultImage.
     */
    object NoImage : ImageResolver()
}
