/*
 * Touch listener for the zero-page list that may hide the soft keyboard. It passes touches on the
 * idle list to the owner's gesture detector. It always returns false, so the view still handles
 * the event itself, including scrolling.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.content.SharedPreferences
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import finder.config.SearchConfig
import app.search.ui2.SearchContainerHolder

class ZeroPageTouchListener(
    private val recyclerView: RecyclerView,
    private val owner: SearchZeroPageListAdapter
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val keyboardCloseBlank = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("keyboard_close_blank", 0)
        // Keyboard hiding is skipped only when the stored setting equals 2; a missing key reads as
        // 0, so the keyboard is hidden.
        val clickBlankToTriggerClose = keyboardCloseBlank == 2
        if (!clickBlankToTriggerClose) {
            recyclerView.layoutManager?.canScrollVertically()
            // 键盘显示时收起键盘
            val searchBarController = SearchContainerHolder.getSearchBarController()
            if (searchBarController != null) {
                val insets = ViewCompat.getRootWindowInsets(searchBarController.input)
                if (insets?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
                    searchBarController.hideKeyboard()
                }
            }
        }
        // Gestures are fed only while the list is not scrolling, so a drag or fling in progress is
        // not read as a tap.
        if (v == recyclerView && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            (owner.storageLazy.value as GestureDetectorCompat).onTouchEvent(event)

        }
        return false
    }
}
