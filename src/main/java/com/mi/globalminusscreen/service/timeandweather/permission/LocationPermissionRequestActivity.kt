/*
 * Handles each outcome of a coarse-location permission request driven by the base activity. Every
 * outcome records a track event string, then opens the URL from the launching intent's "linkUrl"
 * extra and schedules the activity to finish. Denied and granted outcomes also call
 * TimeAndWeatherManager.requestData with -1. hasLocationPermission writes rationaleShown, so
 * isRationaleShown reports the result of the most recent check.
 */
package com.mi.globalminusscreen.service.timeandweather.permission

import com.mi.globalminusscreen.gdpr.PrivacyConsent
import android.content.Intent
import androidx.core.content.ContextCompat
import com.mi.globalminusscreen.service.timeandweather.TimeAndWeatherManager
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable
import com.mi.globalminusscreen.ui.BasePermissionRequestActivity
import com.mi.globalminusscreen.utils.DebugLog
import app.util4.TaskExecutor
import com.mi.globalminusscreen.utiltools.util.AppUtils
import activitytasks.FinishActivityTask
import androidx.core.app.ActivityCompat

class LocationPermissionRequestActivity : BasePermissionRequestActivity() {
  /**
   * Holds the last shouldShowRequestPermissionRationale result from hasLocationPermission; false
   * until that check runs.
   */
  @JvmField
  var rationaleShown = false

  override fun onPermissionResultStart() {
    // emptyImpl
  }

  override fun isRationaleShown(): Boolean {
    return rationaleShown
  }

  override fun onPermissionDeniedAuto() {
    TrackReporter.trackEventByString("auto_cancel")
    openLinkAndFinish()
    TimeAndWeatherManager.requestData(-1, this)
  }

  override fun onPermissionDeniedByUser() {
    TrackReporter.trackEventByString("no")
    openLinkAndFinish()
    TimeAndWeatherManager.requestData(-1, this)
  }

  override fun onPermissionGranted() {
    if (DebugLog.debugEnabled) {
      DebugLog.debug("Location-Permission", "onPermissionAccept")
    }
    TrackReporter.trackEventByString("yes")
    // Only the accepted path starts location updates. Every outcome except the request error also
    // calls requestData with -1.
    TimeAndWeatherManager.startLocationUpdates(this)
    TimeAndWeatherManager.requestData(-1, this)
    openLinkAndFinish()
  }

  override fun onPermissionRequestError() {
    TrackReporter.trackEventByString("error")
    openLinkAndFinish()
  }

  override fun onPermissionAlreadyGranted() {
    // Asks the system for coarse location; the result returns under request code 101.
    ActivityCompat.requestPermissions(this, arrayOf<String>("android.permission.ACCESS_COARSE_LOCATION"), 101)
  }

  override fun requestPermission() {
    // No dialog is needed (already held, or a rationale is due): request data and open the link as
    // the dialog's outcomes do.
    TimeAndWeatherManager.requestData(-1, this)
    openLinkAndFinish()
  }

  override fun hasLocationPermission(): Boolean {
    // 0 is PERMISSION_GRANTED, so a permission that is already held yields false here.
    if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
      return false
    }
    // The also block stores the rationale result in rationaleShown whether it is true or false.
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION").also { rationaleShown = it }) {
      return false
    }
    val trackValue = PickerSearchTaskRunnable(9)
    if (!PrivacyConsent.needsPrivacyFlow()) {
      // The system_popup_show task runs through TaskExecutor, and only when GDPR tracking is not restricted.
      TaskExecutor.execute(trackValue)
    }
    // Reached only when the permission is not held and no rationale is due.
    return true
  }

  fun openLinkAndFinish() {
    val intent = intent
    // The URL is read from the launching intent's linkUrl extra; a null intent or a missing extra
    // passes null.
    AppUtils.openUrl(this, intent?.getStringExtra("linkUrl"), false, false)
    // The finish is posted on TaskExecutor 5000 ms later, so the activity stays open for five
    // seconds after the URL is opened.
    TaskExecutor.postDelayed(FinishActivityTask(this), 5000L)
  }

  override fun onPermissionItemStart() {
  }

  override fun logPermissionEvent() {
  }

  companion object {
    const val NO_RESULT_CODE = 0
  }
}
