package io.branch.search.sesame_lite.internal

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.UserHandle
import androidx.core.content.ContextCompat
import app.core.CommonUtils
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import app.logging2.ShortcutTypes
import app.search11.Formats
import app.search11.RankerHolder
import app.search11.SearchAliasFactory
import app.search11.ShortcutImporter
import app.util7.AppUtils

private const val TAG = "SSML-Importer"

// message is only built when the logger's level allows it
private inline fun logDebug(message: () -> String) {
    val logger = RankerHolder.ranker
    if (logger.level.ordinal >= Level.DEBUG.ordinal) {
        logger.writer.debug(TAG, message())
    }
}

private inline fun logWarn(message: () -> String) {
    val logger = RankerHolder.ranker
    // Logs only when the configured level's ordinal is at least WARN's, so a logger set to ERROR
    // with a lower ordinal drops these messages.
    if (logger.level.ordinal >= Level.WARN.ordinal) {
        logger.writer.warn(TAG, message())
    }
}

/**
 * Unlike the other two helpers, this takes the Throwable directly rather than a lambda, because
 * nothing costly has to be built.
 */
private fun logError(t: Throwable) {
    val logger = RankerHolder.ranker
    if (logger.level.ordinal >= Level.ERROR.ordinal) {
        logger.writer.error(TAG, t)
    }
}

/**
 * Each entry of activities pairs a launcher activity with its package label, and all entries are
 * for packageName and userHandle. The callback gets the label and the same cumulative lists on
 * every call.
 */
