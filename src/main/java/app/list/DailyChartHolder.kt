/*
 * Holds the views of one daily usage row: a date summary, a seven-day chart and a one-day chart,
 * each with its title, plus two buttons that DailyUsageAdapter gives accessibility delegates.
 */
package app.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.screentime.view.Chart

class DailyChartHolder(view: View) : RecyclerView.ViewHolder(view) {
    val dateTitle: TextView = view.findViewById(R.id.date_title)
    val dateDetail: TextView = view.findViewById(R.id.date_detail)
    val durationTitle: TextView = view.findViewById(R.id.duration_title)
    val durationChart: Chart = view.findViewById(R.id.duration_chart)
    val totalTitle: TextView = view.findViewById(R.id.total_title)
    val totalChart: Chart = view.findViewById(R.id.total_chart)
    val divider: View = view.findViewById(R.id.divider)
    val detailButton: View = view.findViewById(R.id.detail_button)
    /**
     * dayRowButton is found by the id detail_button2.
     */
    val dayRowButton: View = view.findViewById(R.id.detail_button2)
}
