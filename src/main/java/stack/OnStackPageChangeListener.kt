package stack

import android.view.View

/**
 * Told when a card stack turns to another page: the new position, the view now shown and the
 * one now hidden.
 */
interface OnStackPageChangeListener {
    fun onPageChange(position: Int, visible: View, invisible: View)
}
