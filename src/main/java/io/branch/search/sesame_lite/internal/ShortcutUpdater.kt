/*
 * Callback that forwards the given label and output lists, plus the stored package name, user and
 * shortcuts, to the importer's addShortcutEntities.
 */
package io.branch.search.sesame_lite.internal

import android.content.pm.ShortcutInfo
import android.os.UserHandle
import app.search11.ShortcutImporter

internal class ShortcutUpdater(
    private val owner: ShortcutImporter,
    private val clean: String,
    private val user: UserHandle,
    private val existingShortcuts: List<ShortcutInfo>
) : (String, MutableList<ShortcutEntity>, MutableList<SearchAlias>) -> Unit {
    /**
     * The result goes only into the lists passed in here.
     */
    override fun invoke(label: String, addShortcuts: MutableList<ShortcutEntity>, addAliases: MutableList<SearchAlias>) {
        owner.addShortcutEntities(clean, user, label, existingShortcuts, addShortcuts, addAliases)
    }
}
