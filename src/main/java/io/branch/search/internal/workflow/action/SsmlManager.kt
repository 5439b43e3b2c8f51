/*
 * Runs an optional on-device search engine and feeds it the app, shortcut and profile changes that
 * the sync layer reports. `enable` must run before anything reads `isAvailable`, and a context
 * must be stored before `engine` is first read. The lazy `engine` builds everything on first
 * access. It first compacts the database file when it has grown too large, then wires together
 * preferences, store, usage updater, importer and front end. Every public entry point returns
 * early when SSML is unavailable. All of them go through the importer obtained from the engine,
 * and most do the database work on `Dispatchers.IO`.
 */
package io.branch.search.internal.workflow.action

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.LauncherApps
import android.os.Trace
import android.os.UserHandle
import android.os.UserManager
import androidx.core.content.ContextCompat
import com.mi.globalminusscreen.service.health.utils.DbRebuilder
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.sync.AppHome
import io.branch.search.internal.sync.ShortcutEntry
import io.branch.search.internal.sync.SyncManager2.SyncAdapter
import io.branch.search.internal.util.AppScopes
import io.branch.search.sesame_lite.SesameLiteLogger
import io.branch.search.sesame_lite.internal.BranchLinksImportTask
import io.branch.search.sesame_lite.internal.EmptyShortcutCallback
import io.branch.search.sesame_lite.internal.PackageComponentsImporter
import io.branch.search.sesame_lite.internal.PackageShortcutRemover
import io.branch.search.sesame_lite.internal.SearchAliasesImportTask
import io.branch.search.sesame_lite.internal.ShortcutSyncAction
import io.branch.search.sesame_lite.internal.UserShortcutDeleter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.json.JSONArray
import org.json.JSONObject
import app.search11.AppUsageUpdater
import app.search11.SesameDatabase
import app.search11.SesameFrontEnd
import app.search11.RankerHolder
import app.search11.SettingsPackages
import app.search11.ShortcutImporter
import app.search11.SsmlPreferences
import app.logging2.SearchAliasImportData
import app.logging2.SearchMoreHelper
import app.logging2.ShortcutAction
import app.logging2.ShortcutImportData
import app.logging2.ShortcutInfo2
import app.logging2.ShortcutTypes
import app.logging2.StandardIntent
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

object SsmlManager : SyncAdapter {
    /**
     * Read only when `isAvailable` is first computed, so setting it after that first read has no
     * effect on availability.
     */
    private var enabled = false
    /**
     * Set by `initialize`, `enable` or `writeDiagnostics` before `engine` is read, because the
     * engine's initializer reads it; reading it unset throws.
     */
    private lateinit var context: Context

