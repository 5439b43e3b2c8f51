/*
 * Arbitrates a touch gesture between a RecyclerView and its parent by movement direction; it
 * always returns false and only changes whether the parent may intercept.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 滚动可识别判定
 */
class ScrollSlopInterceptor(fragment: NewsListFragment) : RecyclerView.OnItemTouchListener {
    var downX = 0f
    var downY = 0f
    val touchSlop = ViewConfiguration.get(fragment.newsListRV.context).scaledTouchSlop

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                // Blocks the parent from the start so it cannot take the gesture before the
                // direction is known.
                rv.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(e.x - downX)
                val dy = abs(e.y - downY)
                // Example with slop 8px: dx 20 and dy 5 pass the slop and are mostly horizontal,
                // so the parent is allowed to intercept.
                if (dx > touchSlop || dy > touchSlop) {
                    if (dy > dx) {
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                        return false
                    } else {
                        rv.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            // Resets the down point and releases the parent before the next gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downX = 0f
                downY = 0f
                rv.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }

    override fun onTouchEvent(view: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
