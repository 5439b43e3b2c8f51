/*
 * Accepts a ShortcutEntity only when its idHash is in entityIds.
 */
package io.branch.search.sesame_lite.internal

internal class ShortcutEntityKeyFilter(private val entityIds: Set<String>) : Function1<ShortcutEntity, Boolean> {
    override fun invoke(e: ShortcutEntity): Boolean = entityIds.contains(e.idHash)
}
