package aggregation

import android.content.pm.PackageManager
import app.ui2.DefaultInstances
import app.unlock.AppUsageEntity
import football.data.AppItem
import football.data.NameAndCategoryItem
import screentime.AppUsage
import screentime.DeviceAppUsage
import screentime2.DeviceUsageDetails
import screentime2.NameAndCategoryDetails

/**
 * Sums screen-time rows (one per app and hour of a day) into per-app use times and the device total.
 */
object CommonUtils {

    /** One day's rows: each app's hours summed; the total is the sum over all apps; 24 hourly totals. */
    @JvmStatic
    fun aggregateUsage(usageStats: List<AppUsageEntity>): DeviceAppUsage {
        val perApp = LinkedHashMap<String, Long>()
        val perHour = LongArray(24)
        for (entity in usageStats) {
            perApp[entity.packageName] = (perApp[entity.packageName] ?: 0L) + entity.usage
            perHour[entity.hourIndex] += entity.usage
        }
        return toDeviceAppUsage(perApp, perHour.toList())
    }

    /** Several days merged into one: each app's daily use times summed; one total per day in order. */
    @JvmStatic
    fun mergeUsage(days: List<DeviceAppUsage>): DeviceAppUsage {
        val perApp = LinkedHashMap<String, Long>()
        for (day in days) {
            for (usage in day.detail) {
                perApp[usage.packageName] = (perApp[usage.packageName] ?: 0L) + usage.useTime
            }
        }
        return toDeviceAppUsage(perApp, days.map { it.totalDuration })
    }

    /**
     * The chart figures of a [DeviceAppUsage] for a period ("DAY": entries are hours, so the daily
     * average is the day's total; otherwise entries are days). Last week's total is left 0 for the
     * caller to fill.
     */
    @JvmStatic
    fun toUsageDetails(usage: DeviceAppUsage, periodName: String): DeviceUsageDetails {
        val entries = usage.dayUsageTimes
        val avgValue = if (periodName == "DAY" || entries.isEmpty()) usage.totalDuration else usage.totalDuration / entries.size
        return DeviceUsageDetails(usage.totalDuration, entries, entries.maxOrNull() ?: 0L, avgValue, usage.lastCycle, 0L)
    }

    /** The top-apps rows, most used first: the app's label and icon, or its package name when it is gone. */
    @JvmStatic
    fun toRankedDetails(usage: DeviceAppUsage, pm: PackageManager): NameAndCategoryDetails {
        val segments = usage.detail.sortedByDescending { it.useTime }.map {
            val info = try { pm.getApplicationInfo(it.packageName, 0) } catch (e: PackageManager.NameNotFoundException) { null }
            val item = AppItem(info?.loadLabel(pm)?.toString() ?: it.packageName, it.useTime, info?.loadIcon(pm))
            NameAndCategoryItem(item, it.packageName, it.categoryId, DefaultInstances.first)
        }
        return NameAndCategoryDetails(segments)
    }

    private fun toDeviceAppUsage(perApp: Map<String, Long>, dayUsageTimes: List<Long>): DeviceAppUsage {
        val detail = perApp.map { AppUsage(it.value, it.key, null) }
        return DeviceAppUsage(detail.sumOf { it.useTime }, detail, detail.associateBy { it.packageName }, 0, dayUsageTimes)
    }
}
