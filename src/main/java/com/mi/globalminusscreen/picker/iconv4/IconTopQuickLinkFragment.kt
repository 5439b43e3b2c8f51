/*
 * A lazily loaded fragment that shows a horizontal list filled from the shared
 * PickerHomeViewModel. onViewInflated creates a CategoryTemplateAdapter and attaches it to the
 * picker_icon_top_list RecyclerView. Each loadState emission then replaces the adapter's items.
 */
package com.mi.globalminusscreen.picker.iconv4

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mi.globalminusscreen.service.screentime.base.BaseVMFragment
import com.miui.ixnefen.block.core.MethodRecorder

import app.picker2.CategoryTemplateAdapter
import app.picker2.PickerHomeViewModel
import com.mi.globalminusscreen.R

class IconTopQuickLinkFragment : BaseVMFragment<PickerHomeViewModel>() {

    val layoutId = R.layout.fragment_quick_link

    override fun getLayoutResId(): Int {
        MethodRecorder.i(8335)
        MethodRecorder.o(8335)
        return layoutId
    }

    override fun isLazyLoadEnabled(): Boolean {
        MethodRecorder.i(8336)
        MethodRecorder.o(8336)
        return true
    }

    override fun onViewInflated(view: View, bundle: Bundle?) {
        MethodRecorder.i(8337)
        val adapter = CategoryTemplateAdapter()
        view.findViewById<RecyclerView>(R.id.picker_icon_top_list).apply {
            // A horizontal, non-reversed list. A new adapter is created on every onViewInflated.
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }

        // Observing with viewLifecycleOwner ties updates to the view's lifetime. Each emitted
        // value must be a List, or the cast throws.
        viewModel.loadState.observe(viewLifecycleOwner) { adapter.setItems(it as List<*>) }
        MethodRecorder.o(8337)
    }
}
