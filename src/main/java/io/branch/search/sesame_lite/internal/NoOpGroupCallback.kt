/*
 * Group callback taking package labels and output lists; it leaves both lists untouched and
 * returns.
 */
package io.branch.search.sesame_lite.internal

internal object NoOpGroupCallback : (Map<String, String>, MutableList<ShortcutEntity>, MutableList<SearchAlias>) -> Unit {
    override fun invoke(
        packageLabels: Map<String, String>,
        newShortcuts: MutableList<ShortcutEntity>,
        newAliases: MutableList<SearchAlias>
    ) {
        // No-op.
    }
}
