package push

import android.Manifest
import android.preference.PreferenceManager
import com.mi.globalminusscreen.PAApplication

/**
 * Whether the notification permission was asked for before. AssistContentView opens
 * PermissionRequestActivity only while this is not true; the activity records its request under
 * the app's "HasRequestedAndroidPermission::" preference key, as PermissionRequester does.
 */
object PushPermissionHelper {
    const val REQUESTED_KEY = "HasRequestedAndroidPermission::" + Manifest.permission.POST_NOTIFICATIONS

    /** Null until init() has read the stored flag. */
    @JvmField
    var sRequested: Boolean? = null

    /** Reads the stored flag once; later calls keep the value already held. */
    @JvmStatic
    fun init() {
        if (sRequested == null) {
            sRequested = PreferenceManager.getDefaultSharedPreferences(PAApplication.instance)
                .getBoolean(REQUESTED_KEY, false)
        }
    }
}
