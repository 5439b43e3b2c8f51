/*
 * Builds the privacy guide UI on the main thread and may record an impression event. The view is
 * created only while the activity is alive. uiStyle is assigned before setContentView, and its
 * non-null value is what makes onDestroy clear the shared dialogs. The impression is tracked only
 * when a GlobalSearchService is available and GDPR consent is not required.
 */
package miui.privacy

import com.google.firebase.analytics.FirebaseAnalytics
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.GdprManager
import com.mi.globalminusscreen.globalsearch.GlobalSearchService
import com.mi.globalminusscreen.service.track.FirebaseTracker
import com.mi.globalminusscreen.service.track.TrackerHolder
import guide.PrivacyGuideUiStyle
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locator.ServiceLocator

internal suspend fun PrivacyGuideActivity.showPrivacyGuideStep() =
    withContext(Dispatchers.Main) {
        // The coroutine may resume after the activity has finished, so the view is not built then.
        if (!isFinishing && !isDestroyed) {
            PrivacyGuideUiStyle(this@showPrivacyGuideStep).also {
                uiStyle = it
                setContentView(it.createView())
            }
            (ServiceLocator.get() as GlobalSearchService?)?.also { service ->
                HashMap<String, String>().also { map ->
                    if (!GdprManager.isConsentRequired()) {
                        FirebaseTracker.enabled.also {
                            TrackerHolder.tracker.apply {
                                // The analytics instance is created once, and collection is set
                                // from the tracker flag right after creating it.
                                if (analytics == null) {
                                    analytics = FirebaseAnalytics.getInstance(PAApplication.sInstance)
                                    setCollectionEnabled(it)
                                }
                                // The impression is sent with an empty parameter map, whether or
                                // not analytics was just created.
                                service.trackEvent("s_privacy_imp", map)
                            }
                        }
                    }
                }
            }
        }
    }
