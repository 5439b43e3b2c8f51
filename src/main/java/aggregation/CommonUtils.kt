package aggregation

import app.unlock.AppUsageEntity
import screentime.AppUsage
import screentime.DeviceAppUsage

/**
 * Sums screen-time rows (one per app and hour of a day) into per-app use times and the device total.
 */
object CommonUtils {

    /** One day's rows: each app's hours summed; the total is the sum over all apps. */
    @JvmStatic
    fun aggregateUsage(usageStats: List<AppUsageEntity>): DeviceAppUsage {
        val perApp = LinkedHashMap<String, Long>()
        for (entity in usageStats) {
            perApp[entity.packageName] = (perApp[entity.packageName] ?: 0L) + entity.usage
        }
        return toDeviceAppUsage(perApp)
    }

    /** Several days merged into one: each app's daily use times summed. */
    @JvmStatic
    fun mergeUsage(days: List<DeviceAppUsage>): DeviceAppUsage {
        val perApp = LinkedHashMap<String, Long>()
        for (day in days) {
            for (usage in day.detail) {
                perApp[usage.packageName] = (perApp[usage.packageName] ?: 0L) + usage.useTime
            }
        }
        return toDeviceAppUsage(perApp)
    }

    private fun toDeviceAppUsage(perApp: Map<String, Long>): DeviceAppUsage {
        val detail = perApp.map { AppUsage(it.value, it.key, null) }
        return DeviceAppUsage(detail.sumOf { it.useTime }, detail, detail.associateBy { it.packageName })
    }
}
