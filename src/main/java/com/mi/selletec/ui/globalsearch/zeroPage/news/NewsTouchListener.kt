/*
 * One touch listener class serves several screens, chosen by type, and first and second are cast
 * differently in each branch. Type 0 follows drags on the news list. It hides the keyboard on
 * movement and starts a next-page load when the user drags up at the bottom. Type 1 clears the
 * search field's focus and hides the soft keyboard. Types 2 and 3 hand the event to
 * ShortCutsAdapter's holder handlers. Any other type gives press feedback and click handling for
 * gadget items. Type 0 keeps the previous touch Y in a shared FloatRef between calls.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.RecyclerView

import com.mi.globalminusscreen.devmode.FirebaseConfigListFragment
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsAdapter
import com.mi.globalminusscreen.ui.adapter.GadgetLaunchViewHolder
import com.mi.globalminusscreen.ui.adapter.LaunchGridAdapter
import com.miui.ixnefen.block.core.MethodRecorder

import wrapper.TaggedDelegate
import app.wrapper.ObjectHolder
import app.search.ui2.SearchContainerHolder
import app.util5.GenericWrapper

import kotlin.jvm.internal.Ref

class NewsTouchListener(
    val type: Int,
    val first: Any,
    val second: Any
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (type) {
            0 -> {
                val fragment = second as NewsListFragment
                // lastY holds the Y of the previous event, so it must be the same FloatRef across
                // the whole gesture.
                val lastY = first as Ref.FloatRef

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Asks the parent not to intercept the rest of this gesture, then records
                        // where the finger went down.
                        v.getParent().requestDisallowInterceptTouchEvent(true)
                        lastY.element = event.y
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val currentY = event.y
                        // The delta is negative when the finger moves up; going from 500 to 480
                        // gives -20.
                        val diffY = currentY - lastY.element
                        // Any nonzero movement hides a visible keyboard.
                        if (kotlin.math.abs(diffY) > 0) {
                            val searchBarController = SearchContainerHolder.getSearchBarController()
                            if (searchBarController != null && searchBarController.isImeVisible()) {
                                searchBarController.hideKeyboard()
                            }
                        }

                        val recyclerView = fragment.newsListRV
                        // Dragging up at the bottom of the list loads the next page
                        if (!recyclerView.canScrollVertically(1)
                            && diffY < 0
                            && !fragment.isLoading
                            && fragment.hasMore
                        ) {
                            // Together with isLoading, the footer and loading flags stop a second
                            // page request while one is in flight. isLoading is set before the load
                            // so later MOVE events skip this block.
                            val adapter = fragment.adapter
                            if (!adapter.footerVisible && !adapter.loading) {
                                fragment.isLoading = true
                                adapter.setFooterVisible(true)
                                // Each channel loads its next page with a different callback
                                // wrapping the fragment, and true in place of the false used by a
                                // full refresh.
                                if (fragment.mCurChannel == "game") {
                                    fragment.startQueryHotNewsByCategory(
                                        TaggedDelegate(fragment, 13),
                                        fragment.gameCategory,
                                        true
                                    )
                                } else if (fragment.mCurChannel == "purun_live") {
                                    fragment.startQueryHotNewsByCategory(
                                        GenericWrapper(fragment, 11),
                                        fragment.subChannelId,
                                        true
                                    )
                                } else {
                                    fragment.startQueryHotNew(
                                        ObjectHolder(fragment),
                                        true
                                    )
                                }
                            }
                        } else if (!fragment.hasMore) {
                            val rv = fragment.newsListRV
                            if (!rv.canScrollVertically(1)) {
                                fragment.adapter.setFooterVisible(false)
                            }
                        }
                        // Updating on every MOVE makes diffY the change since the last event, not
                        // since ACTION_DOWN.
                        lastY.element = currentY
                    }
                }
                // Returning false lets the view and RecyclerView still handle the event, so
                // scrolling goes on as usual.
                return false
            }

            1 -> {
                // MethodRecorder.i and o bracket the body with the same id.
                MethodRecorder.i(5431)
                val fragment = first as FirebaseConfigListFragment
                fragment.searchEdit?.clearFocus()
                // "input_method" is the system service name that Context.INPUT_METHOD_SERVICE
                // stands for.
                val imm = (second as RecyclerView).context.getSystemService("input_method") as InputMethodManager
                imm.hideSoftInputFromWindow(fragment.searchEdit?.getWindowToken(), 2)
                MethodRecorder.o(5431)
                return false
            }

            2 -> {
                // The handler's return value decides whether the event counts as consumed.
                return ShortCutsAdapter.MoreItemViewHolder.handleTouch(
                    first as ShortCutsAdapter.MoreItemViewHolder,
                    second as View.OnClickListener,
                    v,
                    event
                )
            }

            3 -> {
                return ShortCutsAdapter.ShortCutViewHolder.handleTouch(
                    first as ShortCutsAdapter.ShortCutViewHolder,
                    second as View.OnClickListener,
                    v,
                    event
                )
            }

            else -> {
                val adapter = first as LaunchGridAdapter
                // In edit mode no feedback is given and false lets other handling take the event.
                if (adapter.editing) return false

                // actionMasked strips the pointer index, so the comparisons below hold for
                // multi-touch events too.
                when (event.actionMasked) {
                    // Press feedback starts on DOWN and is cleared on UP, CANCEL or OUTSIDE, so it
                    // never stays on after the gesture ends.
                    MotionEvent.ACTION_DOWN -> {
                        (second as GadgetLaunchViewHolder).gadgetView.setFilter()
                    }

                    MotionEvent.ACTION_UP -> {
                        val holder = second as GadgetLaunchViewHolder
                        // The click fires on UP before the press filter is removed.
                        holder.gadgetView.onButtonClick()
                        holder.gadgetView.clearFilter()
                    }

                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_OUTSIDE -> {
                        (second as GadgetLaunchViewHolder).gadgetView.clearFilter()
                    }
                }
                // Returning true consumes every event, so the view's own onTouchEvent and any
                // OnClickListener never run; clicks come only from onButtonClick.
                return true
            }
        }
    }
}
