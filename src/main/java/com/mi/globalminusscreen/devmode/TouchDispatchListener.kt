/*
 * Handles touch events in one of four ways chosen by kind. Kind 0 clears the search field's focus
 * and hides the soft keyboard for a FirebaseConfigListFragment. Kinds 1 and 2 delegate to the
 * handleTouch of the matching ShortCutsAdapter holder. Any other kind drives a ShortcutsDragHelper
 * filter view by touch phase, unless the ShortcutsAdapter is locked. owner and target must have
 * the types that the chosen kind casts them to.
 */
package com.mi.globalminusscreen.devmode

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsAdapter
import com.mi.globalminusscreen.ui.adapter.ShortcutsAdapter
import com.mi.globalminusscreen.ui.adapter.ShortcutsDragHelper
import com.miui.ixnefen.block.core.MethodRecorder

class TouchDispatchListener(
    private val kind: Int,
    private val owner: Any,
    private val target: Any
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = when (kind) {
        0 -> {
            MethodRecorder.i(969)
            (owner as FirebaseConfigListFragment).run {
                if (owner.searchEdit != null) {
                    owner.searchEdit!!.clearFocus()
                }
                val inputMethodManager =
                    (target as RecyclerView).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // 2 is InputMethodManager.HIDE_NOT_ALWAYS; the window token comes from the search
                // field, not from the RecyclerView used to get the service.
                inputMethodManager.hideSoftInputFromWindow(owner.searchEdit?.windowToken, 2)
            }
            MethodRecorder.o(969)
            // Returning false leaves the event to be handled further rather than consuming it.
            false
        }

        1 -> ShortCutsAdapter.MoreItemViewHolder.handleTouch(
            owner as ShortCutsAdapter.MoreItemViewHolder,
            target as View.OnClickListener,
            v,
            event
        )

        2 -> ShortCutsAdapter.ShortCutViewHolder.handleTouch(
            owner as ShortCutsAdapter.ShortCutViewHolder,
            target as View.OnClickListener,
            v,
            event
        )

        else -> {
            if ((owner as ShortcutsAdapter).isLocked) false
            else {
                // actionMasked values 0, 1, 3 and 4 are MotionEvent ACTION_DOWN, ACTION_UP,
                // ACTION_CANCEL and ACTION_OUTSIDE. Down sets the filter, up releases and then
                // cancels it, and cancel or outside only cancels it.
                when (event.actionMasked) {
                    0 -> (target as ShortcutsDragHelper).filterView.setFilter()
                    1 -> (target as ShortcutsDragHelper).filterView.let {
                        it.release()
                        it.cancel()
                    }
                    3, 4 -> (target as ShortcutsDragHelper).filterView.cancel()
                    else -> {}
                }
                // While unlocked, every event is consumed, including moves that change nothing;
                // while locked, none are.
                true
            }
        }
    }
}
