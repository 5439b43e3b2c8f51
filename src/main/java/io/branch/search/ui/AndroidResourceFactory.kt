package io.branch.search.ui

import android.content.Context
import android.net.Uri
import io.branch.search.internal.image.ResourceIdResolver

internal object AndroidResourceFactory {
    /**
     * Resolves the resource id that [url] points to and wraps it together with its authority.
     */
    fun createAndroidResource(context: Context, url: Image.Url): Image.AndroidResource {
        // Throws if the url has no authority; the parsed Uri is reused to resolve the resource id.
        val parsed = Uri.parse(url.uri)!!
        val authority = parsed.authority!!
        val resId = ResourceIdResolver.resolveId(context, parsed)
        return Image.AndroidResource(
            url,
            authority,
            resId)
    }
}
