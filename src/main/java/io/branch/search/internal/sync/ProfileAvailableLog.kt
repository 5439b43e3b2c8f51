/*
 * Formats the debug text "onProfileAvailable" followed by the user handle.
 */
package io.branch.search.internal.sync

import android.os.UserHandle

internal class ProfileAvailableLog(
    private val user: UserHandle
) : () -> String {

    override fun invoke() = "onProfileAvailable $user"
}
