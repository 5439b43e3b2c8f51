/*
 * Answers search, search-more and zero-state requests from an on-device shortcut engine obtained
 * through SsmlManager, and turns each returned Shortcut into a string-keyed map. doSearch and
 * doSearchMore pass a suspend lambda to runSearch, which returns an empty list when the engine is
 * unavailable, times the lambda and converts its shortcuts through toSearchResults. doZeroState
 * does its own conversion with a different key set. buildImageMap picks, for each result, whether
 * its icon is loaded as an app icon, a shortcut icon or a URL. Engine queries run on
 * Dispatchers.Default, and the two settings-icon fields are fixed when the instance is
 * constructed.
 */
package io.branch.search.internal.workflow.action

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import io.branch.search.internal.BranchConfiguration
import io.branch.search.internal.Analytics
import io.branch.search.internal.cache.UserCache
import io.branch.search.internal.image.LetterTileRequestHandler
import io.branch.search.internal.interfaces.LocalCallTracker
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.logger.LogCategory
import io.branch.search.sesame_lite.internal.SearchMoreQuery
import io.branch.search.sesame_lite.internal.SearchShortcutsCoroutine
import io.branch.sdk.workflows.discovery.action.ApiCallAnalyticsImpl
import io.branch.sdk.workflows.discovery.api.action.delegate.AnalyticsEvent2
import io.branch.sdk.workflows.discovery.api.action.delegate.SearchDelegate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.logging2.SearchMoreHelper
import app.logging2.Shortcut
import app.logging2.ShortcutAction
import app.logging2.ShortcutInfo2
import app.logging2.ShortcutTypes

/**
 * Search delegate backed by SesAme Lite.
 */
