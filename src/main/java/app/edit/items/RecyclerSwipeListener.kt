package app.edit.items

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Touch listener of the edit pickers' rows: a tap on an item hands its adapter position to
 * onSwiped. Scrolling the row selects nothing.
 */
abstract class RecyclerSwipeListener(view: RecyclerView) : RecyclerView.SimpleOnItemTouchListener() {

    private val detector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (detector.onTouchEvent(e)) {
            val child = rv.findChildViewUnder(e.x, e.y) ?: return false
            val position = rv.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION) onSwiped(position)
        }
        return false
    }

    abstract fun onSwiped(position: Int)
}
