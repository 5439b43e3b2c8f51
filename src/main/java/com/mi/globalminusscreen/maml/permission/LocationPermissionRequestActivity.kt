/*
 * Drives a coarse-location permission flow that ends in opening a weather page. The denial and
 * error callbacks log the answer through TrackReporter and call requestPermission.
 * requestPermission reads the last known location, opens the weather page when both coordinates
 * are stored, or forwards the incoming intent to WeatherDialogActivity and closes. openWeatherPage
 * uses putQueryParam to put the stored latitude and longitude into the intent's url query
 * parameter, then starts it in a cleared new task. shouldShowRationale is shared state written by
 * previouslyDenied and read by isRationaleShown, so it reflects the latest hasLocationPermission
 * call.
 */
package com.mi.globalminusscreen.maml.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

import com.bumptech.glide.SharedStatics
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.ui.BasePermissionRequestActivity
import com.mi.globalminusscreen.utiltools.util.CommonUtils
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import app.permission.LocationPermissionTask

import app.util7.AppUtils

import androidx.core.content.ContextCompat

import app.util4.TaskExecutor

import java.util.regex.Pattern

class LocationPermissionRequestActivity : BasePermissionRequestActivity() {
    //是否需要请求合规弹窗
    var shouldShowRationale = false

    @JvmField var rationaleShown = false

    override fun onPermissionResultStart() {
        MethodRecorder.i(5759)
        MethodRecorder.o(5759)
    }

    override fun onPermissionItemStart() {
        MethodRecorder.i(5756)
        MethodRecorder.o(5756)
    }

    override fun logPermissionEvent() {
        MethodRecorder.i(5757)
        MethodRecorder.o(5757)
    }

    override fun isRationaleShown(): Boolean {
        MethodRecorder.i(5758)
        val shown = shouldShowRationale
        MethodRecorder.o(5758)
        return shown
    }

    /**
     * Each denial path retries through requestPermission, which, while coarse location is still
     * missing, forwards to WeatherDialogActivity and finishes.
     */
    override fun onPermissionDeniedByUser() {
        MethodRecorder.i(5760)
        TrackReporter.trackEventByString("no")
        requestPermission()
        MethodRecorder.o(5760)
    }

    override fun onPermissionDeniedAuto() {
        MethodRecorder.i(5761)
        TrackReporter.trackEventByString("auto_cancel")
        requestPermission()
        MethodRecorder.o(5761)
    }

    override fun onPermissionGranted() {
        MethodRecorder.i(5762)
        TrackReporter.trackEventByString("yes")
        // Unlike requestPermission, this reads the location without first checking stored
        // coordinates, and it hands the task the code 0 instead of 1.
        SharedStatics.readLastKnownLocation(this, LocationPermissionTask(this, 0))
        MethodRecorder.o(5762)
    }

    override fun onPermissionRequestError() {
        MethodRecorder.i(5763)
        TrackReporter.trackEventByString("error")
        requestPermission()
        MethodRecorder.o(5763)
    }

    override fun requestPermission() {
        MethodRecorder.i(5770)
        // Three outcomes: permission held but latitude or longitude empty reads the last known
        // location; permission held with both coordinates stored opens the page at once; no
        // permission forwards to the dialog activity.
        if (SharedStatics.hasCoarseLocationPermission(this)) {
            if (SharedStatics.getLongitude().isEmpty() || SharedStatics.getLatitude().isEmpty()) {
                SharedStatics.readLastKnownLocation(
                    this,
                    LocationPermissionTask(this, 1)
                )
            } else {
                openWeatherPage()
            }
        } else {
            // The extra intent is packed under "extra_origin_intent" for WeatherDialogActivity,
            // and overridePendingTransition(0, 0) after finish suppresses the closing animation.
            val intent = AppUtils.getExtraIntent(intent)
            MethodRecorder.i(5745)
            val dialogIntent = Intent(this, WeatherDialogActivity::class.java)
            dialogIntent.putExtra("extra_origin_intent", intent)
            startActivity(dialogIntent)
            MethodRecorder.o(5745)
            MethodRecorder.i(5771)
            finish()
            overridePendingTransition(0, 0)
            MethodRecorder.o(5771)
        }
        MethodRecorder.o(5770)
    }

