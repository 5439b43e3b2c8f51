/*
 * Keeps a shortcut only when the given set contains its shortcutId.
 */
package io.branch.search.sesame_lite.internal

internal class ShortcutIdFilterOne(private val ids: HashSet<String>) :
    Function1<ShortcutEntity, Boolean> {
    override fun invoke(shortcut: ShortcutEntity) = ids.contains(shortcut.shortcutId)
}
