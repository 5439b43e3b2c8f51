/*
 * Watches touches on the zero-page list. Unless the keyboard_close_blank preference is 2 (default
 * 0), any touch hides a visible soft keyboard. Touches on the list itself while it is idle also go
 * to the adapter's gesture detector.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.content.SharedPreferences
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import finder.config.SearchConfig
import app.search.ui2.SearchContainerHolder

class RecyclerTouchListener(val recyclerView: RecyclerView,
                            val listAdapter: SearchZeroPageListAdapter) : View.OnTouchListener {
    override fun onTouch(v: View, motionEvent: MotionEvent): Boolean {
        if ((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("keyboard_close_blank", 0) != 2) {
            recyclerView.layoutManager?.canScrollVertically()
            SearchContainerHolder.getSearchBarController()?.takeIf { it.isImeVisible() }?.hideKeyboard()
        }

        with(recyclerView)  {
            // Only events on the RecyclerView itself, while it is not scrolling, reach the
            // detector, which storageLazy creates on first read.
            if (v == this) {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    val detector = listAdapter.storageLazy.value as GestureDetectorCompat
                    detector.onTouchEvent(motionEvent)
                }
            }
        }
        // Returning false leaves the event to the view's own touch handling, so scrolling and
        // child clicks still work.
        return false
    }
}
