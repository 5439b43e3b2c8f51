/*
 * Holds one app's usage row for a date and hour index.
 */
package app.unlock

data class AppUsageEntity(
    val date: Long,
    val packageName: String,
    val hourIndex: Int,
    val periods: List<Long>,
    val usage: Long,
    val id: Int
)
