/*
 * Scroll listener that asks the owning fragment to report item exposure whenever scrolling stops,
 * passing along the shared set of positions already exposed.
 */
package com.mi.ai.search.business.answers

import androidx.recyclerview.widget.RecyclerView

class ExposureScrollListener(
    private val owner: AlteFenFragment,
    private val recyclerView: RecyclerView,
    private val adapter: AlteFenReferenceAdapter,
    /**
     * 已曝光的位置
     */
    private val visibleSet: HashSet<Int>
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Dragging and settling states are ignored, so exposure is reported only at rest.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 滚动停止时
            owner.reportItemExposure(this.recyclerView, adapter, visibleSet)
        }
    }
}
