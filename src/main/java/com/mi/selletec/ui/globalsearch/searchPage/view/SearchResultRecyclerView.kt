/*
 * A RecyclerView that passes every touch event to a listener set by the caller before normal
 * dispatch, so the caller can observe touches without consuming them.
 */
package com.mi.selletec.ui.globalsearch.searchPage.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class SearchResultRecyclerView : RecyclerView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int
    ) : super(context, attrs, defStyle)

    /**
     * Set this through setOnDispatchTouchListener before the first touch, because reading an unset
     * lateinit property throws.
     */
    private lateinit var onDispatchTouchListener: (MotionEvent?) -> Any?

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The listener's return value is ignored and the event always goes on to super, so the
        // listener cannot block dispatch.
        onDispatchTouchListener(ev)
        return super.dispatchTouchEvent(ev)
    }

    fun setOnDispatchTouchListener(listener: (MotionEvent?) -> Any?) {
        onDispatchTouchListener = listener
    }
}
