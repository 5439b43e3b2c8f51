/*
 * Expands one cached alias into deep-link aliases by finding the link-type shortcuts in the given
 * groups and adding, for each, aliases whose label pairs the cached label with the shortcut's
 * display name.
 */
package io.branch.search.sesame_lite.internal

import constants.ShortcutTypes
import io.branch.search.sesame_lite.R
import io.objectbox.query.QueryBuilder.StringOrder

class DeepLinkAliasCollector(
        private val importers: DataImporters
) : (CachedAlias, Array<String>, ArrayList<SearchAlias>) -> Unit {
    override fun invoke(cachedAlias: CachedAlias, groupIds: Array<String>, accumulator: ArrayList<SearchAlias>) {
        // Both filters must hold: the group id must be in groupIds and the type in LINK_TYPES; an
        // empty groupIds array yields no aliases.
        importers.store.shortcutBox.query()
                .`in`(ShortcutEntity_.groupId, groupIds, StringOrder.CASE_SENSITIVE)
                .`in`(ShortcutEntity_.type, ShortcutTypes.LINK_TYPES, StringOrder.CASE_SENSITIVE)
                .build().use { query ->

                    query.find().forEach {
                        // The extra stays null when the cached extra is null or empty; otherwise
                        // the display name is appended, so extra "Work" and name "Inbox" give
                        // "Work: Inbox".
                        accumulator.addAll(
                                SearchAlias.of(
                                        it.componentName,
                                        cachedAlias.flags,
                                        importers.context.getString(
                                                R.string.matchDisplayFormat,
                                                cachedAlias.label,
                                                it.displayName
                                        ),
                                        cachedAlias.extra.takeUnless { e -> e.isNullOrEmpty() }?.let { e -> "$e: ${it.displayName}" }
                                )
                        )
                    }
                }
    }
}