    override fun onPermissionAlreadyGranted() {
        MethodRecorder.i(5755)
        // Asks only for ACCESS_COARSE_LOCATION under request code 101; the answer arrives through
        // the standard permission-result callback.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
            101
        )
        MethodRecorder.o(5755)
    }


    override fun hasLocationPermission(): Boolean {
        MethodRecorder.i(5754)
        // Returns true only when coarse location is not granted and previouslyDenied returns
        // false; a granted permission or a warranted rationale both give false. On the true path,
        // a PickerSearchTaskRunnable(9) is queued only when the privacy flow is not needed.
        return if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            false
        } else {
            if (previouslyDenied(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                false
            } else {
                MethodRecorder.i(14133)
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    TaskExecutor.execute(PickerSearchTaskRunnable(9))
                }
                MethodRecorder.o(14133)
                true
            }
        }.also {
            MethodRecorder.o(5754)
        }
    }

    private fun previouslyDenied(permission: String): Boolean {
        // Has a side effect: it caches the flag for isRationaleShown, so that getter is only
        // meaningful after this has run.
        shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
        return shouldShowRationale
    }

    fun openWeatherPage() {
        MethodRecorder.i(5765)
        val intent = AppUtils.getExtraIntent(intent)
        val url = intent?.data?.getQueryParameter("url")
        MethodRecorder.i(5766)
        // A missing or empty url parameter falls back to a fixed default page, and the coordinates
        // are then not added.
        val urlStr = if (url.isNullOrEmpty()) {
            MethodRecorder.o(5766)
            "https://www.forecast.example/weathercard?style=1"
        } else {
            var temp = putQueryParam(url, "latitude", SharedStatics.getLatitude())
            temp = putQueryParam(temp, "longitude", SharedStatics.getLongitude())
            // Removes every keyId assignment with an optional signed integer but leaves its
            // separator, e.g. "a?keyId=-12&b=1" becomes "a?&b=1".
            val keyId = "keyId=([-+]?[0-9]*)"
            MethodRecorder.i(5769)
            val result = temp.replace(keyId.toRegex(), "")
            MethodRecorder.o(5769)
            MethodRecorder.o(5766)
            result
        }
        // Inside apply, intent.data is still the old uri, because the assignment happens only
        // after build. Every pair except url= is re-appended in order, pairs without "=" are
        // dropped, and the new url goes last, e.g. "?url=x&a=1&flag" becomes "?a=1&url=…".
        intent?.data = intent?.data
            ?.buildUpon()
            ?.clearQuery()
            ?.apply {
                intent?.data?.query
                    ?.split("&")
                    ?.filter { !it.startsWith("url=") }
                    ?.forEach {
                        it.split("=", limit = 2).also { param ->
                            if (param.size == 2) {
                                appendQueryParameter(param[0], param[1])
                            }
                        }
                    }
            }
            ?.appendQueryParameter("url", urlStr)
            ?.build()
        // NEW_TASK together with CLEAR_TASK starts the target in a fresh task and clears any task
        // it would otherwise join.
        intent?.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        CommonUtils.startActivitySafely(this, intent)
        MethodRecorder.i(5655)
        // Clears the shared pending flag, as WeatherDialogActivity does when it forwards instead
        // of prompting.
        SharedStatics.locationPermissionPending = false
        MethodRecorder.o(5655)
        MethodRecorder.i(5771)
        finish()
        overridePendingTransition(0, 0)
        MethodRecorder.o(5771)
        MethodRecorder.o(5765)
    }

    companion object {
        @JvmStatic
        fun putQueryParam(url: String, key: String, value: String): String {
            MethodRecorder.i(5767)
            var newUrl = url
            if (newUrl.contains(key)) {
                MethodRecorder.i(5768)
                val pattern = Pattern.compile("$key=([-+]?[0-9]*\\.?[0-9]+)")
                val matcher = pattern.matcher(newUrl)
                val found = matcher.find()
                MethodRecorder.o(5768)
                if (!found) {
                    newUrl = newUrl.replace("$key=", "$key=$value")
                }
            } else {
                if (newUrl.contains("?")) {
                    newUrl = newUrl.replaceFirst("?", "?$key=$value&")
                } else {
                    newUrl += "?$key=$value"
                }
            }
            MethodRecorder.o(5767)
            return newUrl
        }
    }

    override fun onStop() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/maml/permission/LocationPermissionRequestActivity", "onStop")
        MethodRecorder.i(5764)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/maml/permission/LocationPermissionRequestActivity", "onStop")
        super.onStop()
        // Closes the activity and removes its task from recents whenever it stops, so the flow
        // never resumes from the background.
        finishAndRemoveTask()
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/maml/permission/LocationPermissionRequestActivity", "onStop")
        MethodRecorder.o(5764)
    }

}
