package io.branch.search.sesame_lite.internal

import core.SesameLite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs PackageResolver over the container's settings packages on the IO dispatcher and suspends
 * until resolution ends.
 */
internal class PackageLookupRunner(private val container: SesameLite) {
    suspend fun resolveOnDispatcher() {
        withContext(Dispatchers.IO) { PackageResolver(container.settingsPackages).resolve() }
    }
}
