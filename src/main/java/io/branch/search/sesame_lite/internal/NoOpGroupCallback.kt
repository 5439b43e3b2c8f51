package io.branch.search.sesame_lite.internal

/**
 * A group callback that ignores the labels, shortcuts and aliases it receives.
 */
internal object NoOpGroupCallback : (Map<String, String>, List<ShortcutEntity>, List<AliasEntity>) -> Unit {
    override fun invoke(
        packageLabels: Map<String, String>,
        newShortcuts: List<ShortcutEntity>,
        newAliases: List<AliasEntity>
    ) {
        // No-op.
    }
}
