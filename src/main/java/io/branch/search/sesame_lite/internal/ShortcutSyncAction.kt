/*
 * Callback that passes its label and output lists, together with the stored package name, user and
 * shortcut list, to the importer's addShortcutEntities.
 */
package io.branch.search.sesame_lite.internal

import android.content.pm.ShortcutInfo
import android.os.UserHandle
import app.search11.ShortcutImporter

internal class ShortcutSyncAction(
    private val owner: ShortcutImporter,
    private val clean: String,
    private val user: UserHandle,
    private val newShortcuts: List<ShortcutInfo>
) : (String, MutableList<ShortcutEntity>, MutableList<SearchAlias>) -> Unit {
    /**
     * The fixed shortcut list is combined with whatever label the caller supplies.
     */
    override fun invoke(label: String, addShortcuts: MutableList<ShortcutEntity>, addAliases: MutableList<SearchAlias>) {
        owner.addShortcutEntities(clean, user, label, newShortcuts, addShortcuts, addAliases)
    }
}
