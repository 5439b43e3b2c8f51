/*
 * Picks an ordered list of shortcuts with no search text, capped at maxResultCount.
 * getZeroStateShortcuts works out which shortcut types to query, then fills the list inside one
 * read transaction in three passes: shortcuts with usage records by score, then shortcuts from the
 * fallback packages in the order the fallbacks are given, then the rest by display label.
 * Shortcuts whose usage records pass the viewed-count thresholds are "jailed" and skipped. If
 * jailing leaves the list empty, or leaves the fallbacks adding nothing, the transaction runs a
 * second pass with no jail and flags a reset. After the transaction, view updates run on an IO
 * coroutine from coroutineScope, and any Throwable is logged and turned into an empty array.
 */
package io.branch.search.sesame_lite.internal

import app.search11.SesameFrontEnd
import io.branch.search.sesame_lite.SesameLiteLogger
import io.branch.search.sesame_lite.ranking.RankingUtils
import io.objectbox.kotlin.and
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryCondition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.branch.workfloworchestration.core.Expression
import model.Metadata
import model.ObjectBoxHelper
import app.logging2.ShortcutAction
import app.search11.RankerHolder
import support.callInReadTxWithRetry
import support.millisText
import kotlin.math.max

/**
 * Holds one request's settings. A negative maxResultCount or maxContactActionCount means no limit.
 * A zero maxResultCount gives an empty result. A max viewed value of zero or less turns that jail
 * filter off. A null zeroStateTypes falls back to the ObjectBoxHelper defaults.
 */
