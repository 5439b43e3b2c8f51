/*
 * Asks for the notification permission and records the user's answer. onCreate finishes right away
 * if the permission is already held or a rationale should be shown. Otherwise it sends the system
 * request with code 100, and the answer comes back to onRequestPermissionsResult. That callback
 * saves a requested flag in the default shared preferences and in PushPermissionHelper.sRequested,
 * tracks the grant or denial, then finishes. showRationale links the two methods: the value read
 * before the request is compared with the one read after it.
 */
package com.mi.globalminusscreen.push

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.core.app.ActivityCompat
import app.util.AppUtils
import androidx.core.content.ContextCompat
import app.util4.Logger2
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.ui.BaseActivity
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import notification.NotificationUtil
import push.PushPermissionHelper

class PermissionRequestActivity : BaseActivity() {
    /**
     * Starts false and is not saved in the Bundle, so a recreated activity compares against false.
     */
    @JvmField
    var showRationale: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/push/PermissionRequestActivity", "onCreate")
        MethodRecorder.i(1913)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/push/PermissionRequestActivity", "onCreate")
        super.onCreate(savedInstanceState)
        MethodRecorder.i(1914)
        // When the permission is already granted, no request is sent, so the callback never runs
        // and no requested flag is stored.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
            == PackageManager.PERMISSION_GRANTED
        ) {
            MethodRecorder.o(1914)
            finish()
        } else {
            showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                android.Manifest.permission.POST_NOTIFICATIONS
            )

            // When a rationale should be shown, the activity closes without asking and without
            // recording anything.
            if (showRationale) {
                MethodRecorder.o(1914)
                finish()
            } else {
                MethodRecorder.o(1914)
                MethodRecorder.i(1915)
                // Code 100 must match the check in onRequestPermissionsResult, or the answer is
                // neither stored nor tracked.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    100
                )
                MethodRecorder.o(1915)
            }
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/push/PermissionRequestActivity", "onCreate")
        MethodRecorder.o(1913)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        MethodRecorder.i(1916)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results with any other request code leave the activity open.
        if (requestCode == 100) {
            // Asked once: AssistContentView does not open this screen again.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(PushPermissionHelper.REQUESTED_KEY, true).apply()
            PushPermissionHelper.sRequested = true
            // The loop stops at the first POST_NOTIFICATIONS entry that has a grant result, and
            // any earlier entry logs an error. An empty permissions array, as from a cancelled
            // request, skips the loop, so the activity finishes with nothing tracked.
            for (index in permissions.indices) {
                if (permissions[index] == android.Manifest.permission.POST_NOTIFICATIONS && index < grantResults.size) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        val currentShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index])
                        // Example: false in onCreate and true now means the dialog appeared and
                        // the user refused. An unchanged value is logged as an automatic denial.
                        if (showRationale != currentShowRationale) {
                            Logger2.debug(TAG, "permission denied by user")
                            MethodRecorder.i(14062)
                            // The popup event is sent only when no privacy flow is needed. The
                            // click report below runs either way.
                            if (PrivacyConsent.needsPrivacyFlow()) {
                                MethodRecorder.o(14062)
                            } else {
                                AppUtils.trackEvent(14062, "notification_permission_popup_show", null)
                            }
                            TrackReporter.trackNotificationPermissionClick(false)
                        } else {
                            Logger2.debug(TAG, "permission denied by auto")
                        }
                    } else {
                        Logger2.debug(TAG, "permission accept")
                        MethodRecorder.i(14062)
                        if (PrivacyConsent.needsPrivacyFlow()) {
                            MethodRecorder.o(14062)
                        } else {
                            AppUtils.trackEvent(14062, "notification_permission_popup_show", null)
                        }
                        TrackReporter.trackNotificationPermissionClick(true)
                        // Only a grant refreshes the push setting.
                        NotificationUtil.refreshPushSetting()
                    }
                    break
                } else {
                    Logger2.debug(TAG, "permission request error")
                }
            }
            // Finishes for code 100 whether or not a matching entry was found.
            finish()
        }
        MethodRecorder.o(1916)
    }


    companion object{
        private const val TAG = "PermissionRequestActivity"
    }

}
