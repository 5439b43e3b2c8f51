/*
 * Shows dashboard sections in a RecyclerView, one inflated section_item layout per section.
 * updateSections replaces the whole list and redraws everything. Each bound holder also gets a
 * callback that redraws the full list again.
 */
package p.haeg.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.mibefen.sdk.R

@SuppressLint("NotifyDataSetChanged")
class SectionAdapter : RecyclerView.Adapter<SectionViewHolder>() {

    /**
     * The adapter's own copy of the sections, so later changes to the caller's list do not show
     * until updateSections is called again.
     */
    private val items = mutableListOf<DashboardSection>()

    fun updateSections(sections: List<DashboardSection>) {
        items.clear()
        items.addAll(sections)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        // The cast requires the layout root to be a LinearLayout; any other root throws here.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.section_item, parent, false) as LinearLayout
        return SectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bind(items[position]) {
            // Forces the RecyclerView to fully refresh its display
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size
}
