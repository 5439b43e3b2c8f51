package io.branch.search.sesame_lite.internal

/**
 * A callback that discards the label, shortcuts and aliases it receives.
 */
internal object EmptyShortcutCallback : (String, List<ShortcutEntity>, List<AliasEntity>) -> Unit {
    override fun invoke(label: String, addShortcuts: List<ShortcutEntity>, addAliases: List<AliasEntity>) {}
}
