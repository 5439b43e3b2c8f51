/*
 * The category tab of the icon picker, built on PickerHomeFragment. It turns off the empty view,
 * footer, header, refresh and preload, and reports tab index 2. It holds back the first load until
 * the first onResume through the canLoadData flag. transformList removes some template types and
 * tags the items of the remaining templates with "classfication". onViewCreated copies the tab
 * index into tabIndex before the base setup runs, then binds a PickerSlideTrackDelegate that
 * tracks vertical scrolls of the list.
 */
package com.mi.globalminusscreen.picker.iconv4

import android.os.Bundle
import android.view.View

import app.ads.Strings

import app.util4.Logger2

import app.widget.RecorderUtils

import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeFragment
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

/**
 * Icon V4 Picker Categorized Data Fragment
 */
@ContentView(R.layout.icon_category_fragment)
class TabCategoryFragment : PickerHomeFragment() {

    @Volatile
    @JvmField
    var canLoadData: Boolean = false

    override fun isEmptyViewShown(): Boolean {
        MethodRecorder.i(8370)
        MethodRecorder.o(8370)
        return false
    }

    override fun isFooterEnabled(): Boolean {
        MethodRecorder.i(8371)
        MethodRecorder.o(8371)
        return false
    }

    override fun isHeaderEnabled(): Boolean {
        MethodRecorder.i(8372)
        MethodRecorder.o(8372)
        return false
    }

    override fun isRefreshEnabled(): Boolean {
        MethodRecorder.i(8373)
        MethodRecorder.o(8373)
        return false
    }

    override fun isPreloadEnabled(): Boolean {
        MethodRecorder.i(8374)
        MethodRecorder.o(8374)
        return false
    }

    /**
     * Every position is accepted, with no bounds check.
     */
    override fun isPositionValid(position: Int): Boolean {
        MethodRecorder.i(8379)
        MethodRecorder.o(8379)
        return true
    }

    /**
     * The value 2 also becomes tabIndex in onViewCreated and the delegate's tabType, which
     * PickerSlideTrackDelegate maps to "classfication".
     */
    override fun getTabIndex(): Int {
        MethodRecorder.i(8375)
        MethodRecorder.o(8375)
        return 2
    }

    override fun loadFirstPage() {
        if (Strings.isRecordingEnabled(8377, 2)) {
            try {
                Logger2.logDebug(TAG, "startLoadData  canLoadData：$canLoadData")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        // A call made while the flag is false is dropped, not queued. The first onResume makes the
        // call that actually loads.
        if (canLoadData) {
            super.loadFirstPage()
        }
        MethodRecorder.o(8377)
    }

    /**
     * A null list gives an empty result, and null templates are dropped. The remaining templates
     * keep their order, so types [5, 12, 7] give [5, 7]. Kept templates are not copied: their
     * generalItems get tab written in place on the objects passed in.
     */
    override fun transformList(list: List<PickerStreamTemplate?>?): List<PickerStreamTemplate?>? {
        val result = RecorderUtils.newRecordedList(8378)
        list?.filterNotNull()?.forEach {
            MethodRecorder.i(2)
            if (Logger2.isDebug()) {
                try {
                    Logger2.logDebug(TAG, "filterData  tab:${getTabIndex()}    ${it.templateType}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2)
            // Template types that are not shown in the category tab
            when (it.templateType) {
                // return@forEach skips only this template, not the rest of transformList.
                12, 20, 22, 30, 31 -> return@forEach
            }
            // A template with null generalItems is still added, just with nothing tagged.
            it.generalItems?.forEach { item ->
                item.tab = "classfication"
            }
            result.add(it)
        }
        MethodRecorder.o(8378)
        return result as List<PickerStreamTemplate?>
    }

    /**
     * tabIndex must be set before super.onViewCreated runs. The delegate needs the list the base
     * setup provides, so it is added after that call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(8381)
        // Assigned before super.onViewCreated runs, which builds the adapter from tabIndex. A
        // negative value leaves tabIndex unchanged.
        val position = getTabIndex()
        MethodRecorder.i(16737)
        if (position >= 0) {
            tabIndex = position
        }
        MethodRecorder.o(16737)
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view's lifecycle: its ON_CREATE attaches the scroll listener to
        // recyclerView, and its ON_DESTROY detaches it when the view goes.
        viewLifecycleOwner.lifecycle.addObserver(
            PickerSlideTrackDelegate(
                recyclerView,
                null,
                "up_down",
                "non_widget",
                getTabIndex()
            )
        )
        MethodRecorder.o(8381)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/iconv4/TabCategoryFragment", "onCreate")
        MethodRecorder.i(8382)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/iconv4/TabCategoryFragment", "onCreate")
        super.onCreate(savedInstanceState)
        Logger2.logDebug(TAG, "onCreate")
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/iconv4/TabCategoryFragment", "onCreate")
        MethodRecorder.o(8382)
    }

    /**
     * This passes straight through to the base class; nothing is added here.
     */
    override fun onPageScrolledState(position: Int, state: Int) {
        MethodRecorder.i(8380)
        super.onPageScrolledState(position, state)
        MethodRecorder.o(8380)
    }

    override fun onResume() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/iconv4/TabCategoryFragment", "onResume")
        MethodRecorder.i(8376)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/iconv4/TabCategoryFragment", "onResume")
        super.onResume()
        MethodRecorder.i(2)
        if (Logger2.isDebug()) {
            try {
                Logger2.logDebug(TAG, "onResume")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        // Only the first resume loads. The flag is set before the call so the loadFirstPage gate
        // passes.
        if (!canLoadData) {
            canLoadData = true
            loadFirstPage()
        }
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/iconv4/TabCategoryFragment", "onResume")
        MethodRecorder.o(8376)
    }

    override fun onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/iconv4/TabCategoryFragment", "onDestroy")
        MethodRecorder.i(8383)
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/picker/iconv4/TabCategoryFragment", "onDestroy")
        super.onDestroy()
        Logger2.logDebug(TAG, "onDestroy")
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/picker/iconv4/TabCategoryFragment", "onDestroy")
        MethodRecorder.o(8383)
    }

    companion object {

        private const val TAG = "TabCategoryFragment"
    }
}
