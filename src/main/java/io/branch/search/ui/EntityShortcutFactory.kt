/*
 * Builds a BranchEntity.Shortcut by handing its arguments, unchanged and in the same order, to the
 * constructor; description, screenshot and adState may be null.
 */
package io.branch.search.ui

import io.branch.search.internal.SearchEntity

internal object EntityShortcutFactory {
    fun createShortcut(
        actions: SearchEntity,
        name: String,
        description: String?,
        image: Image,
        screenshot: Image?,
        adState: EntityAdState?
    ): BranchEntity.Shortcut {
        return BranchEntity.Shortcut(
            actions,
            name,
            description,
            image,
            screenshot,
            adState)
    }
}
