package androidx.transition

import android.view.ViewTreeObserver

/**
 * A pre-draw step on a view tree (an app class under a numbered library name). Kind 2 is the one a
 * built screen registers: SearchActivity's search container, with its UiController as target. Nothing
 * in the tree says what the step does at a draw, so it only lets the draw go on.
 */
class MultiPreDrawListener(private val target: Any?, private val kind: Int) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean = true
}
