/*
 * Updates ShortcutUsage view counts inside one store transaction. updateUsageCounts hands the
 * constructor's flags and hashes to applyViewCounts through runInTxWithRetry. There, an optional
 * reset of view counts runs first. Then, if either addClicks or addViews is set, each listed hash
 * has its usage's viewedCount raised by one, and usages are created for hashes not yet stored.
 */
package io.branch.search.sesame_lite.internal

import app.search11.SesameFrontEnd
import app.search11.RankerHolder.ranker as log
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder.StringOrder
import storage.runInTxWithRetry

/**
 * Records shortcut usage in a db transaction.
 */
internal class ViewCountUpdate(
    private val frontEnd: SesameFrontEnd,
    private val resetViews: Boolean,
    private val addClicks: Boolean,
    private val addViews: Boolean,
    private val hashes: List<String>
) {

    /** Wrapped in a db transaction callback. */
    private fun applyViewCounts(
        resetViews: Boolean,
        frontEnd: SesameFrontEnd,
        addClicks: Boolean,
        addViews: Boolean,
        hashes: List<String>
    ) {
        // The reset runs before the increments in the same transaction, so when both are requested
        // the increments are applied after the reset.
        if (resetViews) {
            if (log.level.ordinal >= Level.DEBUG.ordinal) {
                log.writer.debug("SSML-FrontEnd", "Resetting view counts for ShortcutUsages")
            }

            val results = frontEnd.boxes.usageBox
                .query { p(ShortcutUsage_.viewedCount, 0L) }
                .use { it.find() }

            // Each usage the query returns has viewedCount set to zero before the list is handed
            // back to the usage box.
            results.forEach { r -> r.viewedCount = 0L }
            frontEnd.boxes.usageBox.i(results)

            if (log.level.ordinal >= Level.DEBUG.ordinal) {
                log.writer.debug("SSML-FrontEnd", "Finished resetting view counts for ShortcutUsages")
            }
        }

        // Either flag triggers the same step, a single increment of viewedCount per listed hash;
        // no other counter is changed here.
        if (addClicks || addViews) {

            if (log.level.ordinal >= Level.DEBUG.ordinal) {
                log.writer.debug("SSML-FrontEnd", "Adding view counts to ${hashes.size} ShortcutUsages")
            }

            val results = frontEnd.boxes.usageBox
                .query { E(ShortcutUsage_.idHash, hashes.toTypedArray(), StringOrder.CASE_SENSITIVE) }
                .use { it.find() }
                .associateBy { it.idHash }

            val filteredResults = hashes.map {
                // An unknown hash starts as a new ShortcutUsage with zero counts and ends at 1. A
                // stored hash listed twice maps to the same object and ends two higher. An
                // unstored hash listed twice gives two separate new usages, each at 1.
                val usage = results[it] ?: ShortcutUsage(0L, it, 0L)

                usage.viewedCount = usage.viewedCount + 1L
                usage
            }

            frontEnd.boxes.usageBox.i(filteredResults)

            if (log.level.ordinal >= Level.DEBUG.ordinal) {
                log.writer.debug("SSML-FrontEnd", "Added view counts to ${filteredResults.size} ShortcutUsages")
            }
        }
    }

    /**
     * Call this method to perform the usage update.
     */
    fun updateUsageCounts() {
        frontEnd.boxes.store.runInTxWithRetry(
            Runnable {
                applyViewCounts(
                    resetViews,
                    frontEnd,
                    addClicks,
                    addViews,
                    hashes
                )
            }
        )
    }
}
