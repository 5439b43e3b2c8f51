/*
 * Drives the picker list's appearance animation through calls to accept. The first call, whatever
 * its index, collects the view holders visible in host.recyclerView into the shared elementRef.
 * Index 0 then puts each holder into the scaled-down start pose and marks it with state 1. Index 1
 * starts a value animation whose listener moves the holders back. Both indices read the same
 * collected list, so index 0 has to run first for the items to start from the scaled pose.
 */
package com.mi.globalminusscreen.picker.feature.anim

import androidx.recyclerview.widget.RecyclerView

import com.miui.ixnefen.block.core.MethodRecorder

import java.util.concurrent.ConcurrentHashMap

import app.callback2.IndexCallback
import com.mi.globalminusscreen.utils.LogUtils
import kotlin.jvm.internal.Ref

import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.utils.EaseManager

import picker.viewholder.PickerViewHolder

class PickerItemAnimListener(
    val elementRef: Ref.ObjectRef<List<PickerViewHolder>?>, // Visible view holders, collected on first use
    val host: PickerListAnimation // Animation that owns the list being animated
) : IndexCallback() {

    override fun accept(index: Int) {
        MethodRecorder.i(8112)
        // Collection happens only while elementRef is empty; if it fails, element stays null and
        // the next call tries again.
        if (elementRef.element == null) {
            // Collect the view holders currently visible on the screen
            MethodRecorder.i(8121)
            var visibleViews: ArrayList<PickerViewHolder>? = null
            val layoutManager = host.layoutManager
            if (host.recyclerView != null && layoutManager != null) {
                val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePos = layoutManager.findLastVisibleItemPosition()
                val message = "firstVisiblePosition = $firstVisiblePos" +
                        ", lastVisiblePosition = $lastVisiblePos"
                MethodRecorder.i(8149)
                LogUtils.log("PickerListAnimation." + "h", message)
                MethodRecorder.o(8149)

                // Example: with positions 3 to 7 visible, five lookups are made, and any position
                // whose holder is missing or is not a PickerViewHolder is skipped. An empty screen
                // reports NO_POSITION and leaves the list null.
                if (firstVisiblePos != RecyclerView.NO_POSITION
                    && lastVisiblePos != RecyclerView.NO_POSITION
                    && firstVisiblePos <= lastVisiblePos
                ) {
                    visibleViews = ArrayList()
                    for (position in firstVisiblePos..lastVisiblePos) {
                        val childView = host.recyclerView!!.findViewHolderForAdapterPosition(position)
                        if (childView is PickerViewHolder) {
                            visibleViews.add(childView)
                        }
                    }
                }
            }
            MethodRecorder.o(8121)
            // Stored even when null or empty; an empty list lets both branches run with nothing to
            // do.
            elementRef.element = visibleViews
        }
        if (index == 0) {
            val visibleViewHolders = elementRef.element
            MethodRecorder.i(8118)
            // With no holders, nothing is prepared and the null is only logged.
            if (visibleViewHolders == null) {
                MethodRecorder.i(8149)
                LogUtils.log(
                    "PickerListAnimation." + "h",
                    "onSetupAnimationPropertiesForItemView # visibleViewHolders == null"
                )
                MethodRecorder.o(8149)
                MethodRecorder.o(8118)
            } else {
                for (holder in visibleViewHolders) {
                    val curPosition = holder.position
                    val isPrepared = PickerItemAnimHelper.prepareItem(holder)
                    // Only holders that prepareItem actually scaled are marked with state 1;
                    // AnimStateTransitionListener.release later sets state back to 0.
                    if (isPrepared) holder.state = 1
                    val message = "->> prepareAnim # position: $curPosition, isReady: $isPrepared"
                    MethodRecorder.i(8149)
                    LogUtils.log("PickerListAnimation." + "h", message)
                    MethodRecorder.o(8149)
                }
                MethodRecorder.o(8118)
            }
        } else if (index == 1) {
            val visibleViewHolders = elementRef.element
            MethodRecorder.i(8119)
            if (visibleViewHolders == null) {
                MethodRecorder.i(8149)
                LogUtils.log(
                    "PickerListAnimation." + "h",
                    "onStartItemAnimationOnAppearance # visibleViewHolders == null"
                )
                MethodRecorder.o(8149)
                MethodRecorder.o(8119)
            } else {
                // The listener gets the same holders that index 0 prepared, so it animates the
                // items set up in that call.
                val listener = PickerTransitionListener(visibleViewHolders, host)
                // Drive the "scanning_line" value; the listener animates the items along with it
                MethodRecorder.i(8167)
                val animConfig = AnimConfig().setEase(
                    EaseManager.getStyle(
                        -2,
                        0.9f, 0.3f
                    )
                ).addListeners(listener)
                // The value restarts at 0 on each run and animates to host.listBottom. It
                // is keyed on the PickerItemAnimHelper object.
                Folme.useValue(PickerItemAnimHelper).setTo("scanning_line", 0)
                    .to("scanning_line", host.listBottom, animConfig)
                MethodRecorder.o(8167)
                MethodRecorder.i(8136)
                @Suppress("UNCHECKED_CAST")
                (host.transitionCache.value as ConcurrentHashMap<Any, Any>).put(animConfig, listener)
                MethodRecorder.o(8136)
                MethodRecorder.o(8119)
            }
            // Runs on every index-1 call, even when no holders were found.
            host.recyclerView?.setRenderListener(null)
        }

        MethodRecorder.o(8112)
    }
}
