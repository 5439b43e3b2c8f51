/*
 * Defines a picker home tab that shows the desk more-widgets list in one fixed, full-size stream.
 * It turns off tab selection, sticky headers, preloading, load-more and recording through the base
 * fragment's hooks. After the base view setup it hides sr_top and stretches rv_stream to fill its
 * parent. loadFirstPage then fetches the whole list from PickerMoreWidgetsRepository on the main
 * dispatcher, tags every template and item with desk_more_widgets, and posts it as one paging
 * result.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.util4.Logger2
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.picker.bean.PagingLiveDataResult
import com.mi.globalminusscreen.picker.business.home.viewmodel.PickerMoreWidgetsRepository
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@ContentView(R.layout.fragment_picker_tab_desk_android)
class TabDeskAndroidFragment : PickerHomeFragment() {

    override val isTabSelectable: Boolean
        get() {
            MethodRecorder.i(8001)
            val result = false
            MethodRecorder.o(8001)
            return result
        }

    override val isStickyEnabled: Boolean
        get() {
            MethodRecorder.i(8002)
            val result = false
            MethodRecorder.o(8002)
            return result
        }

    override fun isPreloadEnabled(): Boolean {
        MethodRecorder.i(8003)
        val result = false
        MethodRecorder.o(8003)
        return result
    }

    override fun isLoadMoreEnabled(): Boolean {
        MethodRecorder.i(8004)
        val result = false
        MethodRecorder.o(8004)
        return result
    }

    override fun isRecordEnabled(): Boolean {
        MethodRecorder.i(8005)
        val result = false
        MethodRecorder.o(8005)
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(8000)
        // This is applied before super.onViewCreated, so the base setup already sees it. A
        // negative index leaves the base's tabIndex unchanged.
        val tabIndex = getTabIndex()
        MethodRecorder.i(16737)
        if (tabIndex >= 0) {
            this.tabIndex = tabIndex
        }
        MethodRecorder.o(16737)
        super.onViewCreated(view, savedInstanceState)
        val srTop = view.findViewById<View>(R.id.sr_top)
        srTop.visibility = View.GONE
        val rvStream = view.findViewById<View>(R.id.rv_stream)
        // New FrameLayout params replace any size or margins the layout gave rv_stream, so the
        // stream fills its parent edge to edge.
        val rlpStream = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        rlpStream.setMargins(0, 0, 0, 0)
        rvStream.layoutParams = rlpStream
        MethodRecorder.o(8000)
    }

    /**
     * Tab state changes are ignored here, and the base handler is not called.
     */
    override fun onTabStateChanged(state: Int) {
        MethodRecorder.i(8007)
        MethodRecorder.o(8007)
    }

    override fun loadFirstPage() {
        MethodRecorder.i(8006)
        // The debug log runs only when Logger2 has debug enabled, and any exception it throws is
        // printed and swallowed rather than aborting the load.
        MethodRecorder.i(2)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug("TabDeskAndroidFragment", "startLoadData")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        // The coroutine is tied to lifecycleScope, so loadFirstPage returns before the data
        // arrives, and the load is cancelled if the fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            val deskAndroidData = PickerMoreWidgetsRepository.loadData()
            deskAndroidData.forEach {
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug("TabDeskAndroidFragment", it.templateType.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                // Both the template and each of its general items get the tab tag; a null
                // generalItems list is skipped.
                it.generalItems?.forEach { item ->
                    item.tab = "desk_more_widgets"
                }
                it.tab = "desk_more_widgets"
            }
            // toMutableList builds a new list, so the posted list is separate from the one the
            // repository returned.
            postPagingResult(PagingLiveDataResult(true, deskAndroidData.toMutableList()))
        }
        MethodRecorder.o(8006)
    }

    override fun onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/home/pages/TabDeskAndroidFragment", "onDestroy")
        MethodRecorder.i(8008)
        LifeCycleRecorder.onTraceBegin(
            5, "com/mi/globalminusscreen/picker/business/home/pages/TabDeskAndroidFragment", "onDestroy"
        )
        // The begin and end trace calls surround super.onDestroy, so the recorded span covers the
        // base teardown.
        super.onDestroy()
        Logger2.debug("TabDeskAndroidFragment", "onDestroy")
        LifeCycleRecorder.onTraceEnd(
            5, "com/mi/globalminusscreen/picker/business/home/pages/TabDeskAndroidFragment", "onDestroy"
        )
        MethodRecorder.o(8008)
    }

}