internal class PackageComponentsImporter(
    private val shortcutRepo: ShortcutImporter,
    private val userHandle: UserHandle,
    private val activities: List<Pair<LauncherActivityInfo, String>>,
    private val packageName: String,
    private val callback: (String, MutableList<ShortcutEntity>, MutableList<SearchAlias>) -> Unit
) {

    suspend fun importComponents() {

        try {

            val startTime = System.nanoTime()
            // Captured once, so every initial timestamp and every seeded usage time from this run
            // shares one value.
            val curTimeMillis = System.currentTimeMillis()

            logDebug { "onPackageChanged: Pulling components for pkg=$packageName user=$userHandle: activities.size=${activities.size}" }

            val newShortcuts = ArrayList<ShortcutEntity>()
            val newAliases = ArrayList<SearchAlias>()

            val userSerial = shortcutRepo.userManager.getSerialNumberForUser(userHandle)
            // Decimal form of the user serial, used as a path segment of the component ID and as
            // the fragment of the icon URI.
            val userSerialString = userSerial.toString(10)

            var counter = 0
            // One intent is reused for every activity; setPackage below sets it to the same
            // packageName each time.
            val searchIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            // Component of the activity that answers the HOME intent. If nothing resolves, this is
            // null and never equals a component, so no activity gets the current-time timestamp
            // through this test.
            val branchLauncherComponent = shortcutRepo.packageManager.resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
            activities.forEach { pair ->

                // extract the values we need from the pair and the activityInfo
                val activity = pair.first
                val pkgLabel = pair.second
                try {
                    val componentName = activity.componentName
                    val componentString = componentName.flattenToShortString()
                    // On S and later the LauncherActivityInfo carries its ActivityInfo. Before S
                    // it is read from PackageManager, and a failure gives null.
                    val activityInfo: ActivityInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        activity.activityInfo
                    } else {
                        kotlin.runCatching {
                            shortcutRepo.packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA or PackageManager.MATCH_UNINSTALLED_PACKAGES)
                        }.getOrElse { t ->
                            logWarn { "Error when getting Activity info for $componentName: ${t.javaClass.simpleName}: ${t.message}" }
                            null
                        }
                    }

                    // check if the activity can be launched
                    val context = shortcutRepo.context
                    val launcherApps = shortcutRepo.launcherApps
                    val user = activity.user
                    // A null activityInfo skips every check, so the activity counts as launchable.
                    // Blank names, a non-exported activity, a missing permission, or the disabled
                    // case below each reject it.
                    val launchable = when {
                        activityInfo != null && (activityInfo.packageName.isNullOrBlank() || activityInfo.name.isNullOrBlank()) -> false
                        activityInfo != null && !activityInfo.exported -> false
                        // Disabled is rejected only when LauncherApps also reports the activity
                        // disabled and its enabled setting is not DISABLED_UNTIL_USED.
                        activityInfo != null && !activityInfo.isEnabled &&
                            !launcherApps.isActivityEnabled(componentName, user) &&
                            context.packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED -> false
                        activityInfo != null && !activityInfo.permission.isNullOrBlank() &&
                            ContextCompat.checkSelfPermission(context, activityInfo.permission) != PackageManager.PERMISSION_GRANTED -> false
                        else -> true
                    }
                    if (!launchable) {
                        logDebug { "Activity is not launchable: $activityInfo" }
                        return@forEach
                    }

                    // resolve the package's default launcher component
                    searchIntent.setPackage(packageName)

                    var resolveInfo: ResolveInfo? = null
                    val resolvedComponentSting: String? = kotlin.run {
                        val appsQueriedForIntent = shortcutRepo.packageManager.queryIntentActivities(searchIntent, 0)
                        // When the query finds nothing for a user other than this process's user,
                        // the activity's own component is used as the resolved one. That makes the
                        // activity the default component.
                        if (appsQueriedForIntent.isEmpty() && userHandle != Process.myUserHandle()) {
                            return@run componentString
                        }

                        // The query lists the package's launcher activities, and the first match
                        // is treated as the default unless GSA's SearchActivity is present.
                        resolveInfo = if (packageName == "com.google.android.googlequicksearchbox") {
                            // for GSA, prefer its SearchActivity
                            appsQueriedForIntent.find { it.activityInfo.name == "com.google.android.googlequicksearchbox.SearchActivity" }
                                ?: appsQueriedForIntent.firstOrNull()
                        } else {
                            appsQueriedForIntent.firstOrNull()
                        }
                        // An empty or missing package or class name yields null, which marks the
                        // activity as bad and skips it below.
                        val pkgName = resolveInfo?.activityInfo?.packageName?.takeIf { it.isNotEmpty() } ?: return@run null
                        val actName = resolveInfo?.activityInfo?.name?.takeIf { it.isNotEmpty() } ?: return@run null
                        ComponentName(pkgName, actName).flattenToShortString()
                    }
                    val badActivity = (resolvedComponentSting == null)

                    // if we can't find an activity, let's just return.
                    if (badActivity) {
                        logDebug { "ERROR: Unable to get activity for ${searchIntent.toUri(Intent.URI_INTENT_SCHEME)}" }
                        logDebug { "       LauncherAct: $componentString" }
                        logDebug { "       Resolve.pkg: ${resolveInfo?.activityInfo?.packageName}" }
                        logDebug { "       Resolve.act: ${resolveInfo?.activityInfo?.name}" }
                        return@forEach
                    }

                    // True only for the activity that the launcher query resolved to. Other
                    // activities of the same package are kept but are not default.
                    val defaultComponent = (resolvedComponentSting == componentString)

                    if (!defaultComponent) {
                        logDebug { "Found non-default app component: $componentString" }
                    }

                    // this app's own default component and the launcher component start with the current time
                    val initialTimestamp = if (componentName.packageName == shortcutRepo.context.packageName && defaultComponent || branchLauncherComponent == componentName) {
                        curTimeMillis
                    } else {
                        -1L
                    }

                    // create an ID
                    val appComponentUri = Uri.Builder()
                        .scheme("disco")
                        .authority(packageName) // The parent package for this component
                        .appendPath(userSerialString) // user
                        .appendEncodedPath("app_component")
                        .appendPath("${componentName.packageName}-${componentName.className}") // the actual component
                        .build().toString()

                    // create intent for this component
                    val appComponentIntentUri = Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(componentName)
                        .addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_TASK)
                        .toUri(Intent.URI_INTENT_SCHEME)

                    // Icon URI form: scheme appIcon, authority of the short component string,
                    // fragment of the user serial.
                    val iconUri = Uri.Builder().scheme("appIcon")
                        .authority(componentString)
                        .fragment(userSerialString)
                        .build().toString()

                    // Id 0 lets ObjectBox assign a new id on put. idHash is the hash of the
                    // component URI, so the same component and user always hash to the same value.
                    val componentShortcut = ShortcutEntity(
                        0L,
                        appComponentUri,
                        Formats.hashString(appComponentUri),
                        packageName,
                        "app_component",
                        userSerial,
                        packageName,
                        componentString,
                        defaultComponent,
                        pkgLabel,
                        iconUri,
                        appComponentIntentUri,
                        initialTimestamp
                    )
                    // Aliases are keyed by the shortcut's idHash and generated from its display
                    // label.
                    val searchAliases = SearchAliasFactory.buildAliases(componentShortcut.idHash, SearchAlias.SRC_AUTO_GEN, componentShortcut.displayLabel)

                    newShortcuts.add(componentShortcut)
                    newAliases.addAll(searchAliases)
                    // Called after each accepted activity with the same lists, so each call sees
                    // every shortcut and alias built so far, not just the newest.
                    callback.invoke(pkgLabel, newShortcuts, newAliases)
                } catch (t: Throwable) {
                    logError(t)
                }

                // Activities that leave through return@forEach never reach this, so only accepted
                // or failing activities count. A GC runs after every sixth of them.
                if (++counter > 5) {
                    System.gc()
                    counter = 0
                }
            }

            // last GC:
            if (counter > 0) {
                // Final GC only if some activity was counted since the last one.
                System.gc()
            }

            // !!! at this point, we have updated all of the activities !!! //
            logDebug { "Created ${newShortcuts.size} new app shortcuts; db.count=${shortcutRepo.databaseLazy.value.shortcutBox.count()}" }

            // Step 2: Add or update matching activities and shortcuts:
            CommonUtils.runWithRetry(shortcutRepo.databaseLazy.value.boxStore, Runnable {
                // The shortcut and alias lists are complete here because the loop has finished.
                // All merged rows get the same curTimeMillis.
                mergeIntoDatabase(shortcutRepo, newShortcuts, newAliases, curTimeMillis, packageName, userSerial)
            })
            System.gc()
            val endTime = System.nanoTime()

            logDebug { "Finished merging ${newShortcuts.size} component and ShortcutInfo shortcuts: db.count=${shortcutRepo.databaseLazy.value.shortcutBox.count()} (elapsed=${Formats.formatNanosShort(endTime - startTime)})" }

            // Reloads shortcuts of type app_component once the merge has finished.
            shortcutRepo.fetch(arrayOf("app_component"))
        } catch (t: Throwable) {
            logError(t)
        }
    }

    companion object {
        /**
         * Loads the stored app_component and shortcutInfo link rows for this package and user with
         * case-sensitive matching, then merges the new rows into them.
         */
        fun mergeIntoDatabase(shortcutRepo: ShortcutImporter, newShortcuts: ArrayList<ShortcutEntity>, newAliases: ArrayList<SearchAlias>, curTimeMillis: Long, packageName: String, userSerial: Long) {
            val oldShortcuts: List<ShortcutEntity> = shortcutRepo.databaseLazy.value.shortcutBox.query {
                equal(ShortcutEntity_.packageName, packageName, QueryBuilder.StringOrder.CASE_SENSITIVE)
                equal(ShortcutEntity_.userSerial, userSerial)
                `in`(ShortcutEntity_.type, arrayOf("app_component", ShortcutTypes.shortcutInfoLinkType), QueryBuilder.StringOrder.CASE_SENSITIVE)
            }.use { it.find() }
            // Active default component stored before this import. Null means no such row, which
            // this code treats as the first import of the package.
            val originalDefaultShortcut = oldShortcuts.find { it.type == "app_component" && it.isDefault && it.deactivatedOn <= 0L }

            logDebug { "Merging with ${oldShortcuts.size} old components/shortcutInfos" }
            val actualizedShortcuts = shortcutRepo.mergeShortcuts(newShortcuts, oldShortcuts)

            // Nothing is written when both the merge result and the new list are empty. The cache
            // refresh at the end still runs.
            if (actualizedShortcuts.isNotEmpty() || newShortcuts.isNotEmpty()) {
                shortcutRepo.databaseLazy.value.shortcutBox.put(actualizedShortcuts)

                AppUtils.updateAliases(shortcutRepo.databaseLazy.value.searchAliasBox, newAliases)

                // first import of this package
                if (originalDefaultShortcut == null) {
                    // On first import, the new active default component gets one usage time and
                    // one search-open time at curTimeMillis.
                    actualizedShortcuts.find { it.type == "app_component" && it.isDefault && it.deactivatedOn <= 0L }?.let {
                        logDebug { "Adding faked usage/click times for ${it.component}: idHash=${it.idHash}" }

                        // Reuses the usage row with this idHash, or creates a new row with id 0.
                        val usage = shortcutRepo.databaseLazy.value.usageBox.query { equal(ShortcutUsage_.idHash, it.idHash, QueryBuilder.StringOrder.CASE_SENSITIVE) }
                            .use { query -> query.findFirst() }
                            ?: ShortcutUsage(0L, it.idHash)

                        // curTimeMillis has just been appended, so the max times computed next are
                        // equal to curTimeMillis.
                        usage.usageStatsTimes = usage.usageStatsTimes.plus(curTimeMillis)
                        usage.maxUsageTime = usage.usageStatsTimes.lastOrNull() ?: curTimeMillis
                        usage.searchOpenTimes = usage.searchOpenTimes.plus(curTimeMillis)
                        usage.maxSearchTime = usage.searchOpenTimes.lastOrNull() ?: curTimeMillis
                        shortcutRepo.databaseLazy.value.usageBox.put(usage)
                    }
                }
            }
            // Runs on every call, even when nothing was written, so the cached links and aliases
            // for this package always reflect the store.
            shortcutRepo.updateCachedLinks(arrayOf(packageName))
            shortcutRepo.updateCachedAliases(null, arrayOf(packageName))
        }

    }
}
