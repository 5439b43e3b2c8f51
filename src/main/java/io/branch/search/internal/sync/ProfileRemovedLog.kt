/*
 * Formats the debug text "onProfileRemoved" followed by the user handle.
 */
package io.branch.search.internal.sync

import android.os.UserHandle

internal class ProfileRemovedLog(
    private val user: UserHandle
) : () -> String {

    override fun invoke() = "onProfileRemoved $user"
}
