/*
 * Base adapter that owns an untyped items list; setItems replaces it wholesale and redraws
 * everything.
 */
package app.picker2

import androidx.recyclerview.widget.RecyclerView

abstract class ItemListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<Any?>()

    fun setItems(newList: List<*>) {
        items.clear()
        items.addAll(newList as Collection<Any?>)
        notifyDataSetChanged()
    }
}