    // SSML is only used when it was enabled and its classes are part of the build
    val isAvailable: Boolean by lazy {
        // This lazy value is computed once, and the value of `enabled` at that moment is kept for
        // the object's lifetime. The class is looked up without initializing it, so a missing
        // class only leaves the flag false.
        var available = false
        if (enabled) {
            try {
                Class.forName("app.search11.SesameFrontEnd", false, SsmlManager.javaClass.classLoader)
                available = true
            } catch (e: ClassNotFoundException) {
            }
            BranchLogger.debug(LogCategory.WorkflowExecution) { "Initializing SSML? $available" }
        }
        available
    }
    private val initializing = AtomicBoolean(false)
    /**
     * The first access does all the setup on the calling thread, including any database copy.
     * Kotlin's default lazy is synchronized, so other callers block until setup finishes.
     */
    private val engine: SesameFrontEnd by lazy {
        Trace.beginSection("SSMLInit")
        val bgScope = AppScopes.scope
        val context = context
        val logger = SesameLiteLogConfig.INSTANCE
        val applicationContext = context.applicationContext
        val settingsPackages = SettingsPackages(applicationContext)
        val preferences = lazy { SsmlPreferences(applicationContext, settingsPackages) }
        val rebuilder = DbRebuilder(preferences)
        // Default file name, used when the preferences hold no `db_name` entry.
        var dbName = "__ssml.db"
        val openStore = rebuilder.openStore
        val rebuilderPreferences = rebuilder.preferences
        // Copies the database into a fresh file when it has grown well past its size after the last rebuild
        try {
            // Opens, closes and deletes the store under the candidate new name first, so that no
            // leftover files are there when the copy is made into it.
            val newDbName = rebuilder.newDbName()
            val emptyStore = openStore(applicationContext, newDbName)
            emptyStore.close()
            emptyStore.deleteAllFiles()
            // `db_name` records which file is current; after a successful rebuild it points at the
            // copy.
            val savedDbName = rebuilderPreferences.value.sharedPreferences.getString("db_name", "__ssml.db")
            if (savedDbName != null) {
                dbName = savedDbName
            }
            val rebuilt = openStore(applicationContext, dbName).use { store ->
                if (!rebuilderPreferences.value.sharedPreferences.getBoolean("invoke_db_rebuild", false)) {
                    // Integer division to whole megabytes. A 20.9 MB store counts as 20 and does
                    // not exceed the lowest threshold of 20.0.
                    val sizeMb = store.sizeOnDisk() / 1048576
                    val postVacuumSize = rebuilderPreferences.value.sharedPreferences.getLong("post_vacuum_db_size", 3L)
                    // The threshold is derived from the size recorded after the last rebuild
                    // (default 3). Examples: 3 → 20.0; 30 → 60.0; 70 → 70×1.2+40 = 124.0; 200 →
                    // 200×1.1+50 = 270.0.
                    val threshold = if (postVacuumSize < 10L) {
                        20.0
                    } else if (postVacuumSize < 50L) {
                        postVacuumSize * 2.0
                    } else if (postVacuumSize < 100L) {
                        postVacuumSize * 1.2 + 40
                    } else {
                        postVacuumSize * 1.1 + 50
                    }
                    // No rebuild unless the size is strictly above the threshold; the
                    // `invoke_db_rebuild` flag skips this size test entirely.
                    if (!(threshold < sizeMb)) {
                        return@use false
                    }
                }
                // Free space must be at least 1.1 times the current store size. Otherwise the
                // IOException ends the rebuild through the catch below, and the old file stays in
                // use.
                if (rebuilder.availableBytes() < store.sizeOnDisk() * 1.1) {
                    throw IOException("Not enough disk memory")
                }
                // The copied store's size, in whole megabytes, becomes the baseline for the next
                // threshold calculation.
                val rebuiltSize = openStore(applicationContext, newDbName).use { newStore ->
                    rebuilder.copy(store, newStore)
                    newStore.sizeOnDisk() / 1048576
                }
                // These two entries are written only after the copy has succeeded, so a failed
                // copy leaves the old name and baseline in place.
                rebuilderPreferences.value.putString("db_name", newDbName)
                rebuilderPreferences.value.putLong("post_vacuum_db_size", rebuiltSize)
                true
            }
            // The old file is deleted only after the new name has been recorded, and only when a
            // copy was made.
            if (rebuilt) {
                val oldStore = openStore(applicationContext, dbName)
                oldStore.close()
                oldStore.deleteAllFiles()
            }
        } catch (e: Throwable) {
            // Any rebuild failure is logged at error level when the logger's level allows it, and
            // startup goes on with whichever file `db_name` names.
            val logConfig = RankerHolder.ranker
            if (logConfig.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logConfig.writer.error("DB_REBUILD", e)
            }
        } finally {
            // Flushes the preference writes whether the rebuild succeeded, was skipped or failed.
            rebuilderPreferences.value.flush()
        }
        // The store is opened lazily under the file name saved in preferences, so a rebuild that
        // ran just above is picked up here.
        val store = lazy {
            SesameDatabase(
                applicationContext,
                preferences.value.prefs.getString("db_name", "__ssml.db") ?: "__ssml.db"
            )
        }
        val usageUpdater = AppUsageUpdater(applicationContext, store, preferences)
        // These system services are required; a null result throws here and aborts engine
        // creation.
        val userManager = ContextCompat.getSystemService(applicationContext, UserManager::class.java)!!
        val contentResolver = applicationContext.contentResolver
        val packageManager = applicationContext.packageManager
        val launcherApps = ContextCompat.getSystemService(applicationContext, LauncherApps::class.java)!!
        val importer = ShortcutImporter(
            applicationContext, store, preferences, settingsPackages, userManager,
            contentResolver, packageManager, launcherApps, usageUpdater
        )
        val appOpsManager = ContextCompat.getSystemService(applicationContext, AppOpsManager::class.java)!!
        val frontEndContentResolver = applicationContext.contentResolver
        val frontEnd = SesameFrontEnd(
            bgScope, applicationContext, logger, preferences, settingsPackages, store,
            importer, usageUpdater, appOpsManager, frontEndContentResolver
        )
        // Opens the database store and fetches search-more data in the background, so the caller
        // gets the front end without waiting; errors are only logged.
        AppScopes.scope.launch {
            try {
                frontEnd.db.boxStore
                SearchMoreHelper.fetchSearchMore(frontEnd)
            } catch (e: Throwable) {
                BranchLogger.error(LogCategory.Init, "SSML ERROR", e)
            }
        }
        // Closes the `SSMLInit` trace section opened at the start of this initializer.
        Trace.endSection()
        frontEnd
    }
    /**
     * The front end's importer, which every sync callback uses. It throws when SSML is
     * unavailable, so callers check `isAvailable` before reading it.
     */
    private val controller: ShortcutImporter by lazy {
        if (!isAvailable) {
            throw Exception("SSML not initialized")
        }
        (engine as SesameFrontEnd).dialerSource
    }

