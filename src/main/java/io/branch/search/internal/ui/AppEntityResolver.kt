/*
 * Text and image sources for an app entity; only the name is required.
 */
package io.branch.search.internal.ui

internal data class AppEntityResolver(
    val name: TextSource,
    val description: TextSource? = null,
    val primaryImage: ImageResolver = ImageResolver.DefaultImage,
    val secondaryImage: ImageResolver? = null
)
