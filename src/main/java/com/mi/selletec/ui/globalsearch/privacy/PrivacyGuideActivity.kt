/*
 * Shows the privacy guide screen. Its content view is built from an l_2 inside a main-dispatcher
 * coroutine, and the s_privacy_imp event is recorded there. The click listeners reach this
 * activity through that l_2. On destroy, the activity clears the shared static dialogs.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.os.Bundle
import androidx.work.impl.model.l_2
import com.mi.selletec.ui.globalsearch.common.BaseActivity
import app.tracking.util.AbstractTrackingDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import trackevent.PrivacyImpEvent

class PrivacyGuideActivity : BaseActivity() {
    /**
     * Stays null until the coroutine launched in onCreate has run, or for good if the activity was
     * finishing by then.
     */
    var style: l_2? = null
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The guide is built on the main dispatcher, only while the activity is still alive.
        GlobalScope.launch(Dispatchers.Main) {
            if (!isFinishing && !isDestroyed) {
                style = l_2(this@PrivacyGuideActivity)
                setContentView(style!!.getRootView())
                app.tracking.TrackingEvent.w(PrivacyImpEvent("s_privacy_imp"), 3)
            }
        }
        val appCompatActionBar = appCompatActionBar
        if (appCompatActionBar != null) {
            appCompatActionBar.f()
        }
        getWindow()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared dialogs are cleared only if the guide view was built, so finishing before the
        // coroutine ran leaves them untouched.
        if (style != null) {
            AbstractTrackingDecoder.sDialog?.dismiss()
            AbstractTrackingDecoder.sDialog = null
            AbstractTrackingDecoder.sPendingDialog?.dismiss()
            AbstractTrackingDecoder.sPendingDialog = null
        }
    }
}
