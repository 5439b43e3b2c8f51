/*
 * Builds the data shown by a monitor panel: battery text with enlarged numbers, and the list of
 * installed apps that have updates pending. `getBatteryInfo` asks a power-center content provider
 * for remaining time and falls back to a plain percentage. `loadUpdateApps` first asks the app
 * store's cache provider, but only when the store's metadata flag allows it. If that gives
 * nothing, it posts the installed package list to a server instead. Both update paths refill the
 * shared `updateApps` list and then call the listener held in `listenerRef`. `requestCount` counts
 * the server attempts.
 */
package miui.branch.zeroPage.monitorcenter.viewholder

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.Log
import app.common3.SystemUtil2
import miui.utils.DarkModeUtils
import app.bridge.CommonUtils
import com.google.gson.Gson
import com.mi.globalminusscreen.service.track.TrackConfig
import java.lang.ref.SoftReference
import java.text.NumberFormat
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import miui.browser.branch.R
import miui.utils.AppListManager
import app.device.DeviceInfo2
import network.HttpUtils
import org.json.JSONObject

object MonitorCenterManager {
    const val TAG = "MonitorCenterManager"

    /**
     * This list is written both from this coroutine and from the block posted through DarkModeUtils.
     */
    var updateApps = CopyOnWriteArrayList<UpdateAppBean>()

    var summary = ""

    /**
     * Incremented once per server attempt, in a finally block, so it grows whether the request
     * succeeds, fails or returns nothing.
     */
    var requestCount = AtomicInteger(0)

    /**
     * Held softly, so the listener can still be garbage-collected; once it is cleared, updates are
     * stored but nobody is notified.
     */
    var listenerRef: SoftReference<UpdateListener>? = null

