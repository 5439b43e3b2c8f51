/*
 * Shows the desk recommendation tab in the same full-size stream layout, with load-more disabled.
 * transformList filters the incoming templates and stores the type-40 and type-41 templates as the
 * repository's top and bottom templates. It then tags the remaining templates with desk_recommend.
 * onTabStateChanged clears those two shared templates when the state is 1.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.picker.business.gadget.GadgetDataManager
import com.mi.globalminusscreen.picker.business.home.viewmodel.PickerMoreWidgetsRepository
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.miui.ixnefen.block.core.MethodRecorder

@ContentView(R.layout.fragment_picker_tab_desk_android)
class TabDeskRecommendFragment : PickerHomeFragment() {

    override fun isLoadMoreEnabled(): Boolean {
        MethodRecorder.i(7881)
        val result = false
        MethodRecorder.o(7881)
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(7880)
        super.onViewCreated(view, savedInstanceState)
        val srTop = view.findViewById<View>(R.id.sr_top)
        srTop.visibility = View.GONE
        val rvStream = view.findViewById<View>(R.id.rv_stream)
        val rlpStream = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        rlpStream.setMargins(0, 0, 0, 0)
        rvStream.layoutParams = rlpStream
        MethodRecorder.o(7880)
    }

    override fun transformList(list: List<PickerStreamTemplate?>?): List<PickerStreamTemplate?>? {
        MethodRecorder.i(7883)
        var result: List<PickerStreamTemplate?>? =
            list?.filter { !listOf(6, 12, 25, 26).contains(it?.templateType) }
        // The top and bottom lookups search the unfiltered list and take the first match; with no
        // match, the repository value is left as it was.
        list?.find { it?.templateType == 40 }?.apply {
            MethodRecorder.i(8090)
            PickerMoreWidgetsRepository.topTemplate = this
            MethodRecorder.o(8090)
        }
        list?.find { it?.templateType == 41 }?.apply {
            MethodRecorder.i(8092)
            PickerMoreWidgetsRepository.bottomTemplate = this
            MethodRecorder.o(8092)
        }
        if (GadgetDataManager.isSupportGadget()) {
            // When gadgets are supported, type 3 templates are also removed.
            result = result?.filter {
                it?.templateType != 3
            }
        }
        // Null entries kept by the filters are skipped by the safe calls.
        result?.forEach {
            it?.tab = "desk_recommend"
            it?.generalItems?.forEach { item ->
                item.tab = "desk_recommend"
            }
        }
        MethodRecorder.o(7883)
        return result
    }

    override fun onTabStateChanged(state: Int) {
        MethodRecorder.i(7882)
        if (state == 1) {
            MethodRecorder.i(8096)
            PickerMoreWidgetsRepository.topTemplate = null
            PickerMoreWidgetsRepository.bottomTemplate = null
            MethodRecorder.o(8096)
        }
        super.onTabStateChanged(state)
        MethodRecorder.o(7882)
    }

}
