/*
 * Sends a "picker_slide" analytics event when a watched list comes to rest or a watched ViewPager2
 * selects a page. The instance is added as a lifecycle observer. Its ON_CREATE attaches it as the
 * scroll listener of recyclerView and registers pageChangeCallback on viewPager. Its ON_DESTROY
 * detaches both and removes the instance from the lifecycle. Either target may be null and is then
 * skipped. trackSlide builds the event from the constructor's slideType, slideDetail and tabType.
 */
package com.mi.globalminusscreen.picker.iconv4

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.ads.Strings

import app.util4.Logger2

import app.widget.RecorderUtils

import com.bumptech.glide.SharedStatics
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * Picker Page Slide Track.
 */
class PickerSlideTrackDelegate(
    @JvmField val recyclerView: RecyclerView?,
    @JvmField val viewPager: ViewPager2?,
    @JvmField val slideType: String,
    @JvmField val slideDetail: String,
    @JvmField val tabType: Int
) : RecyclerView.OnScrollListener(), LifecycleEventObserver {

    /**
     * A single held instance, so that ON_DESTROY unregisters the same object ON_CREATE registered.
     */
    @JvmField
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            trackSlide()
        }
    }

    /**
     * Only the move to SCROLL_STATE_IDLE is tracked. A drag that settles into a fling goes through
     * dragging, then settling, then idle, and yields one event rather than one per state.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (Strings.isRecordingEnabled(8439, 2)) {
            try {
                Logger2.logDebug(TAG, "onScrollStateChanged newState:$newState")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            trackSlide()
        }
        MethodRecorder.o(8439)
    }

    /**
     * An observer added after the lifecycle has reached CREATED still receives ON_CREATE from
     * androidx Lifecycle as it catches up. Both fragments rely on this when they add the delegate
     * during view setup.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (Strings.isRecordingEnabled(8438, 3)) {
            try {
                Logger2.error(TAG, "onStateChanged event : ${Thread.currentThread().name} $event")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(3)
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                MethodRecorder.i(8444)
                recyclerView?.addOnScrollListener(this)
                viewPager?.registerOnPageChangeCallback(pageChangeCallback)
                MethodRecorder.o(8444)
            }
            Lifecycle.Event.ON_DESTROY -> {
                MethodRecorder.i(8445)
                recyclerView?.removeOnScrollListener(this)
                viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
                MethodRecorder.o(8445)
                // Removing itself here means a lifecycle that is reused cannot deliver further
                // events to this delegate.
                source.lifecycle.removeObserver(this)
            }
            else -> Unit
        }
        MethodRecorder.o(8438)
    }

    /**
     * Worked example: tabType 2 gives picker_tab "classfication". tabType -1 with
     * SharedStatics.selectedPickerTab 0 gives "recommend". tabType -1 with selectedPickerTab 5
     * gives an empty string, so the picker_tab key is left out.
     */
    fun trackSlide() {
        val bundle = RecorderUtils.newRecordedBundle(8440)
        bundle.putString("slide_type", slideType)
        bundle.putString("slide_detail", slideDetail)
        MethodRecorder.i(8441)
        // Tab types 1 and 2 are fixed. Any other value, such as the -1 used by the main page,
        // falls back to 0 or 1 from SharedStatics.selectedPickerTab, and anything else yields an empty string.
        // "classfication" must match the tab value that TabCategoryFragment.filterData writes.
        val pickerTab = when (tabType) {
            1 -> "recommend"
            2 -> "classfication"
            else -> {
                // Falls back to the currently selected picker tab
                MethodRecorder.i(5414)
                val currentTab = when (SharedStatics.selectedPickerTab) {
                    0 -> "recommend"
                    1 -> "classfication"
                    else -> ""
                }
                MethodRecorder.o(5414)
                currentTab
            }
        }
        MethodRecorder.o(8441)
        if (pickerTab.isNotEmpty()) {
            bundle.putString("picker_tab", pickerTab)
        }
        // These two keys are fixed, whichever list or pager triggered the event.
        bundle.putString("picker_channel", "icon")
        bundle.putString("picker_page", "home")
        AnalyticsTracker.getInstance().logEvent(bundle, "picker_slide")
        MethodRecorder.o(8440)
    }

    companion object {

        private const val TAG = "PickerSlideTrackDelegate"
    }
}
