/*
 * Holds a screen-time row's expandable view and summary text, both looked up once when the holder
 * is built so binding code can reuse them.
 */
package app.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.screentime.view.ExpandableView

class ExpandableItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val expandableView: ExpandableView
    val summaryView: TextView

    init {
        val titleView: TextView = itemView.findViewById(R.id.screen_time_item_title)
        this.expandableView = itemView.findViewById<ExpandableView>(R.id.screen_time_item_expandable)
        this.summaryView = itemView.findViewById<TextView>(R.id.screen_time_item_summary)
    }

}
