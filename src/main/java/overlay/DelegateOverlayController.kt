package overlay

import android.content.Intent
import app.dialog.UiController
import app.host.ActivityHost
import com.mi.selletec.ui.globalsearch.overlay.DelegateActivity
import com.mi.selletec.ui.globalsearch.overlay.SearchOverlayWindow
import com.tiktok.appevents.a_2

class DelegateOverlayController(host: ActivityHost) : UiController(host) {
    var overlayShown = false
    var delegateStarted = false

    /**
     * Launches DelegateActivity at most once per controller, and only while a_2.t() is true. The
     * static delegateRequested flag is set before the launch. appContext must be a
     * SearchOverlayWindow, or the cast throws.
     */
    override fun onSetupUi() {
        if (!delegateStarted && a_2.t()) {
            DelegateActivity.delegateRequested = true
            (appContext as SearchOverlayWindow).startActivityIfNeeded(
                Intent(appContext, DelegateActivity::class.java),
                -73746
            )
            delegateStarted = true
        }
    }
}
