/*
 * Runs the appear animation of picker items while the list scrolls down, using PickerListAnimation
 * for the checks and for the lastAnimPosition cursor they share. On each downward scroll it first
 * starts any waiting items from the first visible position up to, but not including, the last one.
 * It then prepares the last visible holder and animates it once its top passes animationBottom. A
 * scroll that is not downward sets the last holder back to state 0.
 */
package com.mi.globalminusscreen.picker.feature.anim

import androidx.recyclerview.widget.RecyclerView

import com.miui.ixnefen.block.core.MethodRecorder
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers
import picker.viewholder.PickerViewHolder

class PickerListScrollListener(val listAnimation: PickerListAnimation): RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        MethodRecorder.i(8113)
        val manager = listAnimation.layoutManager
        if (manager == null) {
            ImageLoadHelpers.v0()
            logWarn("onScrolled # layoutManager == null")
            MethodRecorder.o(8113)
            return
        }

        val first = manager.findFirstVisibleItemPosition()
        val last = listAnimation.layoutManager!!.findLastVisibleItemPosition()
        // Only the last visible item is tracked from here on; a missing holder or one that is not
        // a PickerViewHolder ends the call.
        val holder = recyclerView.findViewHolderForAdapterPosition(last)

        if (holder !is PickerViewHolder) {
            ImageLoadHelpers.v0()
            logWarn("onScrolled # holder is not a PickerViewHolder")
            MethodRecorder.o(8113)
            return
        }

        // A scroll up, or one with no vertical movement, resets the last holder and moves the
        // cursor to it. The next downward scroll then goes on only once a later position becomes
        // the last visible one.
        if (dy <= 0) {
            ImageLoadHelpers.v0()
            logWarn("onScrolled # dy <= 0 # position: $last")
            holder.state = 0
            listAnimation.lastAnimPosition = last
            MethodRecorder.o(8113)
            return
        }
        // Example: with lastAnimPosition 7, a last visible position of 7 returns here, while 8
        // goes on.
        if (last <= listAnimation.lastAnimPosition) {
            ImageLoadHelpers.v0()
            logWarn("onScrolled # lastVisibleItemPosition(${last}) <= lastAnimItemPosition(${listAnimation.lastAnimPosition}), position: $last")
            MethodRecorder.o(8113)
            return
        }

        // 为首个到最后可见项之间的item补做出现动画
        MethodRecorder.i(8114)
        // Each holder in the loop that passes canStartAppear and starts is set to 2 and becomes
        // the cursor.
        if (listAnimation.layoutManager != null && first < last) {
            for (i in first until last) {
                val localHolder = recyclerView.findViewHolderForAdapterPosition(i) ?: continue
                if (localHolder !is PickerViewHolder) continue
                if (!PickerListAnimation.canStartAppear(listAnimation,localHolder)) continue
                if (PickerListAnimation.startAnim(
                        listAnimation,
                        "makeUp",
                        localHolder
                    )
                ) {
                    ImageLoadHelpers.v0()
                    logInfo("makeUp # startAppearAnim $${i}")
                    localHolder.state = 2
                    listAnimation.lastAnimPosition = i
                }
            }
        }
        MethodRecorder.o(8114)

        // state moves from 0 (not prepared) to 1 (prepared) to 2 (animated). A failed
        // prepare leaves it at 0, so a later scroll can try again.
        if (holder.state == 0) {
            if (PickerItemAnimHelper.prepareItem(holder)) {
                ImageLoadHelpers.v0()
                logInfo("onScrolled # prepare animation success, position: $last")
                holder.state = 1
            } else {
                ImageLoadHelpers.v0()
                logWarn("onScrolled # prepare animation failed, position: $last")
            }
        }

        // An item whose top is still at or below animationBottom keeps its state and is checked
        // again on the next downward scroll.
        if (!PickerListAnimation.isOverLine(listAnimation, holder, listAnimation.animationBottom)) {
            ImageLoadHelpers.v0()
            logError("onScrolled # not overLine")
            MethodRecorder.o(8113)
            return
        }

        if (!PickerListAnimation.canStartAppear(listAnimation, holder)) {
            ImageLoadHelpers.v0()
            logWarn("onScrolled # not ready, state: ${holder.state}, position: $last")
            MethodRecorder.o(8113)
            return
        }

        if (PickerListAnimation.startAnim(
                listAnimation,
                "scroll",
                holder
            )
        ) {
            ImageLoadHelpers.v0()
            logInfo("onScrolled # startAppearAnim success, position: $last")
            holder.state = 2
            listAnimation.lastAnimPosition = last
        }
        MethodRecorder.o(8113)
    }
}