    /**
     * Fire-and-forget: the work runs on the IO dispatcher in the app scope, and its result is not
     * reported back.
     */
    fun launchInit() {
        // Runs in the background; the calling thread is not blocked.
        AppScopes.scope.launch(Dispatchers.IO) { runDbRebuild() }
    }

    /**
     * Updates the store's usage statistics using the current time, on the IO dispatcher. It
     * creates the engine first if needed.
     */
    suspend fun runDbRebuild() {
        if (!isAvailable) return
        val importer = (engine as SesameFrontEnd).dialerSource
        withContext(Dispatchers.IO) { importer.store.updateUsageStats(System.currentTimeMillis()) }
    }

    /**
     * Stores the context before the availability check so the engine initializer can use it.
     * Returns null when SSML is disabled or its classes are absent.
     */
    fun initialize(context: Context): SesameFrontEnd? {
        this.context = context
        if (isAvailable) {
            return engine
        }
        return null
    }

    /**
     * Creates the engine right away when available. If `isAvailable` was already computed, the
     * flag set here no longer changes availability.
     */
    @JvmStatic
    fun enable(context: Context, enable: Boolean) {
        BranchLogger.info(LogCategory.Init, "SSML enable : $enable")
        enabled = enable
        if (!isAvailable) return
        this.context = context
        engine
    }

    /**
     * Elements that are not `SearchAliasImportData` are silently dropped before the import task
     * runs on IO.
     */
    suspend fun importAliases(items: Collection<*>) {
        if (!isAvailable) return
        val importer = (engine as SesameFrontEnd).dialerSource
        withContext(Dispatchers.IO) { SearchAliasesImportTask(importer, items.filterIsInstance<SearchAliasImportData>()).run() }
    }

    /**
     * Only `ShortcutImportData` elements are imported; any others are silently dropped.
     */
    suspend fun importLinks(items: Collection<*>) {
        if (!isAvailable) return
        val importer = (engine as SesameFrontEnd).dialerSource
        withContext(Dispatchers.IO) { BranchLinksImportTask(importer, items.filterIsInstance<ShortcutImportData>()).run() }
    }

    /**
     * Runs on the caller's dispatcher rather than switching to IO.
     */
    suspend fun recordAction(id: String) {
        if (!isAvailable) return
        (engine as SesameFrontEnd).recordLaunch(id)
    }

