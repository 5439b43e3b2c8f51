package io.branch.search.internal.multiprocess

import android.net.Uri
import io.branch.search.internal.util.DelegateContext

/**
 * All content providers must provide an URI path, and that path shall be used
 * to build an URI.
 */
internal interface PathProvider {

    /**
     * The URI path.
     */
    val path: String

    /**
     * Builds the final [Uri] for this [path] via the [delegate].
     */
    fun buildUri(
            delegate: DelegateContext,
            vararg params: Pair<String, Any?>
    ): Uri = delegate.buildUri(path, *params)
}
