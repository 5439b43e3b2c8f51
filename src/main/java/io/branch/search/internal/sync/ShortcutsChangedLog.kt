/*
 * Formats debug text: "onShortcutsChanged", the package name, then the user, space-separated.
 */
package io.branch.search.internal.sync

import android.os.UserHandle

internal class ShortcutsChangedLog(
    private val packageName: String,
    private val user: UserHandle
) : () -> String {

    override fun invoke() = "onShortcutsChanged $packageName $user"
}
