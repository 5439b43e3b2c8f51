/*
 * Sends content events through a PubSubTrack client that is built and cached on the first publish
 * call. publish creates a TrackDefaults holder in contentCache on demand and configures it once,
 * after a cached device check decides whether region and international settings apply. It also
 * records whether client creation succeeded. Every call, the first included, then passes the event
 * through privacy and settings gates, picks a topic by log level and region, and publishes a JSON
 * wrapper holding the event name and its data.
 */
package com.mi.globalminusscreen.service.track

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.gdpr.SettingsObserver
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import com.ot.pubsub.Configuration
import com.ot.pubsub.PubSubTrack
import org.json.JSONObject
import app.util4.DeviceUtils2
import app.util4.Logger2
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap

abstract class PubSubContentReporter {

    companion object {

        /**
         * Holds the single configured track under the key content; once it is present, later
         * publish calls skip all setup.
         */
        @JvmField
        val contentCache = ConcurrentHashMap<String, BaseTrack>()

        // Cached result of the MIUI check: -1 unknown, 1 MIUI device, 0 otherwise
        private var miuiState = -1

        @JvmStatic
        fun publish(event: String, data: JSONObject) {
            MethodRecorder.i(13961)
            var track = contentCache["content"]
            if (track == null) {
                // Built only when no track is cached. A track whose client creation failed is
                // still cached with enabled false, so setup is not retried and later calls return
                // at the gate below.
                track = TrackDefaults()
                val context = PAApplication.instance
                val builder = Configuration.Builder()
                builder.setProjectId("YOUR_PROJECT_ID") // 设置 Project Id
                    .setPrivateKeyId("YOUR_PRIVATE_KEY_ID") // 设置 Private Key Id

                // Cached result: -1 unknown, 1 MIUI device, 0 otherwise
                MethodRecorder.i(302)
                val cachedMiuiState = miuiState
                val isMiui: Boolean
                // The checks below write miuiState, so any later setup reuses the stored 0 or 1
                // without reading files or packages again.
                if (cachedMiuiState != -1) {
                    isMiui = cachedMiuiState == 1
                    MethodRecorder.o(302)
                } else {
                    var hasMiuiProperties = false
                    // The build.prop file under the system root is read only when the manufacturer
                    // string matches. Any one of the three properties marks the device and sets
                    // miuiState to 1.
                    if (Build.MANUFACTURER == "Xiaomi") {
                        val properties = Properties()
                        var instream: FileInputStream? = null
                        try {
                            val file = File(Environment.getRootDirectory(), "build.prop")
                            instream = FileInputStream(file)
                            properties.load(instream)
                            if (properties.getProperty("ro.miui.ui.version.code", null) != null
                                || properties.getProperty("ro.miui.ui.version.name", null) != null
                                || properties.getProperty("ro.miui.internal.storage", null) != null
                            ) {
                                miuiState = 1
                                hasMiuiProperties = true
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } finally {
                            try {
                                instream?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    if (hasMiuiProperties) {
                        isMiui = true
                        MethodRecorder.o(302)
                    } else {
                        // A preinstalled system cloud service also marks a MIUI device
                        MethodRecorder.i(303)
                        // Fallback check: the device counts when the cloud service package is
                        // installed and its flags carry bit 1, which is
                        // ApplicationInfo.FLAG_SYSTEM; a missing package gives 0.
                        val packageManager = context.packageManager
                        val packageInfo: PackageInfo? = try {
                            packageManager.getPackageInfo("com.miui.cloudservice", 0)
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            null
                        }
                        val systemAppState =
                            if (packageInfo != null && (packageInfo.applicationInfo.flags and 1) != 0) 1 else 0
                        MethodRecorder.o(303)
                        // Stores 0 or 1, so the cache is settled after this path too.
                        miuiState = systemAppState
                        isMiui = systemAppState == 1
                        MethodRecorder.o(302)
                    }
                }
                // Region and international mode are set only for devices that failed both checks.
                if (!isMiui) {
                    builder.setRegion(DeviceUtils2.getRegion())
                    builder.setInternational(true)
                }

                builder.setNeedGzipAndEncrypt(true) // 需要对数据进行压缩

                val configuration = builder.build()
                // If client creation throws, the exception is logged and the track is stored with
                // enabled set to false.
                try {
                    track.pubSubTrack = PubSubTrack.createInstance(PAApplication.instance, configuration)
                    track.enabled = true
                } catch (e: java.lang.Exception) {
                    track.enabled = false
                    Logger2.errorWithThrowable("PubSubReporter-Init", "init PubSubTrack:", e)
                }
                contentCache["content"] = track
                if (Logger2.isDebugEnabled()) {
                    PubSubTrack.setDebugMode(true)
                }
            }

            // These gates are checked on every call: an empty event name, a disabled track or a
            // pending privacy flow drops the event.
            if (event.isEmpty() || !track.enabled || PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(13961)
                return
            }
            if (Logger2.isDebugEnabled()) {
                MethodRecorder.i(4397)
                MethodRecorder.o(4397)
                Logger2.debug(
                    "PubSubReport-Content", "canPublishData isUserExperienceEnabled:" + SettingsObserver.isUploadLogEnabled(
                        PAApplication.instance
                    ) + ", isPersonalizedServiceEnabled:" + PrivacyConsent.isPersonalizedServiceEnabled()
                )
            }
            // Publishing also needs both upload logging and personalized service consent; without
            // either, the call ends without sending.
            if (SettingsObserver.isUploadLogEnabled(PAApplication.instance) && PrivacyConsent
                    .isPersonalizedServiceEnabled()
            ) {
                val publish = track.pubSubTrack
                if (publish != null) {
                    Logger2.isInfoEnabled()
                    MethodRecorder.i(4398)
                    // Info logging sends everything to the test topic before any region check.
                    // Otherwise the Russia check comes before the AMS region check, and any other
                    // region goes to the sg topic.
                    val topic = if (Logger2.isInfoEnabled()) {
                        "ixbeno_content_test_sub"
                    } else if (AppUtils.isRussia()) {
                        "ixbeno_content_ru_sub"
                    } else if (AppUtils.isAmsRegion()) {
                        "ixbeno_content_ams_sub"
                    } else {
                        "ixbeno_content_sg_sub"
                    }
                    MethodRecorder.o(4398)
                    if (topic.isEmpty()) {
                        MethodRecorder.o(13961)
                        return
                    }

                    try {
                        // The payload has the shape {"event": name, "data": data} and is sent as a
                        // string with no attributes. For example, event open with data {"id":1}
                        // gives {"event":"open","data":{"id":1}}.
                        val pubSubData = JSONObject()
                        pubSubData.put("event", event)
                        pubSubData.put("data", data)
                        publish.publish(
                            topic, pubSubData.toString(),
                            null
                        )
                        if (Logger2.isDebugEnabled()) {
                            MethodRecorder.i(4397)
                            MethodRecorder.o(4397)
                            Logger2.debug(
                                "PubSubReport-Content",
                                "pubSubPublish: \n\ttopic:$topic, \n\tevent:$event, \n\tdata:$data, \n\tattributes:null"
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            MethodRecorder.o(13961)
        }
    }
}