    /**
     * Scales the first `length` characters by 1.5x; for "85%" with length 3, the whole string is
     * enlarged. A length past the end makes setSpan throw, which is caught, so the text comes back
     * unstyled.
     */
    fun enlargeText(length: Int, text: String): SpannableString {
        val spannableString = SpannableString(text)
        try {
            val sizeSpan2 = RelativeSizeSpan(1.5f)
            spannableString.setSpan(sizeSpan2, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannableString
    }

    /**
     * Passing a null receiver only reads the sticky battery broadcast. The result is false only
     * when that broadcast reports EXTRA_PLUGGED as 0; a missing broadcast or a missing extra (-1)
     * gives true.
     */
    private fun isOnBattery(context: Context): Boolean {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val isCharging =
            context.registerReceiver(null, ifilter, Context.RECEIVER_EXPORTED)?.let {
                val plugged = it.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                plugged == 0
            } ?: false
        return !isCharging
    }

    /**
     * Runs on the IO dispatcher. A null bundle from the provider, or a SecurityException, falls
     * back to the percentage text; any other exception reaches the caller.
     */
    suspend fun getBatteryInfo(context: Context, copacityPercent: Int) = withContext(Dispatchers.IO) {
        fun percentInfo(): SpannableString {
            // The percentage is divided by 100 for the locale's percent format, so 85 becomes 0.85
            // and prints as "85%" in a US locale.
            val format = NumberFormat.getPercentInstance().format(copacityPercent.toFloat() / 100)
            return enlargeText(format.length, format)
        }

        try {
            val bundle = context.contentResolver.call(
                Uri.parse("content://com.miui.powercenter.provider"),
                "getBatteryInfo",
                null,
                null
            ) ?: return@withContext percentInfo()
            // When `isOnBattery` is true the charge-time key is read, otherwise the endurance key.
            val timeRemainingInfo =
                if (isOnBattery(context)) {
                    bundle.getLong("left_charge_time")
                } else {
                    bundle.getLong("battery_endurance_time")
                }

            // The provider value is divided by 1000 to get seconds. For example, 5,400,000 gives
            // 5400 seconds, so hour = 1 and minute = 30.
            val ms = timeRemainingInfo / 1000
            val hour: Int = (ms / 60 / 60).toInt()
            val minute: Int = ((ms / 60) % 60).toInt()
            // Quantity strings choose the plural form for each count, and the count is inserted as
            // the argument.
            val thour = context.resources.getQuantityString(R.plurals.glance_hour_plural, hour, hour)
            val tminute = context.resources.getQuantityString(R.plurals.glance_minute_plural, minute, minute)
            val content = String.format(context.getString(R.string.hour_minute), thour, tminute)
            val spannableString = SpannableString(content)
            try {
                val sizeSpan1 = RelativeSizeSpan(1.5f)
                val sizeSpan2 = RelativeSizeSpan(1.5f)
                // These spans assume the formatted text starts with the hour digits and that the
                // minute digits begin one character after the hour phrase. With a 6-character hour
                // phrase and minute 30, the second span covers 7..9. Indices outside the text
                // throw, are caught, and leave the text unstyled.
                spannableString.setSpan(sizeSpan1, 0, hour.toString().length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                spannableString.setSpan(
                    sizeSpan2,
                    thour.length + 1,
                    thour.length + minute.toString().length + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            spannableString
        } catch (e: SecurityException) {
            percentInfo()
        }
    }

    /**
     * Called after `updateApps` has been refilled.
     */
    interface UpdateListener {
        fun onUpdate()
    }

    /**
     * The local `updateApps` hides the object's field, so the shared list is reached through
     * `this@MonitorCenterManager`.
     */
    suspend fun loadUpdateApps(context: Context) {
        var supportMipicks = false
        var updateApps: ArrayList<String>? = null
        try {
            // The store path is used only if this package is installed and its metadata sets the
            // flag to true; a missing package keeps the flag false.
            val mipicksInfo = context.packageManager.getPackageInfo("com.xiaomi.mipicks", PackageManager.GET_META_DATA)
            val metaData = mipicksInfo.applicationInfo.metaData
            if (metaData != null) {
                supportMipicks = metaData.getBoolean("miui.supportCheckAppsUpdate", false)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        if (supportMipicks) {
            updateApps = arrayListOf()
            try {
                // Each key of the returned "otherAppsUpdate" bundle is taken as a package name.
                val app = context.contentResolver.call(
                    Uri.parse("content://com.xiaomi.mipicks.dbcache"),
                    "checkOtherUpdate",
                    null,
                    null
                )
                if (app != null) {
                    val bundle = app.getBundle("otherAppsUpdate")
                    if (bundle != null) {
                        for (key in bundle.keySet()) {
                            updateApps.add(key)
                        }
                    }
                }
                Log.i(TAG, "update app : $updateApps")
            } catch (ignore: Exception) {
                // Setting null here sends control to the server path below.
                updateApps = null
                ignore.printStackTrace()
            }
        }
        // An empty result from the store also falls through to the server request.
        if (!updateApps.isNullOrEmpty()) {
            this@MonitorCenterManager.updateApps.clear()
            updateApps.forEach { pkgName ->
                val listItem = AppListManager.getInstance().findItem(pkgName)
                if (listItem != null) {
                    val intent = listItem.intent
                    this@MonitorCenterManager.updateApps.add(
                        UpdateAppBean(packageName = pkgName, intent = intent)
                    )
                }
            }
            // The listener is notified on the main dispatcher only when at least one package
            // matched.
            if (this@MonitorCenterManager.updateApps.size > 0) {
                withContext(Dispatchers.Main) {
                    listenerRef?.get()?.onUpdate()
                }
            }
        } else {
            val params = DeviceInfo2.buildParams(context)
            val jsonDataMap = HashMap<String, String>()
            // Both `!!` calls are outside the try block, so a null country or language throws out
            // of this function before any request is sent.
            jsonDataMap["co"] = CommonUtils.country!!
            jsonDataMap["la"] = CommonUtils.language!!
            jsonDataMap["miuiBigVersionCode"] = SystemUtil2.getSystemProperty("ro.miui.ui.version.code", "")
            jsonDataMap["miuiBigVersionName"] = SystemUtil2.getSystemProperty("ro.miui.ui.version.name", "")
            jsonDataMap["os"] = Build.VERSION.CODENAME
            val pkgName = StringBuilder()
            val verCode = StringBuilder()
            // If AppListManager is not initialized, both lists are sent as empty strings.
            if (AppListManager.getInstance().isInitialized) {
                val apps = AppListManager.getInstance().allInstalledApp
                apps.forEach { item ->
                    pkgName.append(item.pkg).append(",")
                    val pkg = item.pkg
                    // -1 when the installed package can't be queried
                    val versionCode = if (pkg != null) {
                        try {
                            context.packageManager.getPackageInfo(pkg, PackageManager.GET_SIGNATURES)?.versionCode ?: -1
                        } catch (e: PackageManager.NameNotFoundException) {
                            -1
                        } catch (e: RuntimeException) {
                            -1
                        }
                    } else {
                        -1
                    }
                    verCode.append(versionCode).append(",")
                }
                // Removes the trailing comma left by the loop.
                if (pkgName.isNotEmpty()) {
                    pkgName.deleteCharAt(pkgName.length - 1)
                }
                if (verCode.isNotEmpty()) {
                    verCode.deleteCharAt(verCode.length - 1)
                }
            }
            jsonDataMap["packageName"] = pkgName.toString()
            jsonDataMap["versionCode"] = verCode.toString()
            jsonDataMap["miuiLevel"] = verCode.toString()
            jsonDataMap["sdk"] = Build.VERSION.SDK_INT.toString()

            val json = JSONObject(jsonDataMap as Map<*, *>).toString()
            try {
                val resultJson = HttpUtils.post(TrackConfig.URL, null, json, params)
                // A null or empty response skips parsing, but the counter is still incremented in
                // finally.
                if (!TextUtils.isEmpty(resultJson)) {
                    val appUpdateResponse = Gson().fromJson(
                        resultJson,
                        AppUpdateResponse::class.java
                    )
                    // The shared list is changed inside the posted block. A null or empty
                    // `appUpdates` leaves the list and the listener untouched.
                    DarkModeUtils.post {
                        val appUpdates = appUpdateResponse.appUpdates
                        if (appUpdates?.isNotEmpty() == true) {
                            this@MonitorCenterManager.updateApps.clear()
                            for (app in appUpdates) {
                                // Entries with no appInfo, or whose package is not found, are
                                // skipped.
                                app.appInfo?.run {
                                    val item = AppListManager.getInstance().findItem(packageName.orEmpty())
                                    if (item != null) {
                                        this@MonitorCenterManager.updateApps.add(
                                            UpdateAppBean(packageName = packageName.orEmpty(), intent = item.intent)
                                        )
                                    }
                                }
                            }
                            // Called whenever `appUpdates` was non-empty, even if no entry matched
                            // and the list ended up empty.
                            listenerRef?.get()?.onUpdate()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                requestCount.incrementAndGet()
            }
        }
    }

}