    /** Records a launch of the package's default app component for that user (an app opened from a result). */
    suspend fun recordOpen(packageName: String, userSerial: Long) {
        if (!isAvailable) return
        (engine as SesameFrontEnd).query(packageName, userSerial)
    }

    /**
     * Adds an `ssml` object to `diagnostics`. Each database read is guarded, so one failing read
     * does not stop the report.
     */
    fun writeDiagnostics(context: Context, diagnostics: JSONObject) {
        if (!isAvailable) return
        this.context = context
        val frontEnd = engine as SesameFrontEnd
        // -1 marks a count or size that could not be read. The same sentinel is used for the alias
        // count and the size on disk.
        val shortcutRowCount = try {
            frontEnd.db.shortcutBox.count()
        } catch (e: Throwable) {
            val logConfig = RankerHolder.ranker
            if (logConfig.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logConfig.writer.error("SSML-FrontEnd", e)
            }
            -1L
        }
        try {
            frontEnd.db.contactActionsBox.count()
        } catch (e: Throwable) {
            val logConfig = RankerHolder.ranker
            if (logConfig.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logConfig.writer.error("SSML-FrontEnd", e)
            }
        }
        try {
            frontEnd.db.cachedLinkBox.count()
        } catch (e: Throwable) {
            val logConfig = RankerHolder.ranker
            if (logConfig.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logConfig.writer.error("SSML-FrontEnd", e)
            }
        }
        val aliasRowCount = try {
            frontEnd.db.searchAliasBox.count()
        } catch (e: Throwable) {
            val logConfig = RankerHolder.ranker
            if (logConfig.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logConfig.writer.error("SSML-FrontEnd", e)
            }
            -1L
        }
        try {
            frontEnd.db.cachedAliasBox.count()
        } catch (e: Throwable) {
            val logConfig = RankerHolder.ranker
            if (logConfig.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logConfig.writer.error("SSML-FrontEnd", e)
            }
        }
        try {
            frontEnd.db.searchMoreTemplatesBox.count()
        } catch (e: Throwable) {
            val logConfig = RankerHolder.ranker
            if (logConfig.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logConfig.writer.error("SSML-FrontEnd", e)
            }
        }
        try {
            frontEnd.db.usageBox.count()
        } catch (e: Throwable) {
            val logConfig = RankerHolder.ranker
            if (logConfig.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logConfig.writer.error("SSML-FrontEnd", e)
            }
        }
        val sizeOnDisk = try {
            frontEnd.db.sizeOnDisk
        } catch (e: Throwable) {
            val logConfig = RankerHolder.ranker
            if (logConfig.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                logConfig.writer.error("SSML-FrontEnd", e)
            }
            -1L
        }
        // -1 when usage state was never recorded; it is still passed through the formatter below.
        val lastUpdateTime = frontEnd.prefsLazy.value.prefs.getLong("app_usage_state_last_updated", -1L)
        // Only positive latencies are kept; zero or negative entries are left out of the timings
        // array.
        val ranks = frontEnd.latencies.asIterable().mapNotNull { timing -> timing.takeIf { it > 0.0 } }
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        // Falls back to the plain decimal millisecond value if date formatting throws.
        fun getFormattedTime(time: Long) =
            try {
                format.format(Date(time))
            } catch (t: Throwable) { time.toString(10) }
        val formattedUpdateTime = getFormattedTime(lastUpdateTime)
        // A fixed constant, formatted the same way as the update time.
        val formattedBuildTime = getFormattedTime(1768839273353L)
        val timings = JSONArray()
        for (rank in ranks) {
            if (rank > 0.0) {
                timings.put(rank)
            }
        }
        // Keys written: version name, build time, size on disk, shortcut and alias row counts,
        // last usage update time, and search timings.
        val ssml = JSONObject()
        ssml.put("ssml_version_name", "0.2.33-patch.1")
        ssml.put("ssml_built_on", formattedBuildTime)
        ssml.put("ssml_size_on_disk", sizeOnDisk)
        ssml.put("ssml_shortcut_row_count", shortcutRowCount)
        ssml.put("ssml_alias_row_count", aliasRowCount)
        ssml.put("ssml_last_update_time", formattedUpdateTime)
        ssml.put("ssml_search_timings", timings)
        diagnostics.put("ssml", ssml)
    }

