/*
 * Records which adapter positions of a RecyclerView have been shown and reports each one once
 * through the overridable onItemExposed hook, whose base version does nothing. checkVisibleItems
 * returns early while the list is hidden or off screen. Otherwise it walks the visible range, adds
 * each passing position to mExposedPositions, then calls the hook for it.
 */
package com.mi.globalminusscreen.picker.base.scroll

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mi.globalminusscreen.request.core.RequestHelper

import logging.Logger

open class PickerBaseAdapterScrollListener : RecyclerView.OnScrollListener() {
    private val tag = "PickerBaseAdapterScrollListener"
    /**
     * Positions already reported. Entries are only ever added, so a position reaches onItemExposed
     * at most once per listener instance; lookups scan the whole list.
     */
    private val mExposedPositions = ArrayList<Int>()

    open fun onItemExposed(position: Int) {

    }

    fun checkVisibleItems(recyclerView: RecyclerView) {
        // isShown checks every ancestor too, and getGlobalVisibleRect returns false when no part
        // of the view is on screen, so a list behind another page exposes nothing.
        if (recyclerView.visibility != View.VISIBLE || !recyclerView.isShown || !recyclerView.getGlobalVisibleRect(Rect())) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(tag, "recyclerView is not visible")
            }
            return
        }
        var firstVisiblePosition: Int
        var lastVisiblePosition: Int
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        } else {
            // Other layout managers get the range 0 to 0, so only position 0 is checked.
            firstVisiblePosition = 0
            lastVisiblePosition = 0
        }
        if (layoutManager == null) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(tag, "layoutManager is null or range.size < 2")
            }
            return
        }

        // report each position once, when at least half of its view is visible
        while (firstVisiblePosition <= lastVisiblePosition) {
            val findViewByPosition = layoutManager.findViewByPosition(firstVisiblePosition)
            val shouldExpose = !mExposedPositions.contains(firstVisiblePosition)
            if (shouldExpose && RequestHelper.isCardVisible(0.5f, findViewByPosition)) {
                mExposedPositions.add(firstVisiblePosition)
                onItemExposed(firstVisiblePosition)
            }
            firstVisiblePosition++
        }
    }
}
