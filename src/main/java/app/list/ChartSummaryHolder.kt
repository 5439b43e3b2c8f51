/*
 * Holds the views of one chart summary row, looked up once per holder so that binding code reuses
 * them.
 */
package app.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.screentime.view.Chart

class ChartSummaryHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every field is non-null, so each id, including those taken from other libraries' R classes,
     * must exist in the inflated layout or construction throws.
     */
    val chart: Chart = view.findViewById(R.id.chart)
    val valueView: TextView = view.findViewById(R.id.value)
    val titleView: TextView = view.findViewById(com.miui.maml.R.id.title)
    val subtitleView: TextView = view.findViewById(R.id.subtitle)
    val descriptionView: TextView = view.findViewById(com.mibefen.sdk.R.id.description)
    val divider: View = view.findViewById(R.id.divider)
    val footerView: View = view.findViewById(R.id.footer_layout)
}
