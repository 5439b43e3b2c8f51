/*
 * Keeps the item list in an AsyncListDiffer that is created when the adapter is attached to a
 * RecyclerView, with list changes reported back to this adapter through AdapterListUpdateCallback.
 * setItems submits a new list, items reads the differ's current one, and detaching cancels the
 * differ.
 */
package com.mi.globalminusscreen.service.screentime.adapter

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class AsyncItemAdapter : BaseItemAdapter() {

    val scope: CoroutineDispatcher = Dispatchers.IO

    var differ: AsyncListDiffer? = null

    final override val items: List<Any>
        get() {
            MethodRecorder.i(2396)
            val currentList = differ?.currentList
            MethodRecorder.o(2396)
            // Before the first attach there is no differ, so items is empty and the base class
            // reports an item count of 0.
            return currentList.orEmpty()
        }


    final override fun setItems(items: List<Any>) {
        MethodRecorder.i(2397)
        // Without a differ, that is before the first attach, the submitted list is not kept
        // anywhere.
        differ?.submitList(items)
        MethodRecorder.o(2397)
    }

    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        MethodRecorder.i(2400)
        super.onAttachedToRecyclerView(recyclerView)
        differ = AsyncListDiffer(
            AdapterListUpdateCallback(this@AsyncItemAdapter),
            scope
        )
        MethodRecorder.o(2400)
    }

    final override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        MethodRecorder.i(2401)
        super.onDetachedFromRecyclerView(recyclerView)

        differ?.cancel()
        MethodRecorder.o(2401)
    }
}