    /**
     * Any type other than `MULTI_PREFIX` gets 1000 ms, including unknown strings.
     */
    fun getTimeout(type: String): Long =
        when (type) {
            "LEFT_ANCHOR_SUBSTR" -> 1000L
            "MULTI_PREFIX" -> 2000L
            else -> 1000L
        }

    /**
     * The checks run in order: `app_component` → "app"; the single contact type → "contact";
     * `search_more` or any search-more alias name → "search_more"; any other contact type →
     * "contact"; everything else → "shortcut".
     */
    fun getShortcutCategory(shortcutType: String): String =
        when {
            shortcutType == "app_component" -> "app"
            shortcutType == ShortcutTypes.contactType -> "contact"
            shortcutType == "search_more" ||
                SearchMoreHelper.searchMoreAppNamesAlias.contains(shortcutType) -> "search_more"
            ShortcutTypes.contactTypes.contains(shortcutType) -> "contact"
            else -> "shortcut"
        }

    /**
     * Returns null for null input. Group tokens such as `ALL_CONTACT_ACTIONS` expand to whole
     * lists. Named tokens map to one type, and unknown tokens pass through unchanged. Input order
     * is kept and duplicates are not removed, so ["APP_COMPONENT", "foo"] gives ["app_component",
     * "foo"].
     */
    fun toShortcutTypes(list: List<String>?): Array<String>? {
        if (list == null) return null
        return buildList {
            list.forEach {
                when (it) {
                    "SEARCH_MORE_ALL" -> addAll(SearchMoreHelper.searchMoreAppNamesAlias)
                    "SEARCH_MORE_ALL_APP" -> addAll(SearchMoreHelper.searchMoreAppNames)
                    "ALL_CONTACT_ACTIONS" -> addAll(ShortcutTypes.contactTypes)
                    "ALL_DEEP_LINKS" -> addAll(ShortcutTypes.linkTypes)
                    "ALL_SHORTCUTS" -> addAll(ShortcutTypes.allTypes)
                    "LINK" -> add("link")
                    "APP_COMPONENT" -> add("app_component")

                    "LINK_CONTENT" -> add(ShortcutTypes.contentLinkType)
                    "LINK_NAVIGATION" -> add(ShortcutTypes.navigationLinkType)
                    "LINK_BRANCH_NAVIGATION" -> add(ShortcutTypes.branchNavigationLinkType)
                    "LINK_SEARCH_MORE_SAVED" -> add(ShortcutTypes.searchMoreSavedLinkType)
                    "LINK_SHORTCUT_INFO" -> add(ShortcutTypes.shortcutInfoLinkType)

                    "CONTACT_PHONE_DIAL" -> add(ShortcutTypes.contactDialType)
                    "CONTACT_PHONE_SMS" -> add(ShortcutTypes.contactSmsType)
                    "CONTACT_WHATSAPP" -> add(ShortcutTypes.contactWhatsappType)
                    "CONTACT_EMAIL" -> add(ShortcutTypes.contactEmailType)
                    "CONTACT" -> add(ShortcutTypes.contactType)
                    else -> add(it)
                }
            }
        }.toTypedArray()
    }

    /**
     * Pairs each activity's info with its label as a string, the shape the component importer
     * takes.
     */
    fun toActivityPairs(list: List<AppHome>) = list.map { Pair(it.info, it.label.toString()) }

    /**
     * Keeps only the info of each shortcut entry.
     */
    fun toShortcutIds(list: List<ShortcutEntry>) = list.map { it.info }

