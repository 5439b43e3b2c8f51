package androidx.appcompat.view.menu

import android.view.View

/**
 * An attach-state listener (an app class under a numbered library name). Kind 2 is the news banner
 * holder's (BannerViewHolder registers it on its item view); the adapter's attach and detach hooks
 * already start and stop the banner, and nothing in the tree says what more this one does, so it
 * does nothing.
 */
class BannerAttachListener(private val target: Any, private val kind: Int) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
    }
}
