/*
 * Updates stored view counts on ShortcutUsage records. The class captures a reset flag, two add
 * flags and an id list, and update passes the companion's updateViewCounts to
 * ResultData.runWithRetry as a Runnable. Inside it the reset step, when flagged, runs before the
 * additions, so records it zeroes and then increments end at one.
 */
package io.branch.search.sesame_lite.internal

import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.objectbox.query.QueryBuilder
import kotlin.jvm.internal.Ref
import app.search11.RankerHolder
import shortcuts.ResultData
import app.shortcuts.SsmlFrontEnd

/**
 * The flag and the id list are Ref holders, so their elements are read only when updateViewCounts
 * runs, not when this object is built.
 */
class ViewCountUpdater(
        private val scope: SsmlFrontEnd,
        private val reset: Ref.BooleanRef,
        private val addFirst: Boolean,
        private val addSecond: Boolean,
        private val ids: Ref.ObjectRef<ArrayList<String>>) {

    fun update() {
        val box = scope.database.boxStore
        ResultData.runWithRetry(box, Runnable {
            updateViewCounts(reset, scope, addFirst, addSecond, ids)
        })
    }
    companion object
    {
/**
 * Resets and/or increments the view counts stored in the [ShortcutUsage] box.
 */
        fun updateViewCounts(
            reset: Ref.BooleanRef,
            scope: SsmlFrontEnd,
            addFirst: Boolean,
            addSecond: Boolean,
            ids: Ref.ObjectRef<ArrayList<String>>
        ) {
            if (reset.element) {
                // Reset the matching usages to 0 count.
                if (RankerHolder.ranker.level.ordinal >= Level.DEBUG.ordinal) {
                    RankerHolder.ranker.writer.debug("SSML-FrontEnd", "Resetting view counts for ShortcutUsages")
                }
                val q = scope.database.usageBox.query()
                q.n(ShortcutUsage_.viewedCount, 0L)
                // The map sets viewedCount to zero on each found entity in place and returns that
                // same object for writing back.
                val updatingAll = q.build().use { query -> query.find() }.map {
                    it.viewedCount = 0
                    it
                }
                scope.database.usageBox.i(updatingAll)
                if (RankerHolder.ranker.level.ordinal >= Level.DEBUG.ordinal) {
                    RankerHolder.ranker.writer.debug("SSML-FrontEnd", "Finished resetting view counts for ShortcutUsages")
                }
            }

            if (addFirst || addSecond) {
                if (RankerHolder.ranker.level.ordinal >= Level.DEBUG.ordinal) {
                    RankerHolder.ranker.writer.debug("SSML-FrontEnd", "Adding view counts to ${ids.element.size} ShortcutUsages")
                }
                // Now do additions using the ids passed.
                val qAdd = scope.database.usageBox.query()
                qAdd.w(
                    ShortcutUsage_.idHash, ids.element.toTypedArray(),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
                // If the store holds two records with one idHash, associateBy keeps only the last
                // one found.
                val fetchedUsageMap = qAdd.build().use { query -> query.find() }.associateBy { it.idHash }
                // Repeated ids stack up on one fetched record: with ids "a", "a" and a stored
                // count of 3, the same object reaches 5 and appears twice in the list.
                val finalProcessList = ids.element.map {
                    // An id missing from the map gets a fresh ShortcutUsage on every occurrence,
                    // so a missing id listed twice yields two separate objects, each counted 1.
                    val shortcutUsage = fetchedUsageMap[it]
                        ?: ShortcutUsage(
                            0,
                            it,
                            0
                        )
                    shortcutUsage.viewedCount += 1
                    shortcutUsage
                }
                scope.database.usageBox.i(finalProcessList)
                if (RankerHolder.ranker.level.ordinal >= Level.DEBUG.ordinal) {
                    RankerHolder.ranker.writer.debug("SSML-FrontEnd", "Added view counts to ${finalProcessList.size} ShortcutUsages")
                }
            }
        }
    }

}
