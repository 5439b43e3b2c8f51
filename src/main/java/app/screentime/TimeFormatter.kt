/*
 * Formats screen-time values for display: dates with a weekday name, durations as localized hour
 * and minute text, and a week range whose end stops at the current time. Weekday and duration
 * formatting take a nullable context and return an empty string when it is null, while
 * formatDateWithWeekday supplies PAApplication.instance itself. safeDateFormat builds a
 * SimpleDateFormat in the default locale and falls back to a second formatter when construction
 * throws.
 */
package app.screentime

import android.content.Context
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeFormatter {
    @JvmStatic
    fun formatDateWithWeekday(timestamp: Long): String {
        MethodRecorder.i(2222)
        // The result looks like MM.dd/weekday, and both parts use the device's default locale and
        // time zone.
        val date = SimpleDateFormat("MM.dd", Locale.getDefault()).format(Date(timestamp))
        val weekday = getWeekdayName(PAApplication.instance, timestamp)
        MethodRecorder.o(2222)
        return "$date/$weekday"
    }

    @JvmStatic
    fun getWeekdayName(context: Context?, timestamp: Long): String {
        MethodRecorder.i(2221)
        if (context == null) {
            MethodRecorder.o(2221)
            return ""
        }
        MethodRecorder.i(2251)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        // Calendar.getInstance uses the default time zone, so the weekday follows local time;
        // DAY_OF_WEEK is one of SUNDAY..SATURDAY, all of which the when covers.
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        MethodRecorder.o(2251)
        val result = when (dayOfWeek) {
            Calendar.SUNDAY -> context.getString(R.string.screen_time_sunday)
            Calendar.MONDAY -> context.getString(R.string.screen_time_monday)
            Calendar.TUESDAY -> context.getString(R.string.screen_time_tuesday)
            Calendar.WEDNESDAY -> context.getString(R.string.screen_time_wednesday)
            Calendar.THURSDAY -> context.getString(R.string.screen_time_thursday)
            Calendar.FRIDAY -> context.getString(R.string.screen_time_friday)
            Calendar.SATURDAY -> context.getString(R.string.screen_time_saturday)
            else -> ""
        }
        MethodRecorder.o(2221)
        return result
    }

    @JvmStatic
    fun formatDuration(context: Context?, duration: Long): String {
        MethodRecorder.i(2219)
        if (context == null) {
            MethodRecorder.o(2219)
            return ""
        }
        // Exactly zero gets its own string, while any value below one minute, negatives included,
        // is shown as one minute.
        if (duration == 0L) {
            val text = context.getString(R.string.screen_time_zero_minutes)
            MethodRecorder.o(2219)
            return text
        } else if (duration < 60_000) {
            val text = context.resources.getQuantityString(R.plurals.screen_time_only_minute, 1, 1)
            MethodRecorder.o(2219)
            return text
        } else {
            // Seconds are truncated. For example, 5,400,000 ms gives 1 hour and (5,400,000 -
            // 3,600,000) / 60,000 = 30 minutes, so the combined string is used; 3,659,000 ms gives
            // 1 hour and 0 minutes, so the hour-only string is used.
            val hours = duration / 3600000
            val remainingMinutes = (duration - (hours * 3600000)) / 60000
            val result = when {
                hours != 0L && remainingMinutes != 0L -> {
                    context.getString(
                        R.string.screen_time_hour_minute,
                        context.resources.getQuantityString(R.plurals.screen_time_only_hour, hours.toInt(), hours),
                        context.resources.getQuantityString(
                            R.plurals.screen_time_only_minute,
                            remainingMinutes.toInt(),
                            remainingMinutes
                        )
                    )
                }
                hours != 0L -> {
                    context.resources.getQuantityString(R.plurals.screen_time_only_hour, hours.toInt(), hours)
                }
                remainingMinutes != 0L -> {
                    context.resources.getQuantityString(
                        R.plurals.screen_time_only_minute,
                        remainingMinutes.toInt(),
                        remainingMinutes
                    )
                }
                else -> {
                    ""
                }
            }
            MethodRecorder.o(2219)
            return result
        }
    }

    /**
     * 构建周期范围字符串
     */
    @JvmStatic
    fun formatWeekRange(dayOffset: Int): String {
        val currentTime = System.currentTimeMillis()

        MethodRecorder.i(2224)
        MethodRecorder.i(2269)
        MethodRecorder.o(2269)

        // 按天偏移后取所在周的开始时间
        val weekStart = PrefHelpers.startOfWeek(dayOffset * 86400000L + currentTime)
        // 结束时间为开始后6天
        val weekEnd = 518400000L + weekStart
        val startDate = SimpleDateFormat("MM.dd", Locale.getDefault()).format(Date(weekStart))
        // 结束时间晚于当前时间时使用当前时间
        val endDate = if (weekEnd > currentTime) {
            SimpleDateFormat("MM.dd", Locale.getDefault()).format(Date(currentTime))
        } else {
            SimpleDateFormat("MM.dd", Locale.getDefault()).format(Date(weekEnd))
        }
        MethodRecorder.o(2224)
        return "$startDate-$endDate"
    }

    @JvmStatic
    fun safeDateFormat(format: String): SimpleDateFormat {
        MethodRecorder.i(2225)
        // SimpleDateFormat throws IllegalArgumentException for an invalid pattern. That case is
        // caught and a second formatter is built in its place, and MethodRecorder.o runs after
        // either result.
        return try {
            SimpleDateFormat(format, Locale.getDefault())
        } catch (e: Exception) {
            SimpleDateFormat("", Locale.getDefault())
        }.also {
            MethodRecorder.o(2225)
        }
    }
}
