/*
 * Formats the debug text "onProfileAdded" followed by the user handle.
 */
package io.branch.search.internal.sync

import android.os.UserHandle

internal class ProfileAddedLog(
    private val user: UserHandle
) : () -> String {

    override fun invoke() = "onProfileAdded $user"
}
