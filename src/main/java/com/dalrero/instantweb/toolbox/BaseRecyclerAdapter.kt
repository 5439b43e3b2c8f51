package com.dalrero.instantweb.toolbox

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over items of type T shown with one row layout: each row's holder is handed its
 * item by populate, and a click on a row reports the view, the item and its position.
 */
abstract class BaseRecyclerAdapter<T>(protected val mLayoutResId: Int) :
    RecyclerView.Adapter<BaseRecyclerAdapter<T>.ViewHolder>() {

    private val items = ArrayList<T>()
    private var onItemClickListener: ((View, T, Int) -> Unit)? = null

    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun populate(item: T?) {}
    }

    fun setOnItemClickListener(listener: (View, T, Int) -> Unit) {
        onItemClickListener = listener
    }

    /** Replaces the shown items with a copy of the given list. */
    fun updateList(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.populate(item)
        holder.itemView.setOnClickListener { v -> onItemClickListener?.invoke(v, item, position) }
    }
}
