/*
 * Binds a DescriptionItem to a text row with description, title and subtitle lines, hiding any
 * line whose text is null or empty. Title and subtitle come from the item's chart type applied to
 * value, plus preValue for the subtitle. For the week tab, it also builds a spoken description
 * from the week's date range, a chart-type label, the title and the subtitle.
 */
package app.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.screentime.adapter.ScreenTimeBaseAdapter
import com.miui.ixnefen.block.core.MethodRecorder
import app.screentime.TimeFormatter
import app.ui2.DeviceUsageChart
import app.ui2.UnlockUsageChart
import app.ui2.WeekPeriod
import football.data.DescriptionItem
import java.util.Date

class ItemTextAdapter : ScreenTimeBaseAdapter() {

    override fun createViewHolder(itemView: View): RecyclerView.ViewHolder {
        MethodRecorder.i(2393)
        val itemTextHolder = ItemTextHolder(itemView)
        MethodRecorder.o(2393)
        return itemTextHolder
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, data: Any) {
        MethodRecorder.i(2394)
        val holder = viewHolder as ItemTextHolder
        val item = data as DescriptionItem

        //description
        val descriptionView = holder.descriptionView
        // The description line shows item.title; the title line below shows text derived from the
        // chart type.
        val description = item.title
        if (description.isNullOrEmpty()) {
            descriptionView.visibility = View.GONE
        } else {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = description
        }


        //title
        val context = holder.itemView.context
        val chartType = item.chartType
        val value = item.value
        val title = chartType.getDescription(context, value)
        val titleView = holder.titleView
        if (title.isNullOrEmpty()) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = title
            titleView.visibility = View.VISIBLE
        }

        //subtitle
        val subtitle = chartType.getItemTitle(context, value, item.preValue)
        val subtitleView = holder.subtitleView
        if (subtitle.isNullOrEmpty()) {
            subtitleView.visibility = View.GONE
        } else {
            subtitleView.visibility = View.VISIBLE
            subtitleView.text = subtitle
        }

        // 为周期 Tab 的条目设置无障碍描述
        if (item.tab == WeekPeriod.INSTANCE) {
            // Reached only when item.tab equals WeekPeriod.INSTANCE. The range runs from the
            // week's first day to the start of its last day, and both ends are formatted with the
            // screen-time date format.
            val daysFromNow = PrefHelpers.timeDaysFromNow(item.rangeIndex)
            val weekStart = PrefHelpers.startOfWeek(daysFromNow)
            val weekEnd = PrefHelpers.startOfLastDayOfWeek(daysFromNow)

            // 格式化日期范围
            val dateFormat = TimeFormatter.safeDateFormat(
                context.getString(R.string.screen_time_date_format)
            )
            val startDateStr = dateFormat.format(Date(weekStart))
            val endDateStr = dateFormat.format(Date(weekEnd))

            // 确定图表类型的标签文本
            val isDeviceUsage = item.chartType == DeviceUsageChart
            val isUnlockTimes = item.chartType == UnlockUsageChart
            // Only UnlockUsageChart gets the unlock label; DeviceUsageChart and every other chart
            // type get the screen-time label.
            val chartTypeLabel = if (isDeviceUsage) {
                context.getString(R.string.screen_time)
            } else if (isUnlockTimes) {
                context.getString(R.string.unlock_time)
            } else {
                context.getString(R.string.screen_time)
            }

            // The result has the form "start - end，label，title", with "， subtitle" appended only
            // when a subtitle exists.
            val accessibilityDescription =
                "$startDateStr - $endDateStr，$chartTypeLabel，$title"


            val contentDescription = StringBuilder()
            contentDescription.append(accessibilityDescription)

            // 如果有副标题，则包含在内容描述中
            if (!subtitle.isNullOrEmpty()) {
                contentDescription.append("， $subtitle")
            }

            // Week rows get this description and every other row gets null, so a recycled holder
            // never keeps a week description from an earlier bind.
            holder.itemView.contentDescription = contentDescription.toString()
        } else {
            // 对于非周期 Tab 的条目，不设置特殊内容描述
            holder.itemView.contentDescription = null
        }
        MethodRecorder.o(2394)
    }

    override fun getLayoutId(): Int {
        MethodRecorder.i(2392)
        MethodRecorder.o(2392)
        return R.layout.card_screen_time_text_item
    }
}
