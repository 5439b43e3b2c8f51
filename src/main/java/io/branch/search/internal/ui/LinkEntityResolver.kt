package io.branch.search.internal.ui

/**
 * Describes how a link entity is resolved.
 *
 * @param name the name of the link entity
 * @param description the description of the link entity
 * @param primaryImage the image of the link entity
 * @param secondaryImage a secondary image of the link entity
 *
 * @suppress
 */
internal data class LinkEntityResolver(
    val name: TextSource,
    val description: TextSource?,
    val primaryImage: ImageResolver,
    val secondaryImage: ImageResolver?
)
