/*
 * Callback with the label-and-lists signature that ignores its arguments and adds nothing.
 */
package io.branch.search.sesame_lite.internal

internal object EmptyShortcutCallback : (String, MutableList<ShortcutEntity>, MutableList<SearchAlias>) -> Unit {
    override fun invoke(label: String, addShortcuts: MutableList<ShortcutEntity>, addAliases: MutableList<SearchAlias>) {}
}
