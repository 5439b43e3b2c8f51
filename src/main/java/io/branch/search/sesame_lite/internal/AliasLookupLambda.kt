/*
 * Turns one cached alias into search aliases for a package's app component. The query matches
 * entities of type "app_component" in the alias's package: by exact component when the alias names
 * one, otherwise by the default flag. Each match adds the aliases built from its idHash and the
 * alias's priority, match text and display override to the caller's accumulator, and the matches
 * themselves are returned.
 */
package io.branch.search.sesame_lite.internal

import app.search11.SearchAliasFactory
import app.search11.ShortcutImporter
import io.objectbox.query.QueryBuilder.StringOrder

internal class AliasLookupLambda(private val importer: ShortcutImporter) : (CachedAlias, ArrayList<SearchAlias>) -> List<ShortcutEntity> {
    override fun invoke(cachedAlias: CachedAlias, accumulator: ArrayList<SearchAlias>): List<ShortcutEntity> {
        // Match the alias's component, or the package's default component when none is given
        val entities = importer.databaseLazy.value.shortcutBox.query()
                .equal(ShortcutEntity_.type, "app_component", StringOrder.CASE_SENSITIVE)
                .equal(ShortcutEntity_.packageName, cachedAlias.packageName, StringOrder.CASE_SENSITIVE)
                .let {
                    // A null or blank component falls back to the default-component match.
                    if (!cachedAlias.component.isNullOrBlank())
                        it.equal(ShortcutEntity_.component, cachedAlias.component!!, StringOrder.CASE_SENSITIVE)
                    else
                        it.equal(ShortcutEntity_.isDefault, true)
                }
                .build()
                .use { it.find() }
        entities.forEach {
            accumulator.addAll(
                    SearchAliasFactory.buildAliases(
                            it.idHash,
                            cachedAlias.sourcePriority,
                            cachedAlias.matchAlias,
                            cachedAlias.displayOverride
                    )
            )
        }
        // When nothing matches, the list is empty and the accumulator is left unchanged.
        return entities
    }
}
