/*
 * Accepts a ShortcutUsage only when its idHash appears in usageIds.
 */
package io.branch.search.sesame_lite.internal

internal class ShortcutUsageIdFilter(private val usageIds: Set<String>) : Function1<ShortcutUsage, Boolean> {
    override fun invoke(t: ShortcutUsage): Boolean = usageIds.contains(t.idHash)
}
