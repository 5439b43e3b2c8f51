package callbacks

import com.mi.globalminusscreen.maml.MamlEditContext
import com.mi.globalminusscreen.service.track.TrackReporter

/**
 * Runs after a pick in a MAML edit picker. Type 28: the colour picker's swipe, reported as a
 * "select_color" edit click of the widget being edited.
 */
class SelectCallback(val target: Any, val type: Int) : Runnable {

    override fun run() {
        if (type == 28) {
            val context = target as MamlEditContext
            TrackReporter.trackEditClick("select_color", context.implId, context.xy)
        }
    }
}
