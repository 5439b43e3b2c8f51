/*
 * Starts item appearance animations while the list scrolls down. An upward scroll, or no movement,
 * resets the last visible holder's state to 0 and records its position. Otherwise, only when the
 * last visible position is beyond animator.lastPosition, it does three things. It starts "makeUp"
 * animations on earlier visible holders that shouldAnimate accepts. It moves the last visible
 * holder into the hidden pose if that holder has state 0. It starts a "scroll" animation on that
 * holder once checkOverLine passes. The shared state is holder.state (0 nothing pending, 1
 * prepared, 2 animating) and animator.lastPosition, the highest position handled so far.
 */
package com.mi.globalminusscreen.picker.feature.anim

import androidx.camera.core.c_2
import androidx.recyclerview.widget.RecyclerView
import com.miui.ixnefen.block.core.MethodRecorder
import picker.viewholder.PickerViewHolder
import app.util4.Logger2

/**
 * 滚动回调，处理滚动时的补位和即时动画
 */
class PickerScrollListener(private val animator: PickerListAnimator) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        MethodRecorder.i(1009)
        // Without a layout manager, the scroll event is ignored.
        val layoutManager = animator.layoutManager ?: run {
            c_2.l()
            MethodRecorder.i(996)
            Logger2.warn(
                "PickerListAnimation.h",
                "onScrolled # layoutManager == null",
            )
            MethodRecorder.o(996)
            MethodRecorder.o(1009)
            return
        }
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = animator.layoutManager!!.findLastVisibleItemPosition()

        // If the last visible position is -1 or its holder is not attached, the lookup gives null
        // and the method returns early.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(lastVisiblePosition)
        if (viewHolder !is PickerViewHolder) {
            c_2.l()
            MethodRecorder.i(996)
            Logger2.warn(
                "PickerListAnimation.h",
                "onScrolled # holder is not a PickerViewHolder",
            )
            MethodRecorder.o(996)
            MethodRecorder.o(1009)
            return
        }

        // When dy is 0 or negative, the holder drops back to state 0 so it can be prepared again
        // on the next downward scroll. lastPosition may move down here, which lets lower items
        // animate again.
        if (dy <= 0) {
            c_2.l()
            val msg = "onScrolled # dy <= 0 # position: $lastVisiblePosition"
            MethodRecorder.i(996)
            Logger2.warn("PickerListAnimation.h", msg)
            MethodRecorder.o(996)
            // 0: 无待执行动画
            viewHolder.state = 0
            animator.lastPosition = lastVisiblePosition
            MethodRecorder.o(1009)
            return
        }

        // Example: with lastPosition 7, a last visible position of 7 returns here, while 8
        // continues.
        if (lastVisiblePosition <= animator.lastPosition) {
            c_2.l()
            val msg = "onScrolled # lastVisibleItemPosition($lastVisiblePosition)" +
                " <= lastAnimItemPosition(${animator.lastPosition})" +
                ", position: $lastVisiblePosition"

            MethodRecorder.i(996)
            Logger2.warn("PickerListAnimation.h", msg)
            MethodRecorder.o(996)
            MethodRecorder.o(1009)
            return
        }

        MethodRecorder.i(1010)
        if (animator.layoutManager != null && firstVisiblePosition < lastVisiblePosition) {
            // The range excludes the last visible position, which is handled below. Because the
            // loop runs in ascending order, lastPosition ends at the highest holder that started.
            for (pos in firstVisiblePosition until lastVisiblePosition) {
                val itemHolder = recyclerView.findViewHolderForAdapterPosition(pos)
                if (itemHolder is PickerViewHolder) {
                    if (!animator.shouldAnimate(itemHolder)) continue

                    if (animator.startAnimation("makeUp", itemHolder)) {
                        c_2.l()
                        val message = "makeUp # startAppearAnim $$pos"
                        MethodRecorder.i(994)
                        Logger2.info("PickerListAnimation.h", message)
                        MethodRecorder.o(994)
                        // 2: 入场动画进行中
                        itemHolder.state = 2
                        animator.lastPosition = pos
                    }
                }
            }
            MethodRecorder.o(1010)
        } else {
            MethodRecorder.o(1010)
        }

        // Only holders with state 0 are moved into the hidden pose. Prepared or animating holders
        // are not snapped back mid-animation.
        if (viewHolder.state == 0) {
            if (ItemScaleHelper.prepareAnim(viewHolder)) {
                c_2.l()
                MethodRecorder.i(994)
                Logger2.info("PickerListAnimation.h", "onScrolled # prepare animation success, position: $lastVisiblePosition")
                MethodRecorder.o(994)
                // 1: 已准备好动画
                viewHolder.state = 1
            } else {
                c_2.l()
                MethodRecorder.i(996)
                Logger2.warn("PickerListAnimation.h", "onScrolled # prepare animation failed, position: $lastVisiblePosition")
                MethodRecorder.o(996)
            }
        }

        // Until the holder passes animationBottom, it stays hidden and lastPosition is not
        // updated, so a later scroll event tries again.
        if (!animator.checkOverLine(viewHolder, animator.animationBottom)) {
            c_2.l()
            MethodRecorder.i(997)
            Logger2.error("PickerListAnimation.h", "onScrolled # not overLine")
            MethodRecorder.o(997)
            MethodRecorder.o(1009)
            return
        }
        if (!animator.shouldAnimate(viewHolder)) {
            c_2.l()
            val msg = "onScrolled # not ready, state: ${viewHolder.state}, position: $lastVisiblePosition"
            MethodRecorder.i(996)
            Logger2.warn("PickerListAnimation.h", msg)
            MethodRecorder.o(996)
            MethodRecorder.o(1009)
            return
        }

        // If the start fails, the state and lastPosition stay as they are, and the next downward
        // scroll event retries.
        if (animator.startAnimation("scroll", viewHolder)) {
            c_2.l()
            val msg = "onScrolled # startAppearAnim success, position: $lastVisiblePosition"
            MethodRecorder.i(994)
            Logger2.info("PickerListAnimation.h", msg)
            MethodRecorder.o(994)
            viewHolder.state = 2
            animator.lastPosition = lastVisiblePosition
        }
        MethodRecorder.o(1009)
    }
}
