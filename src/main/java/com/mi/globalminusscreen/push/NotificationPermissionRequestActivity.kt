package com.mi.globalminusscreen.push

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.TrackManager
import com.mi.globalminusscreen.service.track.TrackSwitch
import com.mi.globalminusscreen.ui.BasePermissionRequestActivity
import com.mi.globalminusscreen.push.PushManager
import androidx.core.app.ActivityCompat

/**
 * Supplies the base activity with the notification permission, its request code and tracking name,
 * and reacts to the user's answer in the dialog.
 */
class NotificationPermissionRequestActivity : BasePermissionRequestActivity() {

    /**
     * Written only by isPermanentlyDenied and read by isRationaleShown, so it stays false until
     * that check runs while the permission is not granted.
     */
    @JvmField
    var rationaleShown = false

    override fun getTrackName(): String {
        return "Notification-Permission"
    }

    override fun onDialogShown() {
    }

    override fun getPermissionName(): String {
        return Manifest.permission.POST_NOTIFICATIONS
    }

    override fun isRationaleShown(): Boolean {
        return rationaleShown
    }

    override fun onRequestDismissed() {
    }

    override fun getRequestCode(): Int {
        // Equals the code passed in requestPermission, so the result of that request comes back
        // with 100.
        return 100
    }

    override fun requestPermission() {
        // The outcome is delivered asynchronously through the activity's permission-result
        // callback.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            100
        )
    }

    override fun onNegativeClick() {
        // 如果是 gdpr 用户，等到同意以后再打点
        if (!PrivacyConsent.needsPrivacyFlow()) {
            TrackManager.Holder.instance.trackEvent(null, "notification_permission_popup_show")
        }
        // Declining turns tracking off whether or not privacy consent is pending.
        TrackSwitch.setTrackingEnabled(false)
    }

    override fun onPositiveClick() {
        if (!PrivacyConsent.needsPrivacyFlow()) {
            TrackManager.Holder.instance.trackEvent(null, "notification_permission_popup_show")
        }
        // Accepting turns tracking on first when no privacy consent is pending, then registers for push.
        if (!PrivacyConsent.needsPrivacyFlow()) {
            TrackSwitch.setTrackingEnabled(true)
        }
        // Registration runs even while the privacy flow is still pending.
        PushManager.register()
    }

    override fun isPermanentlyDenied(): Boolean {
        // 如果用户已经同意，直接返回 false
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        // 检查是否需要显示权限说明
        rationaleShown = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)
        // 如果需要显示解释，则权限未被永久拒绝
        return !rationaleShown
    }
}
