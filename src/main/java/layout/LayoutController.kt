package layout

import callback.CellCallback
import com.mi.globalminusscreen.core.view.AssistContentView
import java.lang.ref.WeakReference

/**
 * The content view's entry in DragState's listeners: AssistContentView adds it once it is
 * measured (initLayoutController) and removes it when it unregisters. It holds the view weakly,
 * so the shared state keeps no detached view alive. The view's cell layouts hear the scroll state
 * through their own entries, so this one passes nothing on.
 */
class LayoutController : CellCallback {
    @JvmField
    var viewRef: WeakReference<AssistContentView>? = null

    override fun dismissOverlay() {
    }

    override fun onScrollStateChanged(state: Int) {
    }
}
