/*
 * Formats a debug line: onPackagesUnsuspended, the space-joined package names, then the user.
 */
package io.branch.search.internal.sync

import android.os.UserHandle

internal class PackagesUnsuspendedLog(
    private val packages: Array<String>,
    private val user: UserHandle
) : () -> String {

    override fun invoke() = "onPackagesUnsuspended ${packages.joinToString(" ")} $user"
}