internal class ZeroStateScope(
    private val maxResultCount: Int,
    private val zeroStateTypes: Array<String>?,
    private val maxContactActionCount: Int,
    private val maxViewedClicked: Int,
    private val maxViewedUnclicked: Int,
    private val fallbackSpecs: Array<String>,
    private val impl: SesameFrontEnd,
    private val groupIdFilter: String?,
    private val userSerials: LongArray?
) {
    /**
     * Must be assigned before getZeroStateShortcuts is called; it is read before the try block, so
     * an unset scope throws to the caller instead of yielding an empty array.
     */
    lateinit var coroutineScope: CoroutineScope

    /**
     * Returns at most maxResultCount expressions, built from the collected shortcuts with their
     * usage scores, alias labels and, for contacts, contact actions; it returns an empty array on
     * zero limits, on no usable types or on any error.
     */
    fun getZeroStateShortcuts(): Array<Expression> {
        // The local copy is what the IO launch at the end uses.
        val coroutineScope = this.coroutineScope

        try {
            // Returns before any database work or timing.
            if (maxResultCount == 0) {
                return arrayOf()
            }

            // Shadows the field for the rest of the method; for example -1 becomes Int.MAX_VALUE,
            // so every take and size check below stops limiting.
            val maxResultCount = if (maxResultCount < 0) {
                // Fetch ALL shortcuts.
                Int.MAX_VALUE
            } else {
                this.maxResultCount
            }

            // The shortcut types to query: contact action types and anything in Metadata.FILTERED
            // are removed. With a null request this starts from DEFAULT_TYPES, while the contact
            // action types below start from DEFAULT_CONTACT_ACTIONS.
            var zeroStateTypes = (this.zeroStateTypes ?: ObjectBoxHelper.DEFAULT_TYPES).filterNot {
                ObjectBoxHelper.isContactActionType(it) || it in Metadata.FILTERED
            }.toTypedArray()

            // Contact action types are not queried as shortcuts here; they only select the actions
            // attached to contact shortcuts through getContactActions.
            var contactActionTypes = (this.zeroStateTypes ?: ObjectBoxHelper.DEFAULT_CONTACT_ACTIONS).filter {
                ObjectBoxHelper.isContactActionType(it)
            }.toTypedArray()

            // With only contact action types requested, those are queried as the zero state types.
            if (zeroStateTypes.isEmpty() && contactActionTypes.isNotEmpty()) {
                zeroStateTypes = contactActionTypes
                contactActionTypes = arrayOf()
            }

            // Reached when every requested type was filtered out, for example a request holding
            // only types in Metadata.FILTERED.
            if (zeroStateTypes.isEmpty()) {
                return arrayOf()
            }

            // A result set made of app components only is ranked by recency instead of decayed scores.
            val scoreByDecay = when (zeroStateTypes.size) {
                // Only a single APP_COMPONENT type switches to recency; a mix of APP_COMPONENT and
                // any other type still sorts by decayed score.
                1 -> zeroStateTypes[0] != ObjectBoxHelper.APP_COMPONENT
                else -> true
            }

            // Same rule as maxResultCount: a negative count means no limit on contact actions.
            val maxContactActionCount = if (maxContactActionCount < 0) {
                Int.MAX_VALUE
            } else {
                this.maxContactActionCount
            }

            // Each flag enables one half of the jail condition below; when both are false no jail
            // query runs at all.
            val clickedFilter = (maxViewedClicked > 0)
            val unclickedFilter = (maxViewedUnclicked > 0)

            // Each fallback is either "packageName" or "packageName:typeData1".
            val fallbackIndices = Array(fallbackSpecs.size) { ix ->
                fallbackSpecs[ix].indexOf(':')
            }

            // For example "pkg:data" gives package "pkg", while "pkg" gives "pkg" unchanged.
            val fallbackPackages = Array(fallbackSpecs.size) { ix ->
                val ind = fallbackIndices[ix]
                if (ind == -1) {
                    fallbackSpecs[ix]
                } else {
                    fallbackSpecs[ix].substring(0, ind)
                }
            }

            // Type data is null when there is no colon or only blank text after it, so "pkg:" and
            // "pkg" behave the same.
            val fallbackTypeData = Array(fallbackSpecs.size) { ix ->
                val ind = fallbackIndices[ix]
                if (ind == -1) {
                    null
                } else {
                    fallbackSpecs[ix].substring(ind + 1).let {
                        if (it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    }
                }
            }

            // Any spec, even one with blank type data, turns on the fallback query.
            val hasFallbacks = fallbackPackages.isNotEmpty()

            // The typeData1 condition is added to the fallback query only when every spec carries
            // type data; if any spec lacks it, packages alone filter the query, and type data is
            // matched later when the fallback order is built.
            val hasFallbackTypeData = fallbackTypeData.isNotEmpty() && null !in fallbackTypeData

            // Builds the debug text only when the logger level's ordinal is at least DEBUG.
            val startLogger = RankerHolder.ranker
            if (startLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                val mvcStr = "$maxViewedClicked,$maxViewedUnclicked"
                val utStr = userSerials?.joinToString()
                startLogger.writer.debug(
                    "SSML-FrontEnd",
                    "ZeroState: groupId=$groupIdFilter, zeroStateTypes=[${zeroStateTypes.joinToString()}], " +
                        "contactActionTypes=[${contactActionTypes.joinToString()}], maxResultCount=$maxResultCount, " +
                        "userSerials=$utStr, maxViewed[clicked,unclicked]=[$mvcStr], fallbacksCount=${fallbackPackages.size}"
                )
            }

            // The measured time covers the transaction and the coroutine launch, and is recorded
            // in milliseconds further down.
            val startTime = System.nanoTime()

            // Set once the jailed shortcuts have to be released again.
            var needsJailReset = false

            // Shortcuts returned without a group filter, except app components.
            val shownIdHashes = ArrayList<String>()

            // Every query runs within this read transaction, so all passes read the same store
            // state; the block's value is the results list.
            val arr = impl.db.store.callInReadTxWithRetry {
                // Taken once so that every decayed score in this call uses the same moment.
                val now = System.currentTimeMillis()
                val collected = ArrayList<ShortcutEntity>()
                val usages = ArrayList<ShortcutUsage>()
                val results = ArrayList<Expression>()
                // Drives the do-while. It is set only while needsJailReset is false, and it sets
                // that flag too, so the loop runs at most two passes.
                var needsToBeRequeried = false

                do {
                    // Only the second pass clears these lists; results is filled only on the final
                    // pass, so it needs no clearing.
                    if (needsToBeRequeried) {
                        collected.clear()
                        usages.clear()
                    }

                    // Shortcuts viewed too often without (or despite) a click are jailed.
                    val viewedFilter: QueryCondition<ShortcutUsage>? = when {
                        // A usage with maxSearchTime above zero counts as clicked. For example,
                        // with thresholds 3 and 5, viewedCount 4 jails a clicked usage but not an
                        // unclicked one.
                        clickedFilter && unclickedFilter -> {
                            val clickedCondition =
                                ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedClicked.toLong()) and
                                    ShortcutUsage_.maxSearchTime.greater(0)
                            val unclickedCondition =
                                ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedUnclicked.toLong()) and
                                    ShortcutUsage_.maxSearchTime.lessOrEqual(0)
                            clickedCondition.or(unclickedCondition)
                        }
                        clickedFilter -> {
                            ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedClicked.toLong()) and
                                ShortcutUsage_.maxSearchTime.greater(0)
                        }
                        unclickedFilter -> {
                            ShortcutUsage_.viewedCount.greaterOrEqual(maxViewedUnclicked.toLong()) and
                                ShortcutUsage_.maxSearchTime.lessOrEqual(0)
                        }
                        else -> null
                    }

                    // On the second pass the jail is empty, so jailed shortcuts can be chosen
                    // again.
                    val idHashToJail: Set<String> =
                        if (!needsJailReset && viewedFilter != null) {
                            impl.db.usageBox.query(viewedFilter).build().use {
                                it.property(ShortcutUsage_.idHash).findStrings()
                            }.toSet()
                        } else {
                            emptySet()
                        }

                    val jailLogger = RankerHolder.ranker
                    if (jailLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                        jailLogger.writer.debug(
                            "SSML-FrontEnd",
                            "Found ${idHashToJail.size} jailed ID hashes [needsJailReset=$needsJailReset" +
                                ", needsToBeRequeried=$needsToBeRequeried]"
                        )
                    }

                    // Candidates are active shortcuts (deactivatedOn is 0) of the queried types,
                    // narrowed by group when the filter is not blank, and by user serial plus -1L
                    // when serials are given.
                    val shortcutIdHashes = impl.db.shortcutBox.query {
                        if (!groupIdFilter.isNullOrBlank()) {
                            equal(
                                ShortcutEntity_.groupId,
                                groupIdFilter,
                                QueryBuilder.StringOrder.CASE_SENSITIVE
                            )
                        }
                        if (userSerials != null) {
                            `in`(ShortcutEntity_.userSerial, userSerials + -1L)
                        }
                        equal(ShortcutEntity_.deactivatedOn, 0L)
                        `in`(
                            ShortcutEntity_.type,
                            zeroStateTypes,
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                    }.use {
                        it.property(ShortcutEntity_.idHash).findStrings().toList()
                    }

                    // Most used shortcuts first.
                    val need = maxResultCount - collected.size
                    var removedJailedUsage = false
                    // Loads usage records of the candidate shortcuts, combining the id-hash
                    // condition with the usage-time and search-time conditions.
                    val recentUsages = impl.db.usageBox.query {
                        `in`(
                            ShortcutUsage_.idHash,
                            shortcutIdHashes.toTypedArray(),
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                        greater(ShortcutUsage_.maxUsageTime, 0L)
                        or()
                        greater(ShortcutUsage_.maxSearchTime, 0L)
                    }.use {
                        val found: MutableList<ShortcutUsage> = it.find()
                        // Records whether the jail changed this pass; the flag is read by the
                        // requery decision below.
                        removedJailedUsage = found.removeAll { usage -> usage.usageId() in idHashToJail }
                        found
                    }

                    // Search history is weighted by 0.004. For example, a decayed search score of
                    // 100 adds 0.4, so a decayed usage score of 2 outweighs it. In recency mode
                    // the later of the last usage and last search time wins.
                    usages.addAll(
                        recentUsages.sortedByDescending { usage ->
                            if (scoreByDecay) {
                                RankingUtils.decayedScore(usage.searchHistory(), now) * 0.004 +
                                    RankingUtils.decayedScore(usage.usageHistory(), now)
                            } else {
                                max(usage.maxUsageTime().toDouble(), usage.maxSearchTime().toDouble())
                            }
                        }.take(need)
                    )

                    // Maps the sorted usages back to shortcut entities while keeping their order;
                    // usages without a matching shortcut are dropped, and distinct removes
                    // repeated entities.
                    val usageIdHashes = usages.map { it.usageId() }.toTypedArray()
                    val shortcutsByIdHash = impl.db.shortcutBox.query {
                        `in`(
                            ShortcutEntity_.idHash,
                            usageIdHashes,
                            QueryBuilder.StringOrder.CASE_SENSITIVE
                        )
                    }.use { it.find() }.associateBy { it.entityId() }
                    collected.addAll(usageIdHashes.mapNotNull { shortcutsByIdHash[it] }.distinct())

                    // Then the fallbacks, in the order they were given.
                    val needBeforeFallbacks = maxResultCount - collected.size
                    val removedJailedFallback: Boolean
                    if (needBeforeFallbacks > 0 && hasFallbacks) {
                        // Excludes every already collected shortcut through one notEqual condition
                        // per record, so fallbacks never repeat usage-ranked results.
                        val fallbackShortcuts: MutableList<ShortcutEntity> = impl.db.shortcutBox.query {
                            if (!groupIdFilter.isNullOrBlank()) {
                                equal(
                                    ShortcutEntity_.groupId,
                                    groupIdFilter,
                                    QueryBuilder.StringOrder.CASE_SENSITIVE
                                )
                            }
                            if (userSerials != null) {
                                `in`(ShortcutEntity_.userSerial, userSerials + -1L)
                            }
                            equal(ShortcutEntity_.deactivatedOn, 0L)
                            `in`(
                                ShortcutEntity_.type,
                                zeroStateTypes,
                                QueryBuilder.StringOrder.CASE_SENSITIVE
                            )
                            for (record in collected) {
                                notEqual(
                                    ShortcutEntity_.idHash,
                                    record.entityId(),
                                    QueryBuilder.StringOrder.CASE_SENSITIVE
                                )
                            }
                            `in`(
                                ShortcutEntity_.packageName,
                                fallbackPackages,
                                QueryBuilder.StringOrder.CASE_SENSITIVE
                            )
                            if (hasFallbackTypeData) {
                                `in`(
                                    ShortcutEntity_.typeData1,
                                    fallbackTypeData,
                                    QueryBuilder.StringOrder.CASE_SENSITIVE
                                )
                            }
                        }.use { it.find() }

                        // Jailed fallbacks are dropped here; the flag can trigger the unjailed
                        // second pass.
                        removedJailedFallback = fallbackShortcuts.removeAll { it.entityId() in idHashToJail }

                        if (fallbackShortcuts.size > 0) {
                            // Maps each fallback shortcut to the index of the first spec it
                            // matches. App components match only specs without type data. Types in
                            // TYPES_WITH_DATA match a spec whose type data equals action(). Other
                            // types get no index and are dropped by the filter below.
                            val fallbackOrder = HashMap<String, Int>()
                            for (shortcut in fallbackShortcuts) {
                                if (shortcut.type() == ObjectBoxHelper.APP_COMPONENT) {
                                    for (ix in fallbackPackages.indices) {
                                        if (fallbackPackages[ix] == shortcut.packageName() && fallbackTypeData[ix] == null) {
                                            fallbackOrder[shortcut.entityId()] = ix
                                            break
                                        }
                                    }
                                } else if (shortcut.type() in ObjectBoxHelper.TYPES_WITH_DATA) {
                                    for (ix in fallbackPackages.indices) {
                                        if (fallbackPackages[ix] == shortcut.packageName() &&
                                            fallbackTypeData[ix] == shortcut.action()
                                        ) {
                                            fallbackOrder[shortcut.entityId()] = ix
                                            break
                                        }
                                    }
                                }
                            }
                            collected.addAll(
                                fallbackShortcuts.filter { fallbackOrder.containsKey(it.entityId()) }
                                    .sortedWith { first, second ->
                                        fallbackOrder[first.entityId()]!!.compareTo(fallbackOrder[second.entityId()]!!)
                                    }
                            )
                        }
                    } else {
                        removedJailedFallback = false
                    }

                    // True on the first pass when fallbacks added nothing and some were jailed.
                    // For example, if 5 slots were open before the fallbacks and all matching
                    // fallbacks were jailed, 5 remain, so the alphabetical fill is skipped and the
                    // loop runs again without the jail.
                    if (maxResultCount - collected.size >= needBeforeFallbacks && removedJailedFallback && !needsJailReset) {
                        needsJailReset = true
                        needsToBeRequeried = true
                    } else {
                        // Fill in the rest alphabetically.
                        var removedJailedAlphabetical = false
                        // Runs only while slots remain, and again excludes every collected
                        // shortcut.
                        if (maxResultCount - collected.size > 0) {
                            impl.db.shortcutBox.query {
                                if (!groupIdFilter.isNullOrBlank()) {
                                    equal(
                                        ShortcutEntity_.groupId,
                                        groupIdFilter,
                                        QueryBuilder.StringOrder.CASE_SENSITIVE
                                    )
                                }
                                if (userSerials != null) {
                                    `in`(ShortcutEntity_.userSerial, userSerials + -1L)
                                }
                                equal(ShortcutEntity_.deactivatedOn, 0L)
                                for (record in collected) {
                                    notEqual(
                                        ShortcutEntity_.idHash,
                                        record.entityId(),
                                        QueryBuilder.StringOrder.CASE_SENSITIVE
                                    )
                                }
                                `in`(
                                    ShortcutEntity_.type,
                                    zeroStateTypes,
                                    QueryBuilder.StringOrder.CASE_SENSITIVE
                                )
                                order(ShortcutEntity_.displayLabel)
                            }.use { query ->
                                val lazyShortcuts = query.findLazy()
                                for (i in 0 until lazyShortcuts.size) {
                                    val item = lazyShortcuts[i] ?: continue
                                    if (item.entityId() in idHashToJail) {
                                        removedJailedAlphabetical = true
                                    } else {
                                        collected.add(item)
                                        if (collected.size >= maxResultCount) {
                                            break
                                        }
                                    }
                                }
                            }
                        }

                        // Nothing left outside the jail: release it and query again.
                        val anyJailed = removedJailedUsage || removedJailedFallback || removedJailedAlphabetical
                        // Stops when anything was collected, when nothing was jailed, or on the
                        // second pass; only an empty list caused by the jail triggers a rerun.
                        if (collected.size != 0 || !anyJailed || needsJailReset) {
                            needsToBeRequeried = false
                        } else {
                            needsJailReset = true
                            needsToBeRequeried = true
                        }
                    }

                    if (!needsToBeRequeried) {
                        // Pairs each shortcut with the first usage of the same id hash. Shortcuts
                        // from the fallback or alphabetical passes usually have none and keep the
                        // item's default scores.
                        val items = collected.map { entity ->
                            val usage = usages.firstOrNull { it.usageId() == entity.entityId() }
                            val item = SesameFrontEnd.ResultItem(shortcut = entity, usage = usage)
                            val itemUsage = item.usage
                            if (itemUsage != null) {
                                item.usageScore = RankingUtils.decayedScore(itemUsage.usageHistory(), now)
                                item.searchScore = RankingUtils.decayedScore(itemUsage.searchHistory(), now)
                            }
                            item
                        }

                        // One alias per shortcut, highest source first.
                        val aliases = impl.db.searchAliasBox.query {
                            val idHashes = items.map { it.shortcut!!.entityId() }.toTypedArray()
                            `in`(
                                SearchAlias_.idHash,
                                idHashes,
                                QueryBuilder.StringOrder.CASE_SENSITIVE
                            )
                            // With source descending, distinctBy keeps the first alias seen per
                            // idHash, which is the one with the highest source.
                            order(SearchAlias_.source, QueryBuilder.DESCENDING)
                        }.use { it.find() }.distinctBy { it.idHash() }

                        for (item in items) {
                            val shortcut = item.shortcut!!
                            // Contact actions are fetched only for TYPE_CONTACT shortcuts, and
                            // only when contact action types were kept apart from the queried
                            // types.
                            val actions: Array<ShortcutAction>? =
                                if (contactActionTypes.isNotEmpty() && shortcut.type() == ObjectBoxHelper.TYPE_CONTACT) {
                                    impl.getContactActions(shortcut, contactActionTypes, maxContactActionCount)
                                } else {
                                    null
                                }

                            // Aliases are attached only when there is no group filter; a missing
                            // alias makes both labels fall back to displayLabel.
                            item.alias = if (groupIdFilter == null) {
                                aliases.first { it.idHash() == shortcut.entityId() }
                            } else {
                                null
                            }

                            val alias = item.alias
                            // The alias label, or the display label, fills both label arguments;
                            // the other arguments after it are the fixed values 0.0, an empty
                            // IntArray and false, followed by the usage and search scores.
                            results.add(
                                Expression(
                                    shortcut.shortcutId(),
                                    shortcut.groupId(),
                                    shortcut.type(),
                                    shortcut.packageName(),
                                    alias?.label() ?: shortcut.displayLabel(),
                                    alias?.label() ?: shortcut.displayLabel(),
                                    0.0,
                                    IntArray(0),
                                    false,
                                    item.usageScore,
                                    item.searchScore,
                                    SesameFrontEnd.buildAction(item, maxContactActionCount),
                                    actions ?: arrayOf<ShortcutAction>()
                                )
                            )

                            // Collects what updateZeroStateViews receives; app components and
                            // group-filtered results are never passed on.
                            if (groupIdFilter == null && shortcut.type() != ObjectBoxHelper.APP_COMPONENT) {
                                shownIdHashes.add(shortcut.entityId())
                            }

                            // The fallbacks are added without a cap, so collected can exceed the
                            // limit. For example, with a limit of 3, 2 usage results and 4
                            // fallbacks, this stops at 3 results.
                            if (results.size >= maxResultCount) {
                                break
                            }
                        }
                    }
                } while (needsToBeRequeried)

                // Only the final pass fills results, so this is the list from the last pass.
                results
            }

            val shortcuts = arr.toTypedArray()

            // Runs after the result is built and off the calling thread, either to release the
            // jail or to update view counts for the shortcuts in shownIdHashes.
            if (needsJailReset || ((clickedFilter || unclickedFilter) && groupIdFilter == null)) {
                coroutineScope.launch(Dispatchers.IO) {
                    impl.updateZeroStateViews(needsJailReset, clickedFilter, unclickedFilter, shownIdHashes)
                }
            }

            // Converts nanoseconds to milliseconds; for example, 2,500,000 ns is recorded as 2.5.
            val elapsed = System.nanoTime() - startTime
            impl.recordZeroStateTime(elapsed / 1E6)

            val endLogger = RankerHolder.ranker
            if (endLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                endLogger.writer.debug(
                    "SSML-FrontEnd",
                    "ZeroState returning ${shortcuts.size} shortcuts: elapsed: ${elapsed.millisText}"
                )
            }

            return shortcuts
        } catch (e: Throwable) {
            val errorLogger = RankerHolder.ranker
            if (errorLogger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                errorLogger.writer.error("SSML-FrontEnd", e)
            }
            return arrayOf()
        }
    }
}
