/*
 * Decides where a request carrying a link URL goes when the activity starts. If coarse location is
 * neither granted nor due a rationale, it hands off to the permission screen. Otherwise it either
 * posts a guide dialog or opens the link directly. Whether the dialog may show depends on three
 * PrefHelpers values: a never-show flag, the last-shown time and a show counter.
 */
package com.mi.globalminusscreen.service.timeandweather

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.widget.TimeAndWeatherDelayedTask
import androidx.core.content.ContextCompat
import com.mi.globalminusscreen.service.timeandweather.permission.LocationPermissionRequestActivity
import com.mi.globalminusscreen.ui.BaseActivity
import com.mi.globalminusscreen.utils.DebugLog
import app.util4.TaskExecutor
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import guide.GuideDialogTask
import com.bumptech.glide.PrefHelpers
import androidx.core.app.ActivityCompat
import java.util.concurrent.TimeUnit

class TimeAndWeatherDialogActivity : BaseActivity() {
    private val TAG = "TimeAndWeatherDialogActivity"
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DebugLog.isEnabled()) {
            DebugLog.log(TAG, "onCreate")
        }
        // May be null; it is passed on unchanged to the permission screen, the guide task or
        // AppUtils.openUrl.
        val linkUrl = intent?.getStringExtra("linkUrl")

        // True if coarse location is granted, or ActivityCompat reports that a rationale should
        // be shown.
        var permissionGrantedOrRationale =
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        // This activity always finishes here; the permission request screen is opened only while
        // no privacy flow is pending.
        if (!permissionGrantedOrRationale) {
            // While a privacy flow is still needed, nothing is started and the activity just
            // finishes.
            if (!PrivacyConsent.needsPrivacyFlow()) {
                var request = Intent(this, LocationPermissionRequestActivity::class.java)
                request.putExtra("linkUrl", linkUrl)
                request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(request)
            }
            if (DebugLog.isEnabled()) {
                DebugLog.log(TAG, "shouldShowRequestPermission")
            }
            finish()
            return
        }

        // Reached only when permission is granted or a rationale applies; in the rationale case
        // this is false, so the guide path can run.
        var hasLocationPermission = TimeAndWeatherManager.hasLocationPermission(this)
        var showDialog = false
        if (!hasLocationPermission && !PrefHelpers.getBoolean("weather_dialog_never_show_again", false)) {
            // today, location dialog has shown, don't show again
            val timeStamp = PrefHelpers.getLong("time_and_weather_dialog_last_shown_time", 0L)
            // Example: a dialog shown 5 hours ago gives a difference under 86,400,000 ms, so this
            // is true; a stored 0 means never shown and gives false.
            val alreadyShownToday = timeStamp != 0L && System.currentTimeMillis() - timeStamp < TimeUnit.DAYS.toMillis(1)
            if (!alreadyShownToday) {
                if (DebugLog.isEnabled()) {
                    DebugLog.log(TAG, "showGuideDialog")
                }
                val count = PrefHelpers.getInt("time_and_weather_dialog_show_amount", DEFAULT_VALUE)
                // the guide dialog is shown at most twice
                if (count < 2) {
                    // Written as count + 1 before posting, so a first run reads the default 0 and
                    // stores 1.
                    PrefHelpers.putInt("time_and_weather_dialog_show_amount", count + 1)
                    val guideDialogTask = GuideDialogTask(this, linkUrl)
                    // Posting to the main handler runs the dialog task after onCreate returns.
                    TaskExecutor.instance.mainHandler.post(guideDialogTask)
                    showDialog = true
                }
            }
        }

        // Reached when permission is granted, the never-show flag is set, a dialog was shown
        // within a day, or the counter is spent.
        if (showDialog == false) {
            if (DebugLog.isEnabled()) {
                DebugLog.log(TAG, "showGuideDialogIfNeed = false, start weblink")
            }
            AppUtils.openUrl(this, linkUrl, false, false)
            // Schedules TimeAndWeatherDelayedTask with argument 1 for 6000 ms later, the same
            // delay the manager and receiver use.
            TaskExecutor.postDelayed(TimeAndWeatherDelayedTask(this, 1), 6000L)
            finish()
            return
        }
    }
}
