/*
 * Expands one cached alias into search aliases by finding matching app-component shortcut entities
 * for its package and adding aliases built from each match's component name with the cached flags,
 * label and extra.
 */
package io.branch.search.sesame_lite.internal

import io.objectbox.query.QueryBuilder.StringOrder

class AliasCollector(
        private val importers: DataImporters
) : (CachedAlias, ArrayList<SearchAlias>) -> Any {
    override fun invoke(cachedAlias: CachedAlias, accumulator: ArrayList<SearchAlias>): Any {
        // The return value is the found entity list itself, because onEach hands back its
        // receiver; the query is closed by use before any alias is added.
        return importers.store.shortcutBox.query()
                .equal(ShortcutEntity_.type, "app_component", StringOrder.CASE_SENSITIVE)
                .equal(ShortcutEntity_.packageName, cachedAlias.packageName, StringOrder.CASE_SENSITIVE)
                .let {
                    // A null or blank component name falls back to the package's default entity;
                    // otherwise only the exact component matches, so the !! here never sees null.
                    if (cachedAlias.componentName.isNullOrBlank()) it.equal(ShortcutEntity_.isDefault, true)
                    else it.equal(ShortcutEntity_.component, cachedAlias.componentName!!, StringOrder.CASE_SENSITIVE)
                }.build().use { query -> query.find() }
                .onEach {
                    accumulator.addAll(
                            SearchAlias.of(
                                    it.componentName,
                                    cachedAlias.flags,
                                    cachedAlias.label,
                                    cachedAlias.extra
                            )
                    )
                }
    }
}
