package overlay

import android.content.Intent
import app.dialog.UiController
import app.host.ActivityHost
import com.mi.selletec.ui.globalsearch.overlay.DelegateActivity
import com.mi.selletec.ui.globalsearch.overlay.SearchOverlayWindow
import finder.config.SearchConfig

class DelegateOverlayController(host: ActivityHost) : UiController(host) {
    var overlayShown = false
    var delegateStarted = false

    /**
     * Launches DelegateActivity at most once per controller, and only while the search privacy terms are agreed. The
     * static pendingCmpInit flag is set before the launch. appContext must be a
     * SearchOverlayWindow, or the cast throws.
     */
    override fun onSetupUi() {
        if (!delegateStarted && SearchConfig.isPrivacyAgreed()) {
            DelegateActivity.pendingCmpInit = true
            (appContext as SearchOverlayWindow).startActivityIfNeeded(
                Intent(appContext, DelegateActivity::class.java),
                -73746
            )
            delegateStarted = true
        }
    }
}
