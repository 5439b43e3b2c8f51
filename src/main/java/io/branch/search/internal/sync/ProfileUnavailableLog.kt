/*
 * Formats the debug text "onProfileUnavailable" followed by the user handle.
 */
package io.branch.search.internal.sync

import android.os.UserHandle

internal class ProfileUnavailableLog(
    private val user: UserHandle
) : () -> String {

    override fun invoke() = "onProfileUnavailable $user"
}
