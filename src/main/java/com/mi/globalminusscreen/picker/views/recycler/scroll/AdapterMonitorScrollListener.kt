/*
 * Reacts to changes in list scroll state. Each new state is written into a shared IntRef and
 * handed to a PageChangeRegistrar. Dragging or settling requests a timed performance boost and a
 * render-priority boost. Glide image requests resume while idle or dragging, and reaching idle
 * runs the base class's visible-item check. Both lateinit fields must be assigned before the first
 * callback, or Kotlin throws on access.
 */
package com.mi.globalminusscreen.picker.views.recycler.scroll

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

import com.mi.globalminusscreen.picker.base.scroll.PickerBaseAdapterScrollListener
import com.miui.ixnefen.block.core.MethodRecorder

import app.util4.Logger2

import ui.pager.PageChangeRegistrar

import app.common3.CommonUtils

import com.bumptech.glide.Glide

open class AdapterMonitorScrollListener : PickerBaseAdapterScrollListener() {

    lateinit var scrollInfoListener: PageChangeRegistrar
    lateinit var scrollInfo: Ref.IntRef

    final override fun onScrollStateChanged(scrollView: RecyclerView, scrollState: Int) {
        MethodRecorder.i(8319)

        val context = scrollView.context

        val onScrollStateIdle =
            (scrollState == RecyclerView.SCROLL_STATE_IDLE || scrollState == RecyclerView.SCROLL_STATE_DRAGGING)

        // record the latest scroll state and hand it on
        val path = scrollInfo
        MethodRecorder.i(8321)
        // The state is published first, so anything holding the same IntRef sees it before the
        // boosts and image work below.
        path.element = scrollState
        MethodRecorder.o(8321)
        MethodRecorder.i(8323)
        MethodRecorder.o(8323)
        scrollInfoListener.addPageChangeCallback(path)

        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            // SCROLL_STATE_DRAGGING and SCROLL_STATE_SETTLING are the two moving states, so the
            // boosts are requested again on every change into motion.
            CommonUtils.requestHighPerformance(3, 5_000)

            MethodRecorder.i(15936)
            CommonUtils.boostRenderPriority(scrollView, 5_000)
            MethodRecorder.o(15936)
        }

        if (onScrollStateIdle) {
            try {
                // A failure here is only logged, so the idle visible-item check below still runs.
                Glide.with(context).resumeRequests()
            } catch (e: Exception) {
                Logger2.errorWithThrowable(
                    "AdapterMonitorScrollListener",
                    "AdapterMonitorScrollListener # resumeRequest failed",
                    e
                )
            }
        } else {
            MethodRecorder.i(5050)
            context?.run { }
            MethodRecorder.o(5050)
        }

        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            checkVisibleItems(scrollView)
        }
        MethodRecorder.o(8319)
    }

}