    fun toJson(action: ShortcutAction): String {
        val items = ArrayList<JsonObject>()
        val target = action.openParams
        val userId = action.userSerial
        val json = when (target) {
            is ShortcutInfo2 -> buildJsonObject {
                put("@type", "shortcut")
                put("id", target.shortcutId)
                put("package", target.packageName)
                put("user", userId)
                put("isDynamic", target.isDynamic)
            }
            is StandardIntent -> {
                when (action.type) {
                    "app_component" -> buildJsonObject {
                        put("@type", "app")
                        put("package", action.packageName)
                        // The activity is written as JSON null when the action has no component.
                        put("activity", action.component?.className)
                        put("user", userId)
                    }
                    else -> buildJsonObject {
                        put("@type", "uri_intent")
                        put("uri", target.intentUri)
                        // Here `isDynamic` reflects only whether the action type is a contact
                        // type.
                        put("isDynamic", ShortcutTypes.isContactType(action.type))
                    }
                }
            }
        }
        items.add(json)
        return items.joinToString(",", "[", "]")
    }

    /**
     * Imports the package's launcher components with no shortcut syncing. This runs on the
     * caller's dispatcher, unlike the `onPackageChanged` variants.
     */
    override suspend fun onPackageAdded(pkg: String, user: UserHandle, activities: List<AppHome>) {
        if (isAvailable) {
            val source = controller
            val activityPairs = toActivityPairs(activities)
            val importer = source as ShortcutImporter
            val logConfig = RankerHolder.ranker
            // The debug message is built only when the ranker's level includes debug.
            if (logConfig.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logConfig.writer.debug(
                    "SSML-Importer",
                    "onPackageAdded ==> onPackageAdded: pkg=$pkg, user=$user, activities.size=${activityPairs.size}"
                )
            }
            PackageComponentsImporter(importer, user, activityPairs, pkg, EmptyShortcutCallback).importComponents()
        }
    }

    /**
     * Same as the three-argument form, but the callback syncs the given shortcuts for this package
     * and user after the components are imported.
     */
    override suspend fun onPackageAdded(
        pkg: String,
        user: UserHandle,
        activities: List<AppHome>,
        shortcuts: List<ShortcutEntry>
    ) {
        if (isAvailable) {
            val source = controller
            val activityPairs = toActivityPairs(activities)
            val shortcutIds = toShortcutIds(shortcuts)
            val importer = source as ShortcutImporter
            val logConfig = RankerHolder.ranker
            if (logConfig.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logConfig.writer.debug(
                    "SSML-Importer",
                    "onPackageAdded ==> onPackageAdded: pkg=$pkg, user=$user, activities.size=${activityPairs.size}" +
                        ", shortcuts.size=${shortcutIds.size}"
                )
            }
            PackageComponentsImporter(importer, user, activityPairs, pkg, ShortcutSyncAction(importer, pkg, user, shortcutIds)).importComponents()
        }
    }

    /**
     * Re-imports the package's components on IO without touching its shortcuts.
     */
    override suspend fun onPackageChanged(pkg: String, user: UserHandle, activities: List<AppHome>) {
        if (isAvailable) {
            val source = controller
            val activityPairs = toActivityPairs(activities)
            val importer = source as ShortcutImporter
            val logConfig = RankerHolder.ranker
            if (logConfig.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logConfig.writer.debug(
                    "SSML-Importer",
                    "onPackageChanged ==> onPackageChanged: pkg=$pkg, user=$user, activities.size=${activityPairs.size}"
                )
            }
            withContext(Dispatchers.IO) {
                PackageComponentsImporter(importer, user, activityPairs, pkg, EmptyShortcutCallback).importComponents()
            }
        }
    }

    /**
     * Re-imports components on IO and then syncs the given shortcuts for the package.
     */
    override suspend fun onPackageChanged(
        pkg: String,
        user: UserHandle,
        activities: List<AppHome>,
        shortcuts: List<ShortcutEntry>
    ) {
        if (isAvailable) {
            val source = controller
            val activityPairs = toActivityPairs(activities)
            val shortcutIds = toShortcutIds(shortcuts)
            val importer = source as ShortcutImporter
            val logConfig = RankerHolder.ranker
            if (logConfig.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                logConfig.writer.debug(
                    "SSML-Importer",
                    "onPackageChanged ==> onPackageChanged: pkg=$pkg, user=$user, activities.size=${activityPairs.size}" +
                        ", shortcuts.size=${shortcutIds.size}"
                )
            }
            withContext(Dispatchers.IO) {
                PackageComponentsImporter(importer, user, activityPairs, pkg, ShortcutSyncAction(importer, pkg, user, shortcutIds)).importComponents()
            }
        }
    }

