package app.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.service.screentime.view.ExpandableView

/**
 * Finds the expandable body and summary text once per holder, so binding needs no further lookups.
 */
class ExpandableItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val expandableView: ExpandableView
    val summaryView: TextView

    init {
        val titleView: TextView = itemView.findViewById(2131429928)
        this.expandableView = itemView.findViewById<ExpandableView>(2131428212)
        this.summaryView = itemView.findViewById<TextView>(2131428181)
    }

}
