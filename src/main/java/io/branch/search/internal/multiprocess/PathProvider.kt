package io.branch.search.internal.multiprocess

import android.net.Uri
import io.branch.search.internal.util.BranchAppContext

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
            delegate: BranchAppContext,
            vararg params: Pair<String, String?>
    ): Uri = delegate.buildUri(path, *params)
}
