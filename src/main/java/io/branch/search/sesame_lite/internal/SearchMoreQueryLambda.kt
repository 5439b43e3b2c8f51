/*
 * Builds the "Search ... in..." suggestion for a query. The requested types are narrowed to the
 * known search-more app names and the trimmed query is URI-encoded. Inside boxStore.X,
 * collectActions then turns each type into a ShortcutAction from the template, shortcut and usage
 * boxes, retrying once after cleanup. The actions, sorted by usage frecency, become the children
 * of a fixed search_more Shortcut. An empty query, no surviving types or any thrown error yields
 * null, and errors are logged.
 */
package io.branch.search.sesame_lite.internal

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.objectbox.BoxStore
import io.objectbox.kotlin.inValues
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import app.shortcut.SearchUtils
import app.logging2.SearchMoreHelper
import app.logging2.Shortcut
import app.logging2.ShortcutAction
import app.logging2.StandardIntent
import app.search11.RankerHolder
import app.search11.SearchMoreJoinedResult
import app.shortcuts.SsmlFrontEnd
import shortcuts.Strs

internal class SearchMoreQueryLambda(
    private val types: Array<out String>,
    private val query: String,
    private val context: SsmlFrontEnd,
    private val userSerials: LongArray?
) {
    /**
     * Returns the parent Shortcut even when no type produced an action; its children array is then
     * empty.
     */
    suspend operator fun invoke(): Shortcut? {
        try {
            val startTime = System.nanoTime()

            // first filter out all types that are not among the default search-more apps
            val typesForCurrentInstallation = types.filter {
                // Types keep their requested order, and duplicates are kept too.
                SearchMoreHelper.searchMoreAppNames.contains(it)
            }.toTypedArray()

            // Encoding happens after trimming, so a whitespace-only query becomes empty and hits
            // the early return below. For example, "  pizza place " becomes "pizza%20place", which
            // is later put into each template's %s.
            val passedQuery = Uri.encode(query.trim())
            val logger = RankerHolder.ranker
            if (logger.level.ordinal >= Level.DEBUG.ordinal) {
                logger.writer.debug(
                    "SSML-FrontEnd",
                    "SearchMore: query=[$passedQuery], types=[${typesForCurrentInstallation.joinToString()}], userSerials=[${userSerials?.toList()}]"
                )
            }

            // don't even bother if we have no match
            if (passedQuery.isEmpty() || typesForCurrentInstallation.isEmpty()) {
                return null
            }

            // Filled only by collectActions; the parent's children are copied from it after the
            // loop.
            val list = mutableListOf<ShortcutAction>()
            val boxStore = context.database.boxStore
            // one retry after cleaning up stale read transactions; the first error is rethrown on the second failure
            var attempts = 0
            var firstError: Throwable? = null
            while (true) {
                try {
                    boxStore.X {
                        collectActions(context, typesForCurrentInstallation, passedQuery, list, userSerials)
                    }
                    break
                } catch (e: Throwable) {
                    // Only the first failure is kept. After the first error attempts is 1, the
                    // cleanup runs and the loop tries again. A second error makes attempts 2, so
                    // the first error is thrown to the outer catch, which logs it and returns
                    // null.
                    val error = firstError ?: e
                    firstError = error
                    attempts++
                    try {
                        boxStore.n()
                        BoxStore.nativeCleanStaleReadTransactions(boxStore.i)
                        boxStore.s()
                    } catch (cleanupError: Throwable) {
                        // A failing cleanup is logged under its own tag and does not prevent the
                        // retry.
                        val retryLogger = RankerHolder.ranker
                        if (retryLogger.level.ordinal >= Level.ERROR.ordinal) {
                            retryLogger.writer.error("SSML-retry", cleanupError)
                        }
                    }
                    if (attempts > 1) {
                        throw error
                    }
                }
            }

            // Fixed placeholder action with an empty package and label and userSerial -1, attached
            // to the parent as searchMoreParent.
            val searchMoreAction = ShortcutAction(
                id = "search_more",
                trueId = "search_more",
                component = null,
                packageName = "",
                userSerial = -1,
                type = "search_more",
                label = "",
                iconUri = null,
                searchOpenTimes = longArrayOf(),
                singleUseVelocities = LongArray(0),
                standardIntent = StandardIntent("", "")
            )
            // The label uses the raw trimmed query, not the encoded one, and formattedValue wraps
            // it in bold. Score is fixed at 0.0 and matchedValueIndices is empty.
            val parent = Shortcut(
                id = "search_more",
                type = "search_more",
                trueId = "search_more",
                hashedName = "",
                value = "Search \"${query.trim()}\" in...",
                formattedValue = "Search \"<b>${query.trim()}</b>\" in...",
                score = 0.0,
                matchedValueIndices = intArrayOf(),
                isExactMatch = false,
                searchOpenTimes = 0.0,
                singleUseVelocity = 0.0,
                searchMoreParent = searchMoreAction,
                children = list.toTypedArray()
            )

            val resultLogger = RankerHolder.ranker
            if (resultLogger.level.ordinal >= Level.DEBUG.ordinal) {
                resultLogger.writer.debug(
                    "SSML-FrontEnd",
                    "SearchMore returning ${list.size} SearchMore actions: " +
                        "elapsed: ${Strs.formatMillisPrecise(System.nanoTime() - startTime)}"
                )
            }
            return parent
        } catch (e: Throwable) {
            val errorLogger = RankerHolder.ranker
            if (errorLogger.level.ordinal >= Level.ERROR.ordinal) {
                errorLogger.writer.error("SSML-FrontEnd", e)
            }
        }
        // Reached only after an error has been logged; the early return above covers empty input.
        return null
    }

    companion object {

        /**
         * Reads all templates, then runs two bulk queries: app shortcut entities for the
         * templates' packages, and usages keyed by each template's search-more id. It joins them
         * in memory for each requested type and appends the actions to list in descending score
         * order.
         */
        private fun collectActions(
            context: SsmlFrontEnd,
            types: Array<out String>,
            queryEnc: String,
            list: MutableList<ShortcutAction>,
            userSerials: LongArray?
        ) {
            val box = context.database
            val templates = box.templateBox.all

            // execute three queries in row - alternative is to dispatch through all entities and usages one by one
            // that has high likelihood of a ton of database misses, so let's try this
            val allQueryBuilder = box.shortcutBox.query {
                k(ShortcutEntity_.type, "app_component", QueryBuilder.StringOrder.CASE_SENSITIVE)
                userSerials?.apply {
                    // The user serial filter is added only when userSerials is non-null, and -1 is
                    // always appended; for example, [10, 11] becomes [10, 11, -1].
                    inValues(ShortcutEntity_.userSerial, this + -1L)
                }
                i(ShortcutEntity_.isDefault)
                F(ShortcutEntity_.deactivatedOn, 0L)
                // Only entities whose package name belongs to some template are fetched, compared
                // case-sensitively.
                inValues(
                    ShortcutEntity_.packageName,
                    templates.map { it.packageName }.toTypedArray(),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            }
            // use closes the built query after find returns the matching entities.
            val allPackages = allQueryBuilder.use { q -> q.find() }

            val usageQueryBuilder = box.usageBox.query {
                // Usage ids come from each template type with everything up to the first hyphen
                // dropped. For example, type "x-maps" yields "search-more:maps"; a type with no
                // hyphen is kept whole.
                inValues(
                    ShortcutUsage_.idHash,
                    templates.map { "search-more:${it.type.substringAfter("-")}" }
                        .toTypedArray(),
                    QueryBuilder.StringOrder.CASE_SENSITIVE
                )
            }
            val usages = usageQueryBuilder.use { q -> q.find() }

            // we need an intermediary of types to actions before we get frecency
            val typeToActionStep = types.mapNotNull { type ->
                val template = templates.firstOrNull { it.type == type }
                // The first template with exactly this type wins; a type with no template is
                // logged at WARN and dropped.
                if (template == null) {
                    val logger = RankerHolder.ranker
                    if (logger.level.ordinal >= Level.WARN.ordinal) {
                        logger.writer.warn(
                            "SSML-FrontEnd",
                            "ERROR: Failed to match SearchMore type $type from known templates"
                        )
                    }
                    return@mapNotNull null
                }

                // Takes the first fetched entity with the template's package, whichever user
                // serial it belongs to.
                val matchingAppEntity = allPackages.firstOrNull { it.packageName == template.packageName }

                // when having an intent that depends on an app - we make sure there's an actually installed app for this
                val validatedTemplate = template.takeIf { t ->
                    !t.isAppIntent || matchingAppEntity != null
                }

                // A template that needs an app intent but has no installed app entity is logged at
                // WARN here, then dropped by the null let below.
                val validatedTemplateNotNullCheck = validatedTemplate
                if (validatedTemplateNotNullCheck == null) {
                    val logger = RankerHolder.ranker
                    if (logger.level.ordinal >= Level.WARN.ordinal) {
                        logger.writer.warn("SSML-FrontEnd", "ERROR: Unable to find SearchMore template for type $type")
                    }
                }

                validatedTemplate?.let {
                    val inferenceComponent = matchingAppEntity?.component
                    val inferenceId = "search-more:${type}#$queryEnc"
                    // Every %s becomes the encoded query. The result is parsed with flag 1
                    // (Intent.URI_INTENT_SCHEME) and serialised again with the same flag.
                    val intentUriStr = it.intentUriTemplate.replace("%s", queryEnc)

                    // The template's own component, when it parses, is set on the parsed intent;
                    // the installed app's component instead becomes the action's component field.
                    val component = it.component?.let {
                        ComponentName.unflattenFromString(it)
                    }
                    val linkActionComponent = inferenceComponent?.let {
                        ComponentName.unflattenFromString(it)
                    }
                    val packageName = it.packageName
                    // Without a matching app entity, the action carries userSerial -1.
                    val userSerial = matchingAppEntity?.userSerial ?: -1L
                    val label = it.label
                    // An icon is built only when the template has no icon and the app entity has a
                    // component: scheme appIcon, the component as authority and the decimal user
                    // serial as fragment. Otherwise the template's icon string is parsed, and null
                    // stays null.
                    val iconUri = if (it.iconUri.isNullOrEmpty() && matchingAppEntity?.component != null) {
                        Uri.Builder().scheme("appIcon")
                            .authority(matchingAppEntity.component)
                            .fragment(matchingAppEntity.userSerial.toString(10))
                            .build()
                    } else {
                        it.iconUri?.let { u -> Uri.parse(u) }
                    }

                    // will later be matched up with usage
                    ShortcutAction(
                        id = inferenceId,
                        trueId = "search_more",
                        component = linkActionComponent,
                        packageName = packageName,
                        userSerial = userSerial,
                        type = type,
                        label = label,
                        iconUri = iconUri,
                        searchOpenTimes = longArrayOf(),
                        singleUseVelocities = LongArray(0),
                        standardIntent = StandardIntent(
                            Intent.parseUri(intentUriStr, 1).setComponent(component).toUri(1),
                            inferenceId
                        )
                    )
                }
            }

            // adapt and calculate scoring
            val listSteps = mutableListOf<SearchMoreJoinedResult>()
            // One timestamp is shared, so every frecency in this call is computed against the same
            // current time.
            val millis = System.currentTimeMillis()
            typeToActionStep.forEach { actionStep ->

                val usage = usages.firstOrNull {
                    it.idHash == "search-more:${actionStep.type.substringAfter("-")}"
                }
                // Usage is matched with the same hyphen rule as the usage query; an action with no
                // usage gets -1.0.
                val scoreSO = usage?.let { u -> SearchUtils.calculateFrecency(u.searchOpenTimes, millis) } ?: -1.0

                listSteps.add(
                    SearchMoreJoinedResult(
                        score = scoreSO,
                        action = actionStep,
                        usage = usage
                    )
                )
            }

            // Sorting by the negated score gives descending order. sortBy is stable, so equal
            // scores, including all the -1.0 entries, keep the requested type order.
            listSteps.sortBy { -it.score }

            // dump into main array
            listSteps.forEach { list.add(it.action) }
        }
    }
}
