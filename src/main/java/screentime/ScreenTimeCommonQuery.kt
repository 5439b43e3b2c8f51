/*
 * Describes a screen-time query as a time range, a date type, an app type and optional filters.
 * Equality and hashing use only startTime, endTime, dateType and appType.
 */
package screentime

import app.ui2.DefaultInstances

class ScreenTimeCommonQuery(
    val startTime: Long,
    val endTime: Long,
    val lastStartTime: Long? = null,
    val lastEndTime: Long? = null,
    /**
     * 日期统计类型
     */
    val dateType: String = "DAY",

    /**
     * 应用分类类型
     */


    val appType: DefaultInstances = DefaultInstances.first,
    val app2Category: Boolean = false,

    val includeUnused: Boolean = false,
    val filter: List<String>? = null,
    val isHome: Boolean = false,
    val uid: List<String>? = null,
    val deviceId: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenTimeCommonQuery) return false

        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (dateType != other.dateType) return false

        // lastStartTime, lastEndTime, app2Category, includeUnused, filter, isHome, uid and
        // deviceId are ignored, so two queries that differ only in filter or deviceId compare
        // equal and hash alike.
        return appType == other.appType
    }

    /**
     * The hash folds the fields used by equals (startTime, endTime, dateType, appType) in
     * declaration order with factor 31.
     */
    override fun hashCode(): Int {
        val check = ((startTime.hashCode() * 31 + endTime.hashCode()) * 31 + dateType.hashCode()) * 31 +
                appType.hashCode()
        return check
    }

    /**
     * Unlike equals, this prints every field, so two equal queries can still print differently.
     */
    override fun toString(): String {
        return "ScreenTimeCommonQuery(" +
                "startTime=$startTime, " +
                "endTime=$endTime, " +
                "lastStartTime=$lastStartTime, " +
                "lastEndTime=$lastEndTime, " +
                "dateType=$dateType, " +
                "appType=$appType, " +
                "app2Category=$app2Category, " +
                "includeUnused=$includeUnused, " +
                "filter=$filter, " +
                "isHome=$isHome, " +
                "uid=$uid, " +
                "deviceId=$deviceId)"
    }
}
