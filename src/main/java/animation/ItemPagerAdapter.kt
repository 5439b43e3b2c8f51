/*
 * Adapter that repeats its items endlessly: with two or more items it reports Int.MAX_VALUE
 * positions and maps each position to an item by modulo.
 */
package animation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ItemPagerAdapter(
    val layoutId: Int,
    val items: List<Any>,
    val binder: ViewBindCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // An empty list reports zero positions, so onBindViewHolder never takes a modulo by zero.
        return if (items.size > 1) Int.MAX_VALUE else items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ItemViewHolder
        val index = position % items.size
        binder.bind(vh.itemView, items[index])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        // -1 is MATCH_PARENT, so each page fills the parent in both directions.
        view.layoutParams = ViewGroup.LayoutParams(-1, -1)
        return ItemViewHolder(view)
    }
}
