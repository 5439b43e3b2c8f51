/*
 * Scroll listener that runs the fragment's finished-read report on every scroll step and again
 * once scrolling comes to rest.
 */
package com.mi.ai.search.business.answers

import androidx.recyclerview.widget.RecyclerView

class ScrollExposureListener(private val owner: AlteFenFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Idle adds one more report at the resting position, after the last scroll delta.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 滚动停止时触发
            AlteFenFragment.Companion.reportFinishedRead(owner, recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // 滚动过程中多次触发
        AlteFenFragment.Companion.reportFinishedRead(owner, recyclerView)
    }
}
