/*
 * Loads sports news for the zero page through ZeroPageReporter.queryHotNews. It adds the device's
 * current UTC offset as a "timezone" extra parameter. onSearchResult delegates with no category,
 * while loadSportsByCategory also accepts one. Both reset the channel's timer in channelTimers
 * before querying, and unlike the game path, no ad load happens first.
 */
package app.search.callback2

import app.util4.Logger2
import com.bumptech.glide.MergedListener
import com.mi.selletec.ui.globalsearch.zeroPage.news.LoadNewsCompleteListener
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2
import com.mi.selletec.ui.globalsearch.zeroPage.news.RequestTime
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter

/**
 * 体育内容加载器
 * 负责加载体育新闻数据
 */
class SportsLoader : SearchResultListener {

    override fun onSearchResult(
        channel: String,
        position: Int,
        cid: String?,
        completeCallback: OnCompleteListener2?,
        updateUiListener: MergedListener?,
        loadTime: Long
    ) {
        // updateUiListener must be non-null here, since the !! throws otherwise.
        loadSportsByCategory(channel, position, cid, completeCallback, updateUiListener!!, null, loadTime)
    }

    /**
     * 按分类加载体育内容
     * @param channel 统一频道标识符
     * @param categoryId 分类ID
     */
    fun loadSportsByCategory(
        channel: String,
        position: Int,
        cid: String?,
        completeCallback: OnCompleteListener2?,
        updateUiListener: LoadNewsCompleteListener,
        categoryId: String?,
        loadTime: Long
    ) {
        Logger2.d("SportsLoader", "queryContentByCategory, channel=$channel, cid=$categoryId")

        ZeroPageReporter.channelTimers[channel]?.let { requestTime ->
            requestTime.startTime = System.currentTimeMillis()
        } ?: run {
            ZeroPageReporter.channelTimers[channel] = RequestTime(System.currentTimeMillis())
        }

        // 获取系统时区（格式如：+08:00 或 -05:00）
        val timeZone = java.util.TimeZone.getDefault()
        // getOffset gives the offset in effect now, daylight saving included. Any seconds in it are
        // truncated by the minute conversion.
        val offsetInMillis = timeZone.getOffset(System.currentTimeMillis())
        // toMinutes truncates toward zero, so a negative offset keeps its sign, and abs is applied
        // only when splitting into hours and minutes.
        val offsetInMinutes = java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(offsetInMillis.toLong())
        val offsetHour = Math.abs(offsetInMinutes) / 60
        val offsetMinute = Math.abs(offsetInMinutes) % 60
        val sign = if (offsetInMinutes >= 0) "+" else "-"
        // Example: 19,800,000 ms gives 330 minutes, so 5 hours 30 minutes and "+05:30".
        // -12,600,000 ms gives -210 minutes and "-03:30". UTC gives "+00:00".
        val timeZoneStr = String.format("%s%02d:%02d", sign, offsetHour, offsetMinute)

        ZeroPageReporter.queryHotNews(
            channel,
            position,
            cid,
            completeCallback,
            updateUiListener,
            categoryId,
            loadTime,
            extraParams = mapOf(
                "timezone" to timeZoneStr
            )
        )
    }
}
