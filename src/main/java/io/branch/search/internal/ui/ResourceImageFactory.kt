package io.branch.search.internal.ui

import android.net.Uri
import io.branch.search.internal.SearchResultKind
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.ui.Image

internal class ResourceImageFactory(
    private val contextDelegate: BranchAppContext
) {
    fun toResourceImage(resource: Int): Image {
        return with(contextDelegate.getResources()) {
            Image.Url(
                uri = Uri.parse(
                    "android.resource://${getResourcePackageName(resource)}/${
                        getResourceTypeName(
                            resource
                        )
                    }/${getResourceEntryName(resource)}"
                ).toString(),
                resultType = SearchResultKind.REMOTE_SEARCH,
                fallback = null
            )
        }
    }
}
