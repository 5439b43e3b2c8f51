/*
 * Hosts the privacy guide screen: onCreate posts a PrivacyGuideInitTask for this activity through
 * DarkModeUtils. onDestroy dismisses and clears the tracking decoder's static dialogs.
 */
package miui.privacy

import android.os.Bundle
import app.tracking.util.AbstractTrackingDecoder
import guide.PrivacyGuideUiStyle
import miui.common.BaseActivity
import miui.utils.DarkModeUtils

class PrivacyGuideActivity : BaseActivity() {

    companion object {
        const val INITIAL_STEP = 0
    }

    var uiStyle: PrivacyGuideUiStyle? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        DarkModeUtils.post(PrivacyGuideInitTask(this))
        supportActionBar?.f()
        window
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialogs are cleared only when a UI style was attached; nulling the static fields
        // drops their references once the activity is gone.
        if (uiStyle != null) {
            AbstractTrackingDecoder.sDialog?.dismiss()
            AbstractTrackingDecoder.sDialog = null
            AbstractTrackingDecoder.sPendingDialog?.dismiss()
            AbstractTrackingDecoder.sPendingDialog = null
        }
    }
}
