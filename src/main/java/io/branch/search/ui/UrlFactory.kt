/*
 * Builds an Image.Url from a link, its result kind and an optional favicon.
 */
package io.branch.search.ui

import io.branch.search.internal.SearchResultKind

internal object UrlFactory {
    fun createUrl(
        url: String,
        resultType: SearchResultKind,
        favicon: Image?
    ): Image.Url {
        return Image.Url(
            url,
            resultType,
            favicon)
    }
}
