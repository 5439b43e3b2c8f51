package androidx.appcompat.view.menu

import android.view.ViewTreeObserver

/**
 * The answers typewriter's global layout listener (an app class under a numbered library name;
 * kind 3, the only one the tree builds, registered by TimedGradientMarkdownTypewriter's init).
 * Nothing in the view reads a layout pass, so a layout changes nothing.
 */
class TypewriterLayoutListener(@JvmField val target: Any, @JvmField val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
    }
}
