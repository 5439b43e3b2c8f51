/*
 * Builds the "Search ... in..." result. collect keeps only the requested types found in
 * SearchMoreHelper's alias collection, URL-encodes the trimmed query, and runs collectSearchMore
 * inside an ObjectBox read transaction on the front end's store. collectSearchMore loads every
 * search-more template, the matching app_component shortcut entities and the related usages. It
 * turns each requested type into a ShortcutAction whose intent URI has the query substituted in,
 * then sorts the actions by usage weight before appending them to the caller's list. collect wraps
 * that list in one Shortcut and returns null on an empty query, when no types remain, or on any
 * error.
 */
package io.branch.search.sesame_lite.internal

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import app.search11.SearchMoreJoinedResult
import app.search11.SesameFrontEnd
import app.search11.Formats
import app.search11.RankerHolder.ranker as log
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.objectbox.BoxStore
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder.StringOrder
import app.logging2.StandardIntent
import app.logging2.Shortcut
import app.logging2.SearchMoreHelper
import app.logging2.ShortcutAction
import app.logging2.FuzzyMatch
import app.booking.ItemComparator

/**
 * The class that builds [ShortcutAction] objects from a raw query and a list of search-more app
 * types.
 */
internal class SearchMoreQuery(
    private val types: Array<String>,
    private val query: String,
    private val dbHolder: SesameFrontEnd,
    /** user serials the app shortcuts are limited to, or null for no limit */
    private val userSerials: LongArray?
) {

    /**
     * Modifies [results] by adding all of the [ShortcutAction] that have been identified from query analysis.
     */
    private fun collectSearchMore(frontEnd: SesameFrontEnd, types: Array<String>, query: String, results: ArrayList<ShortcutAction>, userSerials: LongArray?) {

        // fetch templates
        val templates = frontEnd.db.searchMoreTemplatesBox.all
        // Packages of every template, used to limit the entity query below to apps that some
        // template refers to.
        val packages = templates.map { it.packageName }.toTypedArray()

        // fetch entities
        val searchUserSerials = userSerials?.plus(-1L)
        // When a serial limit is given, appending -1 lets entities stored with user serial -1
        // match as well; with null userSerials no serial condition is added at all. Only entities
        // with isDefault true and a negative deactivatedOn are returned.
        val entities = frontEnd.db.shortcutBox.query {

            equal(ShortcutEntity_.type, "app_component", StringOrder.CASE_SENSITIVE)

            if (searchUserSerials != null) {
                `in`(ShortcutEntity_.userSerial, searchUserSerials)
            }

            equal(ShortcutEntity_.isDefault, true)
            less(ShortcutEntity_.deactivatedOn, 0L)

            `in`(ShortcutEntity_.packageName, packages, StringOrder.CASE_SENSITIVE)
        }.use {
            it.find()
        }

        // fetch usages
        val usageIds = templates.map { "search-more:${it.type.substringAfter("-")}" }.toTypedArray()
        // Usage ids drop everything up to the first '-' in the template type: "app-maps" gives
        // "search-more:maps", and a type with no '-' is kept whole. The ranking loop rebuilds ids
        // the same way to pair usages with targets.
        val usages = frontEnd.db.usageBox.query {
            `in`(ShortcutUsage_.idHash, usageIds, StringOrder.CASE_SENSITIVE)
        }.use { it.find() }

        // make targets
        val targets = ArrayList<ShortcutAction>()
        // Requested types are handled in order, and duplicates produce duplicate actions. A type
        // with no template, or an app template with no matching entity, is skipped with a warning
        // instead of failing the whole query.
        types.forEach {

            // Get the matching template, or null.
            val template = templates.firstOrNull { t -> t.type == it }
            if (template == null) {
                if (log.level.ordinal >= Level.WARN.ordinal) {
                    log.writer.warn("SSML-FrontEnd", "ERROR: Failed to match SearchMore type $it from known templates")
                }
                return@forEach
            }

            // Only the first entity from the template's package is used. Its component and user
            // serial feed the action and the icon; with no entity the serial becomes -1 and the
            // action's component is null.
            val entity = entities.firstOrNull { e -> e.packageName == template.packageName }

            // If it's an APP template, verify the app is installed.
            if (template.isAppIntent && entity == null) {
                if (log.level.ordinal >= Level.WARN.ordinal) {
                    log.writer.warn("SSML-FrontEnd", "ERROR: Unable to find SearchMore template for type $it")
                }
                return@forEach
            }

            // The id joins the full requested type and the encoded query, so the same type with a
            // different query gives a distinct id.
            val id = "search-more:$it#$query"
            // Every "%s" is replaced case-sensitively with the already URL-encoded query, e.g.
            // "q=%s" with "a b" becomes "q=a%20b". The result is parsed as an intent URI, and its
            // component is set to the template's component, or cleared when the template has none.
            val raw = template.intentUriTemplate.replace("%s", query, false)
            val cn = template.component?.let { cn -> ComponentName.unflattenFromString(cn) }
            val ecn = entity?.component?.let { cn -> ComponentName.unflattenFromString(cn) }
            // An appIcon URI built from the entity's component, with the user serial as fragment,
            // is used only when the template's iconUri is blank; otherwise the template's iconUri
            // is parsed as it is.
            val icon = if (template.iconUri.isBlank() && entity?.component != null) {
                Uri.Builder()
                    .scheme("appIcon")
                    .authority(entity.component)
                    .fragment(entity.userSerial.toString(10))
                    .build()
            } else {
                Uri.parse(template.iconUri)
            }
            val target = ShortcutAction(
                id,
                "search_more",
                ecn,
                template.packageName,
                entity?.userSerial ?: -1L,
                it,
                template.label,
                icon,
                LongArray(0),
                LongArray(0),
                StandardIntent(
                    Intent.parseUri(raw, Intent.URI_INTENT_SCHEME).apply { component = cn }.toUri(Intent.URI_INTENT_SCHEME),
                    id
                )
            )

            targets.add(target)
        }

        // collect and rank usages
        val results2 = mutableListOf<SearchMoreJoinedResult>()
        // One timestamp serves all targets, so every recency weight is measured against the same
        // moment.
        val now = System.currentTimeMillis()
        targets.forEach {

            val usage = usages.firstOrNull { i -> i.idHash == "search-more:${it.type.substringAfter("-")}" }

            // Targets without a usage get a weight of -1.0.
            val weight = if (usage != null) FuzzyMatch.recencyWeight(usage.searchOpenTimes, now) else -1.0

            results2.add(SearchMoreJoinedResult(it, usage, weight))
        }

        // The list sort is stable, so targets that compare equal keep the order of the requested
        // types.
        results2.sortWith(ItemComparator(6))

        // Appends rather than replaces, so anything already in results stays ahead of these
        // actions.
        results.addAll(results2.map { it.action })
    }

    /**
     * Search more query entry point.
     * @return [Shortcut] or null
     */
    fun collect(): Shortcut? {

        try {
            val start = System.nanoTime()

            // Keeps only types present in searchMoreAppNamesAlias, preserving their order and
            // duplicates; if none remain, collect returns null.
            val nonAliasedQuery = types.filter { SearchMoreHelper.searchMoreAppNamesAlias.contains(it) }

            val tags = nonAliasedQuery.toTypedArray()

            // Trimming happens before encoding, so a blank query encodes to an empty string and
            // yields null. The display strings below use the unencoded trimmed text instead.
            val query = Uri.encode(this.query.trim())

            if (log.level.ordinal >= Level.DEBUG.ordinal) {
                log.writer.debug(
                    "SSML-FrontEnd",
                    "SearchMore: query=[$query], types=[${tags.joinToString()}], userSerials=[${userSerials?.joinToString()}]"
                )
            }

            if (query.isNotEmpty() && tags.isNotEmpty()) {

                val answers = ArrayList<ShortcutAction>()

                val store = dbHolder.db.boxStore

                // Run the transaction, retrying once after cleaning up stale read transactions.
                var firstError: Throwable? = null
                // At most two attempts. After a failure, the store's stale read transactions and
                // thread resources are cleaned and the read runs once more.
                var attempts = 0
                while (true) {
                    try {
                        store.runInReadTx(
                            Runnable {
                                collectSearchMore(
                                    dbHolder,
                                    tags,
                                    query,
                                    answers,
                                    userSerials
                                )
                            }
                        )
                        break
                    } catch (t: Throwable) {
                        // The first failure is kept and rethrown if the retry also fails, so the
                        // logged error is the original cause rather than the retry's.
                        val error = firstError ?: t
                        firstError = error
                        attempts++
                        try {
                            store.cleanStaleReadTransactions()
                            store.closeThreadResources()
                        } catch (cleanupError: Throwable) {
                            if (log.level.ordinal >= Level.ERROR.ordinal) {
                                log.writer.error("SSML-retry", cleanupError)
                            }
                        }
                        // The rethrown error reaches the outer catch, which logs it and makes
                        // collect return null.
                        if (attempts > 1) {
                            throw error
                        }
                    }
                }

                // All sorted actions travel as the array argument of one Shortcut, whose plain and
                // HTML titles quote the trimmed, unencoded query.
                val result = Shortcut(
                    "search_more",
                    "search_more",
                    "search_more",
                    "",
                    "Search \"${this.query.trim()}\" in...",
                    "Search \"<b>${this.query.trim()}</b>\" in...",
                    0.0,
                    IntArray(0),
                    false,
                    0.0,
                    0.0,
                    ShortcutAction(
                        "search_more",
                        "search_more",
                        null,
                        "",
                        -1L,
                        "search_more",
                        "",
                        null,
                        LongArray(0),
                        LongArray(0),
                        StandardIntent("", "")
                    ),
                    answers.toTypedArray(),
                )

                if (log.level.ordinal >= Level.DEBUG.ordinal) {
                    log.writer.debug(
                        "SSML-FrontEnd",
                        "SearchMore returning ${answers.size} SearchMore actions: elapsed: ${Formats.formatNanos(System.nanoTime() - start)}"
                    )
                }

                return result
            }

        } catch (t: Throwable) {

            if (log.level.ordinal >= Level.ERROR.ordinal) {
                log.writer.error("SSML-FrontEnd", t)
            }
        }

        // Reached when the encoded query or the filtered types are empty, or after any error was
        // logged.
        return null
    }
}
