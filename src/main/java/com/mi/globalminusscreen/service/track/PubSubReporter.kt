/*
 * Publishes named events with optional JSON data to a pub/sub service through a delegate created
 * on the first reportEvent call and cached under the key "content". That first call builds the
 * client configuration using isMiuiDevice, which caches its answer in miuiFlag after reading
 * build.prop and, if needed, asking hasSystemCloudService. Later calls reuse the delegate and
 * publish only when setup succeeded, no privacy flow is pending and both consents are on, with the
 * topic picked from the test flag and region.
 */
package com.mi.globalminusscreen.service.track

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import com.ot.pubsub.Configuration
import com.ot.pubsub.PubSubTrack
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import com.mi.globalminusscreen.gdpr.SettingsObserver
import util.AppLog

object PubSubReporter {
    /**
     * Shared delegate cache, exposed to Java as a static field; only the "content" key is read or
     * written here.
     */
    @JvmField
    val cache = ConcurrentHashMap<String, AbstractTrackDelegate>()

    /**
     * -1 means not yet determined, 1 means MIUI and 0 means not MIUI.
     */
    private var miuiFlag = -1

    @JvmStatic
    fun reportEvent(event: String, eventData: JSONObject?) {
        // Every exit path of this method calls MethodRecorder.o with the same id passed to i here,
        // so any new early return must do the same.
        MethodRecorder.i(13140)
        var delegate = cache["content"]
        // Runs on the first call only; the delegate is cached even when client creation fails, so
        // a failed setup is not retried and later events are dropped.
        if (delegate == null) {
            val context = PAApplication.instance
            delegate = CommonTrackTask()
            val builder = Configuration.Builder().setProjectId("globalminusscreen")
                .setPrivateKeyId("YOUR_PRIVATE_KEY_ID")
            // Non-MIUI devices report to the international endpoint of the current region
            if (!isMiuiDevice(context)) {
                builder.setRegion(app.util4.DeviceUtils2.getRegion())
                builder.setInternational(true)
            }
            builder.setNeedGzipAndEncrypt(true)
            val configuration = builder.build()
            try {
                delegate.pubSubTrack = PubSubTrack.createInstance(
                    PAApplication.getInstance2(),
                    configuration
                )
                delegate.hasTracked = true
            } catch (ce: Exception) {
                delegate.hasTracked = false
                AppLog.logErrorWithThrowable("PubSubReporter-Init", "init PubSubTrack:", ce)
            }
            cache["content"] = delegate
            if (AppLog.isDebugEnabled()) {
                // Debug mode is applied only during this one-time setup.
                PubSubTrack.setDebugMode(true)
            }
        }
        // An empty event name, a failed setup or a pending privacy flow each drop the event
        // silently.
        if (event.isEmpty() || !delegate.hasTracked || PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(13140)
            return
        }
        if (AppLog.isDebugEnabled()) {
            MethodRecorder.i(4309)
            MethodRecorder.o(4309)
            AppLog.logDebug(
                "PubSubReport-Content",
                "canPublishData isUserExperienceEnabled:" + SettingsObserver.isUploadLogEnabled(PAApplication.getInstance2()) + ", isPersonalizedServiceEnabled:" + PrivacyConsent.isPersonalizedServiceEnabled()
            )
        }
        // Both consents must be on; if either is off the event is dropped.
        if (SettingsObserver.isUploadLogEnabled(PAApplication.getInstance2()) && PrivacyConsent.isPersonalizedServiceEnabled()) {
            val pubsub = delegate.pubSubTrack
            if (pubsub != null) {
                AppLog.isTestEnvironment()
                MethodRecorder.i(4310)
                // The test environment overrides the region; otherwise Russia is checked before
                // AMS, so a device reporting both gets the ru topic, and any other region falls
                // back to the sg topic.
                val topic: String = if (AppLog.isTestEnvironment()) {
                    "ixbeno_content_test_sub"
                } else {
                    if (AppUtils.isRussiaRegion()) {
                        "ixbeno_content_ru_sub"
                    } else if (AppUtils.isAmsRegion()) {
                        "ixbeno_content_ams_sub"
                    } else {
                        "ixbeno_content_sg_sub"
                    }
                }
                MethodRecorder.o(4310)
                if (topic.isEmpty()) {
                    MethodRecorder.o(13140)
                    return
                }
                try {
                    val json = JSONObject()
                    // The payload is {"event": name, "data": eventData}; with org.json a null
                    // eventData removes the key, so the message then holds only "event".
                    json.put("event", event)
                    json.put("data", eventData)
                    pubsub.publish(topic, json.toString(), null)
                    if (AppLog.isDebugEnabled()) {
                        MethodRecorder.i(4309)
                        MethodRecorder.o(4309)
                        AppLog.logDebug(
                            "PubSubReport-Content",
                            "pubSubPublish: " +
                                    "\n\ttopic:" + topic +
                                    ", " +
                                    "\n\tevent:" + event +
                                    ", " +
                                    "\n\tdata:" + eventData +
                                    ", " +
                                    "\n\tattributes:" + null
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        MethodRecorder.o(13140)
    }

    // MIUI is detected from build.prop keys, else from the system cloud service package; the result is cached
    private fun isMiuiDevice(context: Context): Boolean {
        MethodRecorder.i(535)
        val cached = miuiFlag
        if (cached != -1) {
            MethodRecorder.o(535)
            return cached == 1
        }
        // Only Xiaomi-made devices read build.prop; others go straight to the package check.
        if (Build.MANUFACTURER == "Xiaomi") {
            var stream: FileInputStream? = null
            var found = false
            var failure: Throwable? = null
            try {
                val properties = Properties()
                stream = FileInputStream(File(Environment.getRootDirectory(), "build.prop"))
                properties.load(stream)
                if (properties.getProperty("ro.miui.ui.version.code", null) != null
                    || properties.getProperty("ro.miui.ui.version.name", null) != null
                    || properties.getProperty("ro.miui.internal.storage", null) != null
                ) {
                    // Set only when one of the three MIUI keys is present; a missing file or no
                    // matching key leaves the decision to the package check.
                    miuiFlag = 1
                    found = true
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (t: Throwable) {
                // Non-IO errors are held until the stream is closed, then rethrown with miuiFlag
                // still -1, so the next call retries detection.
                failure = t
            }
            try {
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (failure != null) {
                MethodRecorder.o(535)
                throw failure
            }
            if (found) {
                MethodRecorder.o(535)
                return true
            }
        }
        // Reached on non-Xiaomi devices and when build.prop gave no MIUI key or failed to load;
        // caching 1 or 0 lets later calls skip detection.
        val flag = if (hasSystemCloudService(context)) 1 else 0
        miuiFlag = flag
        MethodRecorder.o(535)
        return flag == 1
    }

    private fun hasSystemCloudService(context: Context): Boolean {
        MethodRecorder.i(536)
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo("com.miui.cloudservice", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        // True only for an installed package whose flags include FLAG_SYSTEM; a copy without that
        // bit gives false, as does NameNotFoundException.
        val isSystemApp = packageInfo != null && (packageInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) != 0
        MethodRecorder.o(536)
        return isSystemApp
    }
}