class SesameLiteSearchAction(
    private val context: Context,
    private val configuration: BranchConfiguration,
    private val branchAnalytics: Analytics
) : SearchDelegate {

    /**
     * Maps an action to a shortcut_type value. The "link/navigation" type is checked first, so it
     * gives "settings" even when openParams is a ShortcutInfo2. Otherwise a ShortcutInfo2 gives
     * "dynamic" or "static" from its flag, and any other openParams gives null.
     */
    private fun resolveShortcutType(shortcut: ShortcutAction): String? {
        // The safe cast makes this null, not false, when openParams is not a ShortcutInfo2, and
        // the when below relies on that to tell the two cases apart.
        val isDynamicShortcut = (shortcut.openParams as? ShortcutInfo2)?.isDynamic
        return when {
            shortcut.type == "link/navigation" -> {
                "settings"
            }
            isDynamicShortcut != null -> {
                if (isDynamicShortcut) "dynamic" else "static"
            }
            else -> {
                null
            }
        }
    }

    /**
     * Builds the map describing how the icon of a result is loaded.
     */
    @Suppress("ComplexMethod")
    private fun buildImageMap(
        shortcut: ShortcutAction,
        search: Shortcut,
        isZeroState: Boolean,
        isLocal: Boolean
    ): Map<String, Any?>? {
        val openParams = shortcut.openParams
        // isLocal is true only in doZeroState's own primary and secondary images, so only those
        // URL images are labelled LOCAL_ZERO_STATE.
        val analyticsResultType = if (isLocal) {
            "LOCAL_ZERO_STATE"
        } else {
            "LOCAL_SEARCH_LINK"
        }

        // This branch comes before every iconUri check, so ShortcutInfo2 results never reach the
        // URL branches. In zero state they show the owning app's icon; otherwise they show the
        // shortcut's own icon, looked up by package, user and shortcut id.
        if (openParams is ShortcutInfo2) {
            if (isZeroState) {
                return buildMap<String, Any?> {
                    put(
                        "appIcon",
                        buildMap<String, Any?> {
                            // Prefers the action's component package and falls back to the
                            // ShortcutInfo2 package when there is no component.
                            put("packageName", shortcut.component?.packageName ?: openParams.packageName)
                            put("userId", shortcut.userSerial)
                            put("activityClassName", shortcut.component?.className)
                        }
                    )
                }
            }

            return buildMap<String, Any?> {
                put(
                    "shortcutIcon",
                    buildMap<String, Any?> {
                        put("packageName", openParams.packageName)
                        put("userId", shortcut.userSerial)
                        put("id", openParams.shortcutId)
                    }
                )
            }
        }

        val uri = shortcut.iconUri
        // This needs a non-null iconUri even though the URI itself is not put into the map.
        // activityClassName is null when findSettingsActivity found no launcher activity, or when
        // the option is off.
        if (uri != null && settingsEnabled && search.isSettingsApp()) {
            return buildMap<String, Any?> {
                put(
                    "appIcon",
                    buildMap<String, Any?> {
                        put("packageName", search.packageName)
                        put("userId", shortcut.userSerial)
                        put("activityClassName", settingsComponent?.className)
                    }
                )
            }
        }

        val packageName = shortcut.packageName
        val shortcutType = shortcut.type
        // App components and the contact dial, SMS, email and WhatsApp types show the app icon
        // instead of their URI, but only when an iconUri is present.
        if (uri != null && shortcutType in listOf(
                "app_component",
                ShortcutTypes.contactDialType,
                ShortcutTypes.contactSmsType,
                ShortcutTypes.contactEmailType,
                ShortcutTypes.contactWhatsappType
            )
        ) {
            return buildMap<String, Any?> {
                put(
                    "appIcon",
                    buildMap<String, Any?> {
                        put("packageName", shortcut.component?.packageName ?: packageName)
                        put("userId", shortcut.userSerial)
                        put("activityClassName", shortcut.component?.className)
                    }
                )
            }
        } else if (uri != null && shortcutType in SearchMoreHelper.searchMoreAppNamesAlias) {
            // For search-more alias types, a URI with the "appIcon" scheme means an app icon is
            // wanted. Any other scheme is passed through as a URL image.
            if (uri.scheme == "appIcon") {
                return buildMap<String, Any?> {
                    put(
                        "appIcon",
                        buildMap<String, Any?> {
                            put("packageName", shortcut.component?.packageName ?: packageName)
                            put("userId", shortcut.userSerial)
                            put("activityClassName", shortcut.component?.className)
                        }
                    )
                }
            } else {
                return buildMap<String, Any?> {
                    put(
                        "url",
                        buildMap<String, Any?> {
                            put("url", uri.toString())
                            put("resultType", analyticsResultType)
                        }
                    )
                }
            }
        } else if (uri != null) {
            // Any remaining result that has a URI falls back to loading that URI as a URL image.
            return buildMap<String, Any?> {
                put(
                    "url",
                    buildMap<String, Any?> {
                        put("url", uri.toString())
                        put("resultType", analyticsResultType)
                    }
                )
            }
        } else if (!isZeroState && (
            search.type == ShortcutTypes.contactType ||
                search.type in ShortcutTypes.contactTypes
            )
        ) {
            // Contacts without an icon get a letter tile.
            return buildMap<String, Any?> {
                put(
                    "url",
                    buildMap<String, Any?> {
                        // The tile is built from the plain label and the last path segment of the
                        // shortcut id parsed as a URI. For an id with no path, that segment is
                        // null.
                        put(
                            "url",
                            LetterTileRequestHandler.buildUri(
                                search.primaryLabel_plain,
                                Uri.parse(search.id).lastPathSegment
                            ).toString()
                        )
                        put("resultType", analyticsResultType)
                    }
                )
            }
        }

        // Reached when there is no iconUri and the result is not a contact, and also for icon-less
        // contacts in zero state. The image key then holds null.
        return null
    }

    /**
     * Read once for each instance, so a change to the configuration after construction does not
     * affect settings icons.
     */
    private val settingsEnabled = configuration.shouldUseAppIconForSettingsShortcut()
    /**
     * The package manager is only queried when the option is on. Kotlin initializes these in
     * declaration order during construction, after the constructor properties they depend on.
     */
    private val settingsComponent = if (settingsEnabled) findSettingsActivity() else null

    private fun Shortcut.isSettingsApp(): Boolean {
        // An exact match on the stock settings package, so settings apps under any other package
        // name do not get this treatment.
        return packageName == "com.android.settings"
    }

    /**
     * Runs [search] and converts the found shortcuts into result maps.
     */
    private suspend fun runSearch(search: suspend () -> Array<Shortcut>): List<Map<String, Any?>> {
        // Both public search paths also check availability inside their lambdas, so an unavailable
        // engine leads to an empty result either way.
        if (!SsmlManager.isAvailable) {
            return emptyList()
        }

        // The timer covers both the engine call and the map conversion.
        val timer = BranchLogger.startTimer(LogCategory.InternalDebug)
        val results = toSearchResults(search())
        timer.logAndRestart("Finished sesame-lite-search")
        return results
    }

    /**
     * Produces one map per shortcut, in the engine's order. The primary image uses the
     * non-zero-state icon rules and the secondary image uses the zero-state rules, so a
     * ShortcutInfo2 result gets its shortcut icon as primary and its app icon as secondary.
     */
    private fun toSearchResults(shortcuts: Array<Shortcut>): List<Map<String, Any?>> {
        val results = ArrayList<Map<String, Any?>>()
        for (shortcut in shortcuts) {
            val shortcutAction = shortcut.openAction
            results.add(
                buildMap<String, Any?> {
                    put("type", SsmlManager.getShortcutCategory(shortcut.type))
                    put("group_id", shortcut.groupId)
                    put("id", shortcutAction.openParams.source)
                    put("package", shortcut.packageName)
                    put("activity_class_name", shortcutAction.component?.className)
                    put("title", shortcut.primaryLabel_html)
                    put("description", null)
                    put("linking", SsmlManager.toJson(shortcutAction))
                    put("primary_image", buildImageMap(shortcutAction, shortcut, false, false))
                    put("secondary_image", buildImageMap(shortcutAction, shortcut, true, false))
                    put("match_score", shortcut.matchScore)
                    put("match_indices", shortcut.matchedIndices.asList())
                    put("is_substring_match", shortcut.isSubstringMatch)
                    put("search_times_score", shortcut.searchTimesScore)
                    put("search_times", shortcutAction.searchTimes.asList())
                    put("usage_times_score", shortcut.usageTimesScore)
                    put("usage_times", shortcutAction.usageTimes.asList())
                    put("user_id", shortcutAction.userSerial)
                    val shortcutType = resolveShortcutType(shortcutAction)
                    put("shortcut_type", shortcutType)
                    // The label is added for "settings" and "static" shortcuts, but not for
                    // "dynamic" ones or for results with no shortcut type.
                    if (shortcutType != null && shortcutType != "dynamic") {
                        put("shortcut_label", shortcut.primaryLabel_plain)
                    }
                    put(
                        "actions",
                        shortcut.additionalActions.map { action ->
                            buildMap<String, Any?> {
                                // Each additional action takes its category from the parent
                                // shortcut's type, not from the action's own type.
                                put("type", SsmlManager.getShortcutCategory(shortcut.type))
                                put("group_id", action.groupId)
                                put("id", action.openParams.source)
                                put("title", action.label)
                                put("description", "")
                                put("linking", SsmlManager.toJson(action))
                                // Action images always use the zero-state rules, so an action
                                // whose openParams is a ShortcutInfo2 shows its app icon rather
                                // than its shortcut icon.
                                put("primary_image", buildImageMap(action, shortcut, true, false))
                                put("package", action.packageName)
                                put("search_times", action.searchTimes.asList())
                                put("usage_times", action.usageTimes.asList())
                            }
                        }
                    )
                }
            )
        }
        return results
    }

    override suspend fun doSearch(
        queryRaw: String,
        queryTransformed: String,
        language: String,
        types: List<String>,
        isAsciiQuery: Boolean,
        maxResults: Int,
        userSerial: Long,
        searchMoreDepth: Int
    ): List<Map<String, Any?>> = runSearch {
        if (!SsmlManager.isAvailable) {
            return@runSearch emptyArray<Shortcut>()
        }

        val shortcutTypes = SsmlManager.toShortcutTypes(types)

        // The non-null assertion throws a NullPointerException if initialize returns null, even
        // after isAvailable was true.
        val engine = SsmlManager.initialize(context)!!
        // The timeout is derived from the raw query, not the transformed one, and is passed as
        // matchLimit.
        val timeout = SsmlManager.getTimeout(queryRaw)

        // A serial of -1 means no specific user. For example, 5L searches only user 5, while -1L
        // searches no fixed users unless the shortcut-info link type is requested.
        val ids = resolveUserIdsFor(userSerial, shortcutTypes)

        // The engine query runs on the Default dispatcher so that the caller's thread is not
        // blocked. The constructor arguments are passed by name exactly as listed.
        val result = withContext(Dispatchers.Default) {
            SearchShortcutsCoroutine(
                database = engine,
                maxResultCount = maxResults,
                queryTypes2 = shortcutTypes,
                queryTypes = queryTransformed,
                resultLimit = searchMoreDepth,
                matchLimit = timeout,
                packageName = language,
                matchAnyPosition = isAsciiQuery,
                userSerials = ids
            ).search()
        }

        BranchLogger.debug(LogCategory.SesameLite) {
            "Search for $queryTransformed of type ${types.joinToString { it }} produced ${result.size} results"
        }
        result
    }

    /**
     * Shared by doSearch and doZeroState. With a real serial the result is always a one-element
     * array. Without one, it is either every loaded user or null.
     */
    private fun resolveUserIdsFor(userSerial: Long, shortcutTypes: Array<String>?) = if (userSerial != -1L) {
        longArrayOf(userSerial)
    } else {
        // Without a user serial, the users are only resolved when the shortcut-info link type is requested.
        if (shortcutTypes?.contains(ShortcutTypes.shortcutInfoLinkType) == true)
            loadUserIds()
        else
            null
    }

    /**
     * Users whose cache entry is missing are dropped by mapNotNull, and users with quiet mode on
     * are skipped. The result can be an empty array, which differs from the null that
     * resolveUserIdsFor returns elsewhere.
     */
    private fun loadUserIds(): LongArray {
        val userCache = UserCache.from(context)
        return userCache
            .getUserHandles()
            .mapNotNull { userCache.getEntry(it) }
            .filterNot { it.isQuietModeEnabled }
            .map { it.userSerial }
            .toLongArray()
    }

    override suspend fun doSearchMore(
        query: String,
        rawTypes: List<*>,
        isAsciiQuery: Boolean,
        userSerial: Long
    ): List<Map<String, Any?>> = runSearch {
        // Every element must be a String; the cast throws ClassCastException otherwise, and this
        // happens before the availability check.
        val types = rawTypes.map { it as String }
        if (!SsmlManager.isAvailable) {
            return@runSearch emptyArray<Shortcut>()
        }

        val engine = SsmlManager.initialize(context)!!

        // Web types are searched as their app counterparts.
        val correctedTypes = types.map { if (it.contains("-web")) it.replace("-web", "-app") else it }.toTypedArray()

        // Unlike resolveUserIdsFor, a serial of -1 here always gives null and never loads the user
        // list, whatever types are requested.
        val userIds = if (userSerial == -1L) {
            null
        } else {
            longArrayOf(userSerial)
        }

        // The correctedTypes mapping above replaces every "-web" occurrence, so "news-web" becomes
        // "news-app". Types without "-web" pass through unchanged.
        val result = withContext(Dispatchers.Default) {
            SearchMoreQuery(
                types = correctedTypes,
                query = query,
                dbHolder = engine,
                userSerials = userIds
            ).collect()
        }

        // collect yields at most one shortcut, so search-more returns either one result map or
        // none. The debug log below is only written on the empty path.
        if (result != null) {
            return@runSearch arrayOf(result)
        }

        val searchResults = emptyArray<Shortcut>()
        BranchLogger.debug(LogCategory.SesameLite) {
            "SearchMore for $query of type ${types.joinToString { it }} " +
                "produced ${searchResults.size} results"
        }
        searchResults
    }

    /**
     * Builds zero-state maps directly rather than through runSearch, using a key set of its own.
     * Several of its values are constant strings or nulls.
     */
    override suspend fun doZeroState(
        pageName: String,
        types: List<String>,
        contentBlocks: Int,
        userSerial: Long,
        manifestVersion: Int,
        linksCount: Int,
        linkRows: Int,
        searchDelegateLogging: Boolean,
        packageWhitelist: List<String>
    ): List<Map<String, Any?>> {
        if (!SsmlManager.isAvailable) return emptyList()

        val timer = BranchLogger.startTimer(LogCategory.InternalDebug)

        val shortcutTypes = SsmlManager.toShortcutTypes(types)
        val engine = SsmlManager.initialize(context)!!
        val ids = resolveUserIdsFor(userSerial, shortcutTypes)
        val whitelist = packageWhitelist.toTypedArray()
        val shortcuts = withContext(Dispatchers.Default) {
            // Only the link count, types, content blocks, link rows, manifest version and package
            // whitelist reach the engine.
            engine.fetchZeroStateShortcuts(
                linksCount, shortcutTypes, contentBlocks, linkRows, manifestVersion,
                whitelist
            )
        }

        BranchLogger.debug(LogCategory.SesameLite) {
            "ZeroState of type ${types.joinToString { it }} produced ${shortcuts.size} results"
        }

        val results = mutableListOf<Map<String, Any?>>()

        // withIndex gives the zero-based position, so the third shortcut returned gets order_rank
        // "2".
        for ((position, shortcut) in shortcuts.withIndex()) {
            val shortcutAction = shortcut.openAction
            results.add(
                buildMap<String, Any?> {
                    put("app_name", shortcut.primaryLabel_html)
                    put("app_store_id", shortcut.packageName)
                    put("activity_class_name", shortcutAction.component?.className)
                    put("app_icon_url", null)
                    put("entity_id", shortcutAction.openParams.source)
                    put("name", shortcut.primaryLabel_html)
                    put("description", null)
                    put("image_url", null)
                    // Unlike toSearchResults, isLocal is true here, so URL-based images are tagged
                    // LOCAL_ZERO_STATE.
                    put("primary_image", buildImageMap(shortcutAction, shortcut, false, true))
                    put("secondary_image", buildImageMap(shortcutAction, shortcut, true, true))
                    put("linking", SsmlManager.toJson(shortcutAction))
                    put("can_use_uncached_images", "1")
                    put("version", "default")
                    put("order_rank", position.toString())
                    put("carousel_link_rank", null)
                    put("boost_adified", null)
                    put("bucket_rank", "1")
                    // searchDelegateLogging flips both this flag and container_type. When it is
                    // true, the map gets "0" and "suggested_links"; when it is false, it gets "1"
                    // and "suggested_apps".
                    put("is_homepage_link", if (searchDelegateLogging) "0" else "1")
                    put("entity_type", SsmlManager.getShortcutCategory(shortcut.type))
                    put("container_type", if (searchDelegateLogging) "suggested_links" else "suggested_apps")
                    put("user_id", shortcutAction.userSerial)
                    val shortcutType = resolveShortcutType(shortcutAction)
                    put("shortcut_type", shortcutType)
                    if (shortcutType != null && shortcutType != "dynamic") {
                        put("shortcut_label", shortcut.primaryLabel_plain)
                    }
                    put(
                        "actions",
                        shortcut.additionalActions.map { action ->
                            buildMap<String, Any?> {
                                put("type", SsmlManager.getShortcutCategory(shortcut.type))
                                put("group_id", action.groupId)
                                put("id", action.openParams.source)
                                put("title", action.label)
                                put("description", "")
                                put("linking", SsmlManager.toJson(action))
                                // Action images pass isLocal as false, so their URL images are
                                // tagged LOCAL_SEARCH_LINK even in zero state.
                                put("primary_image", buildImageMap(action, shortcut, true, false))
                                put("package", action.packageName)
                                put("search_times", action.searchTimes.asList())
                                put("usage_times", action.usageTimes.asList())
                            }
                        }
                    )
                }
            )
        }

        // Requires a non-empty types list: first() throws NoSuchElementException on an empty list,
        // and at this point the engine work is already done.
        timer.logAndRestart("Finished sesame-lite-zero-state " + types.first())
        return results
    }

    override fun recordAnalytics(analytics: AnalyticsEvent2) {
        // The cast throws ClassCastException for any AnalyticsEvent2 that is not an
        // ApiCallAnalyticsImpl. Calls are recorded with the source tag "SSML".
        analytics as ApiCallAnalyticsImpl
        LocalCallTracker.trackLocalCall(
            timeStart = analytics.startTime,
            timeEnd = analytics.endTime,
            isSuccess = analytics.success,
            source = "SSML",
            requestId = analytics.requestId,
            api = analytics.api,
            analytics = branchAnalytics,
            detailError = analytics.exception
        )
    }

    /**
     * Resolves the launcher entry of the settings package with MATCH_DEFAULT_ONLY, and returns
     * null when no matching activity resolves.
     */
    private fun findSettingsActivity(): ComponentName? {
        val intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setPackage("com.android.settings")

        val pm = context.packageManager
        val resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val activityInfo = resolveInfo?.activityInfo
        return if (activityInfo != null)
            ComponentName(activityInfo.packageName, activityInfo.name)
        else
            null
    }
}
