/*
 * Expands one cached alias across every link-type shortcut whose groupId is in the given ids,
 * adding aliases to the caller's list. Each alias match text comes from the matchDisplayFormat
 * resource, filled with the alias's match text and the shortcut's label. The display override is
 * prefixed the same way. Nothing is returned; results exist only in the accumulator.
 */
package io.branch.search.sesame_lite.internal

import app.search11.SearchAliasFactory
import app.search11.ShortcutImporter
import io.branch.search.sesame_lite.R
import io.objectbox.query.QueryBuilder.StringOrder
import app.logging2.ShortcutTypes

internal class GroupAliasLookup(private val importer: ShortcutImporter) : (CachedAlias, Array<String>, ArrayList<SearchAlias>) -> Unit {
    override fun invoke(cachedAlias: CachedAlias, groupIds: Array<String>, accumulator: ArrayList<SearchAlias>) {
        importer.databaseLazy.value.shortcutBox.query()
                .`in`(ShortcutEntity_.groupId, groupIds, StringOrder.CASE_SENSITIVE)
                .`in`(ShortcutEntity_.type, ShortcutTypes.linkTypes, StringOrder.CASE_SENSITIVE)
                .build()
                .use { it.find() }
                .forEach {
                    // The override is kept only when it is non-empty: override "Work" with label
                    // "Inbox" gives "Work: Inbox"; a null or empty override stays null.
                    val override = if (cachedAlias.displayOverride.isNullOrEmpty())
                        null
                    else
                        "${cachedAlias.displayOverride}: ${it.displayLabel}"
                    accumulator.addAll(
                            SearchAliasFactory.buildAliases(
                                    it.idHash,
                                    cachedAlias.sourcePriority,
                                    importer.context.getString(R.string.matchDisplayFormat, cachedAlias.matchAlias, it.displayLabel),
                                    override
                            )
                    )
                }
    }
}
