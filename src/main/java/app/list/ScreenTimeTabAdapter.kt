/*
 * Binds one screen-time progress row. bind sorts the item's segments with ItemComparator and hands
 * them to the row's expandable view. It then builds one spoken description for the whole row from
 * the segments. The inner views are hidden from accessibility, so a screen reader announces only
 * that combined description.
 */
package app.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.screentime.adapter.ScreenTimeBaseAdapter
import com.miui.ixnefen.block.core.MethodRecorder
import app.ui2.DayTimeTab
import app.ui2.ItemComparator
import app.screentime.TimeFormatter
import football.data.Top4ProgressItem

class ScreenTimeTabAdapter : ScreenTimeBaseAdapter() {
    // Layout resource id of the row view
    override fun getLayoutId(): Int {
        MethodRecorder.i(2357)
        MethodRecorder.o(2357)
        return R.layout.item_top4_progress
    }

    override fun bind(holder: RecyclerView.ViewHolder?, item: Any?) {
        // Both casts are non-null and unchecked, so a null holder or item, or one of another type,
        // throws here.
        val viewHolder = holder as ExpandableItemViewHolder
        val item2 = item as Top4ProgressItem
        MethodRecorder.i(2358)
        val tab = item2.tab
        viewHolder.summaryView.visibility = View.GONE
        val details = item2.details
        // This is null when details or its segments are null, and that null is still passed to set
        // below.
        val sortedItems = details?.segments?.sortedWith(ItemComparator())
        val expandable = viewHolder.expandableView
        // Day tabs pass 1800000 and every other tab passes 3600000, twice as much.
        if (tab is DayTimeTab) {
            expandable.set(sortedItems, 1800000L)
        } else {
            expandable.set(sortedItems, 3600000L)
        }
        val context = viewHolder.itemView.context
        if (details != null) {
            val usedTimeText = context.getString(R.string.used_time)
            val rowContentDescription = context.getString(R.string.trends_item_content_desc)
            val segmentDescriptions = buildList {
                for (segment in details.segments.orEmpty()) {
                    val title = segment.detail.title
                    val durationText = TimeFormatter.formatDuration(context, segment.detail.usage)
                    // A segment is left out when its title is empty or its usage is zero or
                    // negative.
                    val contentDescription = when {
                        title.isEmpty() -> null
                        segment.detail.usage <= 0 -> null
                        else -> "$title，$usedTimeText，$durationText"
                    }
                    if (contentDescription != null) {
                        add(contentDescription)
                    }
                }
            }
            // For example, if only "Maps" qualifies, this gives the row text, "，", then
            // "Maps，<used time>，<duration>". Several entries are joined with "；". If no segment
            // qualifies, the description is cleared.
            viewHolder.itemView.contentDescription = if (segmentDescriptions.isNotEmpty()) {
                "$rowContentDescription，${segmentDescriptions.joinToString("；")}"
            } else {
                null
            }
        } else {
            viewHolder.itemView.contentDescription = null
        }
        // The row is focusable for accessibility, and its expandable view and pager are excluded,
        // so the combined description is read only once.
        viewHolder.itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        expandable.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        expandable.findViewById<RecyclerView>(R.id.pager_stub)?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        MethodRecorder.o(2358)
    }

    override fun createViewHolder(view: View): RecyclerView.ViewHolder? {
        MethodRecorder.i(2359)
        val viewHolder = ExpandableItemViewHolder(view)
        MethodRecorder.o(2359)
        return viewHolder
    }
}
