/*
 * Turns a user's launcher activities into app_component shortcut entities with search aliases,
 * then stores them merged with that user's existing shortcuts. invoke resolves each component's
 * package against a launcher intent to decide whether it is the package's default entry. It then
 * builds deep link, launch intent and icon URIs, and collects entities, aliases and one value per
 * package. These go to merger, then to mergeShortcuts under CommonUtils.runWithRetry, which reads
 * old rows, merges them through ShortcutImporter.mergeShortcuts, writes the result and aliases,
 * and refreshes caches for the collected packages; syncLinks for app_component runs last.
 */
package io.branch.search.sesame_lite.internal

import android.content.ComponentName
import android.content.Intent
import android.content.pm.LauncherActivityInfo
import android.net.Uri
import android.os.Process
import android.os.UserHandle
import app.core.CommonUtils
import io.branch.search.sesame_lite.SesameLiteLogger
import io.objectbox.query.QueryBuilder
import kotlinx.coroutines.CoroutineScope
import app.logging2.ShortcutTypes
import app.search11.ShortcutImporter
import search.formatNanosShort
import app.search11.RankerHolder.ranker as internalLogger
import search.md5
import app.util7.AppUtils

/**
 * Imports a list of components for the given user.
 */
internal class AppShortcutImporter(
    private val u: ShortcutImporter,
    private val user: UserHandle,
    private val components: List<Pair<LauncherActivityInfo, String>>,
    private val merger: (Map<String, String>, List<ShortcutEntity>, List<SearchAlias>) -> Unit
) {

    /**
     * Each component is handled in its own try block, so one failing component is logged and
     * skipped while the rest are still imported; the outer try logs any later failure instead of
     * rethrowing it.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val startTime = System.nanoTime()
            // Logging happens only when the configured level's ordinal is at least DEBUG's; the
            // same check guards every log call in these files.
            if (internalLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                internalLogger.writer.debug("SSML-Importer", "Processing ${components.size} components for $user")
            }

            val newShortcuts = ArrayList<ShortcutEntity>()
            val newSearchAliases = ArrayList<SearchAlias>()

            // The serial is stored on each entity, written into the deep link path and icon
            // fragment, and used in mergeShortcuts to select only this user's stored rows.
            val userSerial = u.userManager.getSerialNumberForUser(user)
            val userSerialString = userSerial.toString(10)

            // Maps package name to the first second-pair value seen for it; insertion order is
            // kept, and its keys later decide which packages get their caches refreshed.
            val packageIcons = LinkedHashMap<String, String>()
            // One intent is reused for all components: setPackage overwrites its package each
            // iteration, so the error logs below print the current component's package.
            val checkResolveIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val defCn = app.kotlin.collections.SearchHelpers.h(u.context)

            for ((component, iconUri) in components) {
                try {
                    val appPackage: String = component.applicationInfo.packageName
                    val cn = component.componentName
                    val lacAsStr = cn.flattenToShortString()

                    // Check what component Android returns when resolving an implicit intent for this app.
                    // Components whose activity can't be resolved are skipped.
                    val resolveAct: String = checkResolveIntent.apply { setPackage(appPackage) }
                        .let { u.packageManager.queryIntentActivities(it, 0) }
                        .run resolve@{
                            // When nothing resolves for a user other than this process's, the
                            // launcher component stands as its own resolved activity, so
                            // isDefaultComponent becomes true for it.
                            if (isEmpty() && user != Process.myUserHandle()) return@resolve lacAsStr
                            val dr =
                                if (appPackage == "com.google.android.googlequicksearchbox") {
                                    firstOrNull {
                                        it.activityInfo.name == "com.google.android.googlequicksearchbox.SearchActivity"
                                    }
                                        ?: firstOrNull()
                                } else {
                                    firstOrNull()
                                } ?: run {
                                if (internalLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                                    internalLogger.writer.debug(
                                        "SSML-Importer",
                                        "ERROR: Unable to get activity for " +
                                            checkResolveIntent.toUri(Intent.URI_INTENT_SCHEME)
                                    )
                                }
                                if (internalLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                                    internalLogger.writer.debug("SSML-Importer", "       LauncherAct: $lacAsStr")
                                }
                                if (internalLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                                    internalLogger.writer.debug("SSML-Importer", "       Resolve.pkg: ${null}")
                                }
                                if (internalLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                                    internalLogger.writer.debug("SSML-Importer", "       Resolve.act: ${null}")
                                }
                                return@resolve null
                            }
                            with(dr.activityInfo) {
                                // A resolved entry without activityInfo, package or class name is
                                // treated like no match and also skips the component.
                                if (this == null || packageName.isNullOrEmpty() || name.isNullOrEmpty()) {
                                    if (internalLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                                        internalLogger.writer.debug(
                                            "SSML-Importer",
                                            "ERROR: Unable to get activity for " +
                                                checkResolveIntent.toUri(Intent.URI_INTENT_SCHEME)
                                        )
                                    }
                                    if (internalLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                                        internalLogger.writer.debug("SSML-Importer", "       LauncherAct: $lacAsStr")
                                    }
                                    if (internalLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                                        internalLogger.writer.debug(
                                            "SSML-Importer",
                                            "       Resolve.pkg: ${this?.packageName}"
                                        )
                                    }
                                    if (internalLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                                        internalLogger.writer.debug("SSML-Importer", "       Resolve.act: ${this?.name}")
                                    }
                                    return@with null
                                }
                                // Flattened the same way as lacAsStr so the two strings can be
                                // compared directly.
                                ComponentName(packageName, name).flattenToShortString()
                            }
                        } ?: continue

                    // Determine if this is not a default Launcher component:
                    val isDefaultComponent = resolveAct == lacAsStr
                    if (!isDefaultComponent) {
                        if (internalLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                            internalLogger.writer.debug("SSML-Importer", "Found non-default app component: $lacAsStr")
                        }
                    }

                    // A timestamp is set only for this app's own default launcher component or for
                    // a component equal to defCn; every other component gets -1.
                    val analyticsQuota = if ((cn.packageName == u.context.packageName && isDefaultComponent) ||
                        defCn == cn
                    ) {
                        System.currentTimeMillis()
                    } else -1L

                    // Prepare shortcut data:
                    val appPlatform = "disco"
                    val appDeepLink = Uri.Builder()
                        .scheme(appPlatform)
                        .authority(appPackage)
                        .appendPath(userSerialString)
                        .appendEncodedPath("app_component")
                        .appendPath(cn.packageName + '-' + cn.className)
                    val appUrl = appDeepLink.build().toString()
                    // An explicit launcher intent for this exact component, serialized with the
                    // intent: scheme so it can be stored as a string and parsed back.
                    val intentUri = Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(cn)
                        .addFlags(
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                        .toUri(Intent.URI_INTENT_SCHEME)
                    // The icon URI carries the flattened component as authority and the user
                    // serial as fragment, so the same component under two users yields two
                    // distinct icon URIs.
                    val sLiteIconUri = Uri.Builder()
                        .scheme("appIcon")
                        .authority(lacAsStr)
                        .fragment(userSerialString)

                    // The second value of each pair is stored as displayLabel, and that label is
                    // what the aliases are built from.
                    val shortcut = ShortcutEntity(
                        appDeepLink = appUrl,
                        appDeepLinkHash = md5(appUrl),
                        appPlatform = appPackage,
                        type = "app_component",
                        userSerial = userSerial,
                        packageName = appPackage,
                        componentName = lacAsStr,
                        isDefaultComponent = isDefaultComponent,
                        displayLabel = iconUri,
                        displayIcon = sLiteIconUri.build().toString(),
                        intentUri = intentUri,
                        analyticsQuota = analyticsQuota
                    )
                    // Aliases are tied to the shortcut by its idHash and use the primary alias
                    // kind.
                    val searchAliases = SearchAlias.buildAliases(
                        shortcut.idHash,
                        SearchAlias.PRIMARY_ALIAS_KIND,
                        shortcut.displayLabel
                    )

                    // Both lists grow only after every step above succeeded, so a throw earlier
                    // leaves neither a shortcut nor its aliases behind.
                    newShortcuts.add(shortcut)
                    newSearchAliases.addAll(searchAliases)

                    // Only the first component of a package sets its entry; later components of
                    // the same package keep the existing value.
                    if (packageIcons[appPackage] == null) packageIcons[appPackage] = iconUri
                } catch (@Suppress("TooGenericExceptionCaught") t: Throwable) {
                    // Failure of a single component is logged at ERROR level and the loop moves on
                    // to the next one.
                    if (internalLogger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                        internalLogger.writer.error("SSML-Importer", t)
                    }
                }
            }

            // merger receives the collected data before anything is written by this class.
            merger(packageIcons, newShortcuts, newSearchAliases)

            if (internalLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                internalLogger.writer.debug(
                    "SSML-Importer",
                    "Created ${newShortcuts.size} new app shortcuts; db.count=${u.database.shortcutBox.count()}"
                )
            }

            // mergeShortcuts runs inside the retry, so every attempt re-reads the stored rows and
            // merges against their current state.
            CommonUtils.runWithRetry(u.database.boxStore) {
                mergeShortcuts(u, newShortcuts, packageIcons, newSearchAliases, userSerial)
            }

            val endTime = System.nanoTime()
            if (internalLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                internalLogger.writer.debug(
                    "SSML-Importer",
                    "Finished merging ${newShortcuts.size} component and ShortcutInfo shortcuts: " +
                        "db.count=${u.database.shortcutBox.count()} (elapsed=${(endTime - startTime).formatNanosShort()})"
                )
            }

            // Reached only when the merge above returned without throwing; a failed merge skips
            // this step through the outer catch.
            u.syncLinks(
                arrayOf("app_component")
            )
        } catch (@Suppress("TooGenericExceptionCaught") t: Throwable) {
            // Covers failures outside the per-component loop, such as the serial lookup, merger,
            // the retried merge or syncLinks; they are logged, not rethrown.
            if (internalLogger.level.ordinal >= SesameLiteLogger.Level.ERROR.ordinal) {
                internalLogger.writer.error("SSML-Importer", t)
            }
        }
    }

    companion object {

        /**
         * Merges [newComponents] with the user's stored *app_component* and *ShortcutInfo*
         * shortcuts, stores the result and the new search aliases, and updates the caches
         * for the packages in [packageIcons].
         */
        fun mergeShortcuts(
            q: ShortcutImporter,
            newComponents: ArrayList<ShortcutEntity>,
            packageIcons: Map<String, String>,
            newSearchAliases: ArrayList<SearchAlias>,
            userSerial: Long
        ) {
            // Loads this user's stored rows of type app_component or ShortcutTypes.ANDROID; the
            // type match is case-sensitive.
            val oldComponents: List<ShortcutEntity> = q.database.shortcutBox
                .query().run {
                    equal(ShortcutEntity_.userSerial, userSerial)
                    `in`(
                        ShortcutEntity_.type,
                        arrayOf("app_component", ShortcutTypes.ANDROID),
                        QueryBuilder.StringOrder.CASE_SENSITIVE
                    )
                    build()
                }.use {
                    // use closes the built query once find returns, even when it throws.
                    it.find()
                }

            if (internalLogger.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
                internalLogger.writer.debug(
                    "SSML-Importer",
                    "Merging with ${oldComponents.size} old components/shortcutInfos"
                )
            }

            // The merged list returned here is exactly what gets written below.
            val reindexedComponents: List<ShortcutEntity> = ShortcutImporter.mergeShortcuts(
                q,
                newComponents,
                oldComponents
            )
            // The write is skipped only when there is nothing merged, no package and no new
            // component, so an empty import with no merge result touches neither box.
            if (reindexedComponents.isNotEmpty() || packageIcons.isNotEmpty() || newComponents.isNotEmpty()) {
                q.databaseLazy.value.shortcutBox.put(reindexedComponents)

                AppUtils.updateAliases(
                    q.databaseLazy.value.searchAliasBox,
                    newSearchAliases
                )
            }

            // Update links & aliases caches:
            val iconUrisSet = packageIcons.keys.toTypedArray()
            ShortcutImporter.updateCachedLinks(q, iconUrisSet)
            // Cache refresh covers the packages in packageIcons and runs even when the write above
            // was skipped; an empty map passes an empty array.
            q.updateCachedAliases(aliasKinds = null, packages = iconUrisSet)
        }
    }
}
