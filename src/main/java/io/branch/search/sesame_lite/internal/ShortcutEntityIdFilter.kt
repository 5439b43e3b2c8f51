/*
 * Accepts a ShortcutEntity only when its idHash is among ids.
 */
package io.branch.search.sesame_lite.internal

internal class ShortcutEntityIdFilter(private val ids: HashSet<String>) : Function1<ShortcutEntity, Boolean> {
    override fun invoke(app: ShortcutEntity): Boolean = ids.contains(app.idHash)
}
