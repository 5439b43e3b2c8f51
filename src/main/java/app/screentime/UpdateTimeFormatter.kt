package app.screentime

import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 用于格式化更新时间的工具类
 */
object UpdateTimeFormatter {

    /**
     * 获取最近一次更新时间的文本，按更新时间是否在今天选择不同的格式
     */
    @JvmStatic
    fun getUpdateTimeText(): String {
        MethodRecorder.i(2208)
        // 获取保存的更新时间
        val updateTime = PrefHelpers.getLong("screen_time_update_time", 0L)

        // The first pattern is chosen when PrefHelpers.startOfDay(updateTime) equals PrefHelpers.startOfToday(), otherwise the second;
        // an invalid pattern is absorbed by safeDateFormat.
        val updateDayStart = PrefHelpers.startOfDay(updateTime)

        val updateTextPattern =
            if (PrefHelpers.startOfToday() == updateDayStart) {
                PAApplication.instance.resources.getString(R.string.screen_time_updated_today_pattern)
            } else {
                PAApplication.instance.resources.getString(R.string.screen_time_updated_pattern)
            }

        return TimeFormatter.safeDateFormat(updateTextPattern).format(updateTime).also {
            MethodRecorder.o(2208)
        }
    }
}
