/*
 * A lazily loaded fragment that shows a vertical list filled from the shared PickerHomeViewModel.
 * onViewInflated creates a PickerTemplateAdapter bound to the host activity and attaches it to the
 * picker_icon_top_list RecyclerView. Each categoryState emission then replaces the adapter's
 * items.
 */
package com.mi.globalminusscreen.picker.iconv4

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mi.globalminusscreen.service.screentime.base.BaseVMFragment
import com.miui.ixnefen.block.core.MethodRecorder

import app.picker2.PickerHomeViewModel
import app.picker2.PickerTemplateAdapter
import com.mi.globalminusscreen.R

class IconTopRecommendFragment : BaseVMFragment<PickerHomeViewModel>() {

    val layoutId = R.layout.fragment_top_recommend

    override fun getLayoutResId(): Int {
        MethodRecorder.i(8387)
        MethodRecorder.o(8387)
        return layoutId
    }

    override fun isLazyLoadEnabled(): Boolean {
        MethodRecorder.i(8388)
        MethodRecorder.o(8388)
        return true
    }

    override fun onViewInflated(view: View, bundle: Bundle?) {
        MethodRecorder.i(8389)
        val adapter = PickerTemplateAdapter(requireActivity())
        view.findViewById<RecyclerView>(R.id.picker_icon_top_list).apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
            this.adapter = adapter
        }

        // Observing with viewLifecycleOwner ties updates to the view's lifetime. Each emitted
        // value must be a List, or the cast throws.
        viewModel.categoryState.observe(viewLifecycleOwner) { adapter.setItems(it as List<*>) }
        MethodRecorder.o(8389)
    }
}
