package io.branch.search.ui

import io.branch.search.internal.SearchResultType

internal object UrlFactory {
    fun createUrl(
        url: String,
        resultType: SearchResultType,
        favicon: Image?
    ): Image.Url {
        // The favicon may be null; the url and type are required.
        return Image.Url(
            url,
            resultType,
            favicon)
    }
}
