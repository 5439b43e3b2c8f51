package io.branch.search.internal.multiprocess

/**
 * The allowed paths for all providers.
 *
 * This is a sealed class so that we avoid mixing up those paths with other strings.
 */
internal sealed class ProviderPath(override val path: String) : PathProvider {
    /**
     * Builds URIs with the path "icon" through buildUri.
     */
    object IconPath : ProviderPath("icon")
}
