package io.branch.search.sesame_lite.internal

import app.search11.ShortcutImporter
import io.branch.search.sesame_lite.R
import io.objectbox.query.QueryBuilder.StringOrder
import app.logging2.ShortcutTypes

/**
 * Adds aliases for every link-type entry in the given groups, joining the alias text with each
 * entry's label.
 */
internal class GroupAliasLookup(private val importer: ShortcutImporter) : (CachedAlias, Array<String>, ArrayList<SearchAlias>) -> Unit {
    override fun invoke(cachedAlias: CachedAlias, groupIds: Array<String>, accumulator: ArrayList<SearchAlias>) {
        importer.db.shortcutBox.j()
                .w(ShortcutEntity_.groupId, groupIds, StringOrder.CASE_SENSITIVE)
                .w(ShortcutEntity_.type, ShortcutTypes.linkTypes, StringOrder.CASE_SENSITIVE)
                .c()
                .use { it.f() }
                .forEach {
                    // An empty override counts as none. Otherwise "Maps" and label "Home" give
                    // "Maps: Home".
                    val override = if (cachedAlias.displayOverride.isNullOrEmpty())
                        null
                    else
                        "${cachedAlias.displayOverride}: ${it.displayLabel}"
                    accumulator.addAll(
                            SearchAlias.buildAliases(
                                    it.idHash,
                                    cachedAlias.sourcePriority,
                                    importer.context.getString(R.string.matchDisplayFormat, cachedAlias.matchAlias, it.displayLabel),
                                    override
                            )
                    )
                }
    }
}
