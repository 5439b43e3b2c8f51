/*
 * Builds a "search more" result that offers to run the user's query in other apps. invoke filters
 * the requested types against a known set, trims and URI-encodes the query, then runs a database
 * task over a fresh, empty span list and packs that list under one header span. collectActions
 * turns each requested type into a MatchSpan from stored templates, shortcuts and usage history,
 * orders them and appends them to a caller-supplied list. A failed task run is retried once after
 * stale read transactions are cleaned, and any error ends in a logged null result.
 */
package io.branch.search.sesame_lite.internal

import android.content.ComponentName
import android.content.Intent
import android.net.Uri

import androidx.work.MultiCaseRunnable

import com.fasterxml.jackson.annotation.PushAndAttestationHelpers

import app.search11.RankerHolder
import app.importer.ScoredAction
import app.search11.SesameFrontEnd
import core.Strs

import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.BoxStore
import io.objectbox.query.QueryBuilder

import kotlin.text.r_2

import model.MatchSpan
import model.SearchMoreIntent
import model.SearchResult
import model.UsageScoring

import com.mi.globalminusscreen.ad.SwitchComparator

/**
 * Task to collect search more actions.
 */
class SearchMoreLambda(private val types: Array<String>,
                       private val query: String,
                       private val service: SesameFrontEnd,
                       private val userSerials: LongArray?) {

    companion object {
        /**
         * Appends to actions and never clears it, so spans already in the list stay ahead of the
         * new ones.
         */
        @JvmStatic
        fun collectActions(service: SesameFrontEnd,
                           types: Array<String>,
                           query: String,
                           actions: ArrayList<MatchSpan>,
                           userSerials: LongArray?) {

            // Collect search more templates
            val searchMoreTemplates = service.db.searchMoreTemplateBox
                .all

            // Collect all shortcuts from templates
            val shortcuts = service.db.shortcutBox
                .query().apply {
                    k(ShortcutEntity_.type, "app_component", QueryBuilder.StringOrder.CASE_SENSITIVE)
                    // LongArray plus appends -1L, so the serial list passed on holds the given
                    // serials plus -1L; with null serials this condition is not added at all.
                    userSerials?.let { v(ShortcutEntity_.userSerial, it + -1L) }
                    i(ShortcutEntity_.isDefault)
                    F(ShortcutEntity_.deactivatedOn, 0L)
                    w(ShortcutEntity_.packageName, searchMoreTemplates.map { it.packageName }.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
                }
                .build()
                .use { it.find() }

            // collect usage data for template types
            val usageStats = service.db.usageBox
                .query().apply {
                    w(ShortcutUsage_.idHash, searchMoreTemplates.map {
                        val hash = "search-more:" + r_2.t0(it.type, "-")
                        return@map hash
                    }.toTypedArray(), QueryBuilder.StringOrder.CASE_SENSITIVE)
                }
                .build()
                .use { it.find() }

            val unscored = types.mapNotNull {
                // The first template with this exact type wins; a type repeated in types yields
                // one span per occurrence.
                val foundTemplate = searchMoreTemplates.firstOrNull { r -> r.type == it }
                if (foundTemplate == null) {
                    val logger = RankerHolder.ranker
                    if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                        logger.writer.warn("SSML-FrontEnd", "ERROR: Failed to match SearchMore type $it from known templates")
                    }
                    return@mapNotNull null
                }
                // The first matching shortcut for the package is used, so with several shortcuts
                // per package the query result order decides.
                val foundShortcut = shortcuts.find { s -> s.packageName == foundTemplate.packageName }
                // Templates without needsEntity still produce a span when no shortcut exists, with
                // a null component and serial -1.
                if (foundTemplate.needsEntity && foundShortcut == null) {
                    // Template needs an entity/shortcut, but no shortcut was found for this package.
                    val logger = RankerHolder.ranker
                    if (logger.level.ordinal >= SesameLiteLogger.Level.WARN.ordinal) {
                        logger.writer.warn("SSML-FrontEnd", "ERROR: Unable to find SearchMore template for type $it")
                    }
                    return@mapNotNull null
                }
                // Populate and return MatchSpan
                val uniqueId = "search-more:$it#$query"
                // Every "%s" in the template URI is replaced with the query text exactly as this
                // method receives it, without further encoding.
                val intentUri = foundTemplate.intentUri.replace("%s", query)
                val componentName = foundTemplate.componentName?.let { ComponentName.unflattenFromString(it) }
                val shortcutName = foundShortcut?.component?.let { ComponentName.unflattenFromString(it) }
                val userSerial = foundShortcut?.userSerial ?: -1L
                val typeLabel = foundTemplate.displayLabel
                // A blank template icon falls back to an appIcon URI whose authority is the
                // shortcut's component string and whose fragment is its serial in decimal, e.g.
                // serial 10 gives fragment "10".
                val icon: Uri = if (foundTemplate.iconUri.isBlank() && foundShortcut?.component != null) {
                    Uri.Builder()
                        .scheme("appIcon")
                        .authority(foundShortcut.component)
                        .fragment(foundShortcut.userSerial.toString(10))
                        .build()
                } else {
                    // Also reached when the icon is blank but no shortcut component exists, so the
                    // blank string is parsed as is.
                    Uri.parse(foundTemplate.iconUri)
                }
                MatchSpan(uniqueId = uniqueId,
                    presentationStyle = "search_more",
                    component = shortcutName,
                    packageName = foundTemplate.packageName,
                    userSerial = userSerial,
                    type = it,
                    typeLabel = typeLabel,
                    icon = icon,
                    keywords = longArrayOf(),
                    highlights = longArrayOf(),
                    searchMoreIntent = SearchMoreIntent(
                        Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME).setComponent(componentName).toUri(Intent.URI_INTENT_SCHEME),
                        uniqueId
                    )
                )
            }
            val now = System.currentTimeMillis()
            val scored = unscored.mapTo(ArrayList()) { action ->
                val usage = usageStats.firstOrNull { u -> u.idHash == "search-more:" + r_2.t0(action.type, "-") }
                ScoredAction(
                    action = action,
                    usage = usage,
                    score = if (usage != null) UsageScoring.score(usage.history, now) else -1.0)
            }
            scored.sortWith(SwitchComparator(29))
            actions.addAll(scored.map { it.action })
        }
    }

    /**
     * Returns null on an empty query, when no type survives filtering, or on any error; otherwise
     * a result whose children are the collected spans.
     */
    operator fun invoke(): SearchResult? {
        try {
            val start = System.nanoTime()
            // Filter out irrelevant types
            val filteredTypes = types.filter { PushAndAttestationHelpers.searchMoreTemplateTypes.contains(it) }.toTypedArray()
            val queryEnc = Uri.encode(query.trim())
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logger.writer.debug("SSML-FrontEnd", "SearchMore: query=[$queryEnc], types=[${filteredTypes.joinToString()}], userSerials=[${userSerials?.joinToString()}]")
            }
            // Checked after trimming, so a whitespace-only query returns null, but only after the
            // debug line has been logged.
            if (queryEnc.isEmpty()) {
                return null
            }
            if (filteredTypes.isEmpty()) {
                // Nothing to do here.
                return null
            }
            val actions = arrayListOf<MatchSpan>()
            val store = service.db.boxStore
            val task = MultiCaseRunnable(this.service, filteredTypes, queryEnc, actions, userSerials, 7)
            // Run the task, cleaning stale read transactions and retrying once on failure
            var attempts = 0
            var firstError: Throwable? = null
            // A first failure triggers cleanup and one more attempt; a second failure makes
            // attempts 2 and rethrows the first error, which the outer catch logs before returning
            // null.
            while (true) {
                try {
                    store.w(task)
                    break
                } catch (t: Throwable) {
                    val first = firstError ?: t
                    firstError = first
                    attempts++
                    try {
                        store.j()
                        BoxStore.nativeCleanStaleReadTransactions(store.i)
                        store.m()
                    } catch (cleanupError: Throwable) {
                        val retryLogger = RankerHolder.ranker
                        if (retryLogger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                            retryLogger.writer.error("SSML-retry", cleanupError)
                        }
                    }
                    if (attempts > 1) {
                        throw first
                    }
                }
            }
            // Header span with fixed placeholder values; the real actions travel as the result's
            // children.
            val top = MatchSpan(uniqueId = "search_more",
                presentationStyle = "search_more",
                component = null,
                packageName = "",
                userSerial = -1L,
                type = "search_more",
                typeLabel = "",
                icon = null,
                keywords = longArrayOf(),
                highlights = longArrayOf(),
                searchMoreIntent = SearchMoreIntent("", ""))
            val topResult = SearchResult(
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
                top,
                actions.toTypedArray()
            )
            val resultLogger = RankerHolder.ranker
            if (resultLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                resultLogger.writer.debug("SSML-FrontEnd", "SearchMore returning ${actions.size} SearchMore actions: elapsed: ${Strs.formatElapsed(System.nanoTime() - start)}")
            }
            return topResult
        } catch (t: Throwable) {
            val errorLogger = RankerHolder.ranker
            if (errorLogger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                errorLogger.writer.error("SSML-FrontEnd", t)
            }
            return null
        }
    }
}
