package com.mi.ai.search.business.answers

import android.graphics.Rect
import android.view.ViewTreeObserver
import app.tracking2.AiSearchTracker

/**
 * kind 0 expects an AlteFenActivity, and any other kind expects an AnswersBottomSheetManager.
 * target is cast without checks, so it must match kind.
 */
class AnswersGlobalLayoutListener(private val target: Any, private val kind: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        var visible = false
        when (kind) {
            0 -> {
                val activity = target as AlteFenActivity
                val result: Int? = activity.viewModel.stateLiveData.getValue()
                // Keyboard detection runs only while the state is 1.
                if (result != null && result == 1) {
                    // The keyboard counts as shown when it covers more than a quarter of the screen
                    val r = Rect()
                    activity.window.decorView.getWindowVisibleDisplayFrame(r)
                    val screenH = activity.window.decorView.rootView.height
                    // E.g. a 2400px root with visible bottom 1500 gives 900, which is above 600,
                    // so the keyboard counts as shown.
                    val keypadH = screenH - r.bottom
                    visible = keypadH > screenH / 4.0f
                    if (activity.hasPendingAction != visible) {
                        // Only a shown-to-hidden change is tracked as a fold.
                        if (!visible) {
                            AiSearchTracker.trackSingle("keyboard_fold", "from", activity.enterMode.toString())
                        }
                        activity.hasPendingAction = visible
                    }
                }
            }
            else -> {
                val manager = target as AnswersBottomSheetManager
                val rv = manager.recyclerView
                // Expanded means the list can scroll either way. The last item is redrawn only
                // when this value changes.
                visible = if (rv.canScrollVertically(1)) true else manager.recyclerView.canScrollVertically(-1)
                val adapter = manager.sourceAdapter
                if (adapter.expanded != visible) {
                    adapter.expanded = visible
                    adapter.notifyItemChanged(adapter.itemCount - 1)
                }
            }
        }
    }
}
