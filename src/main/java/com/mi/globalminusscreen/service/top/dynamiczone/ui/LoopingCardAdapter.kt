/*
 * Adapter that shows its card list as a loop. It reports a near-endless item count, inflates
 * R.layout.dynamic_card_m for each holder, and maps every adapter position back onto the real list
 * by modulo to bind the matching DynamicZoneCardBean.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.ui

import app.picker2.ItemListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.DispatchCallback
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardBean
import com.miui.ixnefen.block.core.MethodRecorder

class LoopingCardAdapter(val clickListener: DispatchCallback) : ItemListAdapter() {
    // An effectively endless count lets the cards scroll in a loop
    override fun getItemCount(): Int {
        MethodRecorder.i(4652)
        // With no items the count is 0, so the list shows nothing rather than looping over an
        // empty list.
        val count = if (items.isNotEmpty()) Int.MAX_VALUE else 0
        MethodRecorder.o(4652)
        return count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(4651)
        val viewHolder = DynamicZoneViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dynamic_card_m, parent, false))
        MethodRecorder.o(4651)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DynamicZoneViewHolder
        MethodRecorder.i(4653)

        MethodRecorder.i(4654)
        // Wraps the position onto the list: with 3 items, position 7 gives 7 % 3 = 1. The empty
        // check keeps the modulo from dividing by zero.
        val realPosition = if (items.isNullOrEmpty()) 0 else (position % items.size)
        MethodRecorder.o(4654)

        val card = items.getOrNull(realPosition) as DynamicZoneCardBean?

        if (card != null) {
            // The card gets a 1-based index, while the container tag below keeps the 0-based one.
            card.position = realPosition + 1
            MethodRecorder.i(4650)
            MethodRecorder.o(4650)
            val container = holder.container
            container.bindCard(card) { clickListener(it) }
            MethodRecorder.i(4650)
            MethodRecorder.o(4650)
            container.tag = realPosition
        }
        MethodRecorder.o(4653)
    }
}