    /**
     * Imports every activity of the new profile on IO, one importer run per package.
     */
    override suspend fun onProfileAdded(user: UserHandle, activities: List<AppHome>) {
        if (!isAvailable) return
        val source = controller
        val activityPairs = toActivityPairs(activities)
        val importer = source as ShortcutImporter
        withContext(Dispatchers.IO) {
            // Grouping is by each activity's package, so a package without launcher activities
            // gets no import run.
            activityPairs.groupBy { it.first.componentName.packageName }.forEach { (pkg, pairs) ->
                PackageComponentsImporter(importer, user, pairs, pkg, EmptyShortcutCallback).importComponents()
            }
        }
    }

    /**
     * As above, but each package's run also syncs the shortcuts whose package matches it.
     */
    override suspend fun onProfileAdded(user: UserHandle, activities: List<AppHome>, shortcuts: List<ShortcutEntry>) {
        if (!isAvailable) return
        val source = controller
        val activityPairs = toActivityPairs(activities)
        val shortcutIds = toShortcutIds(shortcuts)
        val importer = source as ShortcutImporter
        withContext(Dispatchers.IO) {
            // Shortcuts of packages that have no activities in the list are not imported, because
            // the loop iterates only over activity groups.
            activityPairs.groupBy { it.first.componentName.packageName }.forEach { (pkg, pairs) ->
                val packageShortcuts = shortcutIds.filter { it.`package` == pkg }
                PackageComponentsImporter(importer, user, pairs, pkg, ShortcutSyncAction(importer, pkg, user, packageShortcuts)).importComponents()
            }
        }
    }

    /**
     * Removes this user's entries from the store on IO; the profile is identified by the serial
     * passed in, not by a handle.
     */
    override suspend fun onProfileRemoved(userId: Long) {
        if (!isAvailable) return
        val importer = controller as ShortcutImporter
        // The deleter is invoked directly with the current coroutine scope.
        withContext(Dispatchers.IO) { UserShortcutDeleter(importer, userId)(this) }
    }

    /**
     * Deletes the package's entries for that user on IO.
     */
    override suspend fun onPackageRemoved(pkg: String, user: UserHandle) {
        if (!isAvailable) return
        val importer = controller as ShortcutImporter
        withContext(Dispatchers.IO) { PackageShortcutRemover(importer, pkg, user).run() }
    }

    /**
     * The callback supplies only shortcuts, so the activity list is fetched from `LauncherApps`
     * for the same package and user before the import.
     */
    override suspend fun onShortcutsChanged(pkg: String, user: UserHandle, shortcuts: List<ShortcutEntry>) {
        if (!isAvailable) return
        val source = controller
        val shortcutIds = toShortcutIds(shortcuts)
        val importer = source as ShortcutImporter
        withContext(Dispatchers.IO) {
            // The package's components are imported again with its shortcuts, as in onPackageChanged.
            val activityPairs = importer.launcherApps.getActivityList(pkg, user).map { Pair(it, it.label.toString()) }
            PackageComponentsImporter(importer, user, activityPairs, pkg, ShortcutSyncAction(importer, pkg, user, shortcutIds)).importComponents()
        }
    }

    /**
     * After the first full sync, loads contact entries through the importer on the caller's
     * dispatcher.
     */
    override suspend fun onInitialSyncCompleted() {
        if (!isAvailable) return
        val importer = controller as ShortcutImporter
        importer.fetch(arrayOf(ShortcutTypes.contactType))
    }

    override suspend fun onUserAdded(handle: UserHandle) {
    }

    override suspend fun onUserRemoved(handle: UserHandle) {
    }
}
