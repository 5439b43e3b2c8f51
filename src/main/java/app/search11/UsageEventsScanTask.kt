/*
 * Runnable that reads the usage events between startTime and endTime and matches activity resumes
 * and shortcut invocations to stored ShortcutEntity rows for one user serial. It then adds each
 * match's timestamp to that entity's ShortcutUsage record. A shortcut invocation is held as
 * pending and only recorded when the launcher or a different package next resumes, or when the
 * scan ends. After the scan, existing usages for all matched idHash values are loaded, missing
 * ones are created, maxUsageTime is recomputed and every touched usage is put back.
 */
package app.search11

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import app.logging2.ShortcutTypes
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutEntity_
import io.branch.search.sesame_lite.internal.ShortcutUsage
import io.branch.search.sesame_lite.internal.ShortcutUsage_
import io.objectbox.query.QueryBuilder

/**
 * startTime can be -1 when AppUsageUpdater has no stored last-update time, because that is the
 * default it reads.
 */
class UsageEventsScanTask(
    private val updater: AppUsageUpdater,
    private val usageStats: UsageStatsManager,
    private val startTime: Long,
    private val endTime: Long,
    private val userSerial: Long
) : Runnable {

    override fun run() {
        // Fetch UsageEvents for the timeframe; the launcher is the default home activity's package
        val launcher = updater.context.packageManager.resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.packageName
        val events = usageStats.queryEvents(startTime, endTime)

        if (RankerHolder.ranker.level.ordinal >= Level.DEBUG.ordinal) {
            RankerHolder.ranker.writer.debug(
                AppUsageUpdater.TAG,
                "Starting scan of UsageEvents; userSerial=$userSerial, launcherPkg=$launcher: timeframe:" +
                    " ${Formats.formatTimestamp(startTime)} - ${Formats.formatTimestamp(endTime)}"
            )
        }

        val sesameDatabase = updater.databaseProvider.value
        // Only these two event types are handled; the loop skips every other type.
        val probedTypes = arrayOf(
            UsageEvents.Event.ACTIVITY_RESUMED,
            UsageEvents.Event.SHORTCUT_INVOCATION
        )

        // lastType is set to the package name of the last recorded app_component match, and the
        // resume branch compares it with pkg to spot repeated resumes of one package.
        var lastType: String? = null
        var lastComponent: String? = null
        var lastResumedPkg: String? = null
        // These two hold a pending shortcut invocation. It is recorded when the launcher resumes,
        // when a different package resumes, or after the loop.
        var lastShortcutLabel: ShortcutEntity? = null
        var lastShortcutTimestamp: Long? = null
        var foundEvents = mutableListOf<Pair<ShortcutEntity, Long>>()

        // One Event instance is reused, because getNextEvent overwrites it on each iteration.
        val event = UsageEvents.Event()

        // Process UsageEvents
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            if (event.eventType !in probedTypes) continue
            // Events with a blank package name or the "android" package are skipped.
            val pkg = ((event.packageName as? String)?.takeUnless { s -> s.isBlank() || s == "android" })
                ?: continue
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                // This is updated before the launcher check, so a launcher resume also becomes the
                // last resumed package.
                lastResumedPkg = pkg
            }
            if (pkg == launcher) {
                if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED && lastShortcutLabel != null && lastShortcutTimestamp != null) {
                    foundEvents.add(lastShortcutLabel!! to lastShortcutTimestamp!!)
                    lastShortcutTimestamp = null
                    lastShortcutLabel = null
                }
            } else {
                // Fetches every shortcut entity for this package and user serial; both branches
                // below search this list.
                val shortcutByPn = sesameDatabase.shortcutBox.query().equal(ShortcutEntity_.packageName, pkg, QueryBuilder.StringOrder.CASE_SENSITIVE).equal(ShortcutEntity_.userSerial, userSerial).build().use { it.find() }
                when (event.eventType) {
                    UsageEvents.Event.ACTIVITY_RESUMED -> {
                        val isDuplicate = pkg == lastType
                        val cn = pkg to
                            (event.className?.takeIf { it.isNotEmpty() }?.let { ComponentName(pkg, it).flattenToShortString() })
                        // Fall back to the default component only when the package differs from the last match
                        val labelEntityCN = shortcutByPn
                            .find { it.type == "app_component" && it.component == cn.second }
                            ?: shortcutByPn
                                .takeUnless { isDuplicate }
                                .orEmpty()
                                .find { it.type == "app_component" && it.isDefault }
                            ?: continue

                        // Consecutive resumes of the same component are recorded once. Resumes of
                        // A, A, B, A give three entries.
                        if (labelEntityCN.component != lastComponent) {
                            foundEvents.add(labelEntityCN to event.timeStamp)
                            lastType = labelEntityCN.packageName
                            lastComponent = labelEntityCN.component
                        }
                        // Any pending shortcut is added after the new component entry but keeps
                        // its own earlier timestamp.
                        if (!isDuplicate && lastShortcutLabel != null && lastShortcutTimestamp != null) {
                            foundEvents.add(lastShortcutLabel!! to lastShortcutTimestamp!!)
                            lastShortcutLabel = null
                            lastShortcutTimestamp = null
                        }
                    }

                    UsageEvents.Event.SHORTCUT_INVOCATION -> {
                        // Only shortcuts of the most recently resumed package are kept pending
                        if (pkg == lastResumedPkg) {
                            val vmStr = event.shortcutId?.takeUnless { it.isEmpty() } ?: continue
                            // If no entity matches, continue runs before the assignment, so any
                            // earlier pending shortcut stays pending.
                            lastShortcutLabel = shortcutByPn.find { it.type == ShortcutTypes.shortcutInfoLinkType && it.typeData1 == vmStr } ?: continue
                            lastShortcutTimestamp = event.timeStamp
                        }
                    }
                }
            }
        }
        // Flushes a shortcut that no later resume picked up.
        if (lastShortcutLabel != null && lastShortcutTimestamp != null) {
            foundEvents.add(lastShortcutLabel!! to lastShortcutTimestamp!!)
        }
        // An entity matched many times gives only one key here.
        val uniqueKeys = foundEvents.map { it.first.idHash }.toSet().toTypedArray()

        if (RankerHolder.ranker.level.ordinal >= Level.DEBUG.ordinal) {
            RankerHolder.ranker.writer.debug(
                AppUsageUpdater.TAG,
                "Finished scanning UsageEvents: found ${foundEvents.size} matching events" +
                    " over ${uniqueKeys.size} unique entities"
            )
        }
        val usageMap = sesameDatabase.usageBox.query().`in`(ShortcutUsage_.idHash, uniqueKeys, QueryBuilder.StringOrder.CASE_SENSITIVE).build().use { q ->
            q.find().associateBy { it.idHash }.toMutableMap()
        }

        foundEvents.forEach { (e: ShortcutEntity, ts) ->
            val entry = usageMap[e.idHash] ?: ShortcutUsage(0, e.idHash).also { usageMap[e.idHash] = it }
            // Times are appended in scan order and duplicates are kept.
            entry.usageStatsTimes = entry.usageStatsTimes + ts
        }

        usageMap.values.forEach { u ->
            u.maxUsageTime = u.usageStatsTimes.maxOrNull() ?: -1
        }

        if (RankerHolder.ranker.level.ordinal >= Level.DEBUG.ordinal) {
            RankerHolder.ranker.writer.debug(
                AppUsageUpdater.TAG,
                "Writing ${usageMap.size} usages back to DB: ${usageMap.keys.joinToString()}"
            )
        }

        // Writes loaded and newly created usages in one put call.
        updater.databaseProvider.value.usageBox.put(usageMap.values)
    }
}
