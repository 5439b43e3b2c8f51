/*
 * Reports a named event with a parameter map to either a Firebase-backed AnalyticsTracker or
 * OneTrack, fixed at construction: the no-argument constructor selects OneTrack and the f_2
 * constructor selects Firebase. Both paths drop events while upload logging is disabled. The
 * Firebase path copies typed values into a Bundle after cleaning keys and strings, and skips
 * sending while the privacy flow is needed. The OneTrack path queues events until OneTrack is
 * initialized and sends only once the guide-page flag is false.
 */
package app.tracking

import app.util4.Logger2
import android.os.Bundle
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.work.impl.model.f_2
import app.AppHolder
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.onetrack.OneTrack
import java.util.regex.Pattern
import com.mi.globalminusscreen.utils.LogUtils
import app.misc.UploadLogObserver
import finder.config.SearchConfig

class EventTracker {

    // 0 reports to Firebase, any other value to OneTrack
    val mode: Int

    constructor() {
        mode = 1
    }

    /**
     * The argument is ignored; only the choice of this constructor matters.
     */
    constructor(marker: f_2?) {
        mode = 0
    }

    public fun track(eventName: String, data: HashMap<String, Any?>) {
        when (mode) {
            0 -> {
                if (!UploadLogObserver.isUploadLogEnabled(AppHolder.instance.application)) {
                    LogUtils.log("FirebaseTracker", "publishEvent return for ue disable")
                } else {
                    val bundle = Bundle()
                    for ((key, value) in data) {
                        // Entries with empty keys or null values are skipped.
                        if (!TextUtils.isEmpty(key) && value != null) {
                            // strip tabs and line breaks, then replace '&' in the key
                            val pattern = Pattern.compile("[\t\n\r]")
                            // For example, the key "a&b\t" becomes "a_b".
                            val cleanKey = Regex("&").replace(pattern.matcher(key).replaceAll(""), "_")
                            // Values of other types, such as lists or maps, are left out of the
                            // bundle without notice.
                            when (value) {
                                is Int -> bundle.putInt(cleanKey, value)
                                is Long -> bundle.putLong(cleanKey, value)
                                is String -> {
                                    // Spaces and control characters are trimmed from both ends,
                                    // then inner tabs and line breaks are removed. An empty result
                                    // is sent as the literal text "null".
                                    var text = pattern.matcher(value.trim { it <= ' ' }).replaceAll("")
                                    if (TextUtils.isEmpty(text)) {
                                        text = "null"
                                    }
                                    // A 150-character value keeps only its first 100 characters.
                                    if (text.length > 100) {
                                        text = text.substring(0, 100)
                                    }
                                    bundle.putString(cleanKey, text)
                                }
                                is Float -> bundle.putFloat(cleanKey, value)
                                is Double -> bundle.putDouble(cleanKey, value)
                                is Boolean -> bundle.putBoolean(cleanKey, value)
                                is Char -> bundle.putChar(cleanKey, value)
                            }
                        }
                    }
                    MethodRecorder.i(16166)
                    // While the privacy flow is needed, the bundle is discarded rather than
                    // queued.
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        MethodRecorder.o(16166)
                    } else {
                        AnalyticsTracker.getInstance().logEventInternal(bundle, eventName, false)
                        MethodRecorder.o(16166)
                    }
                }
            }
            else -> {
                // Before initialization the raw, unfiltered map is cached. This class only adds to
                // pendingEvents and never sends them.
                if (!OneTrackStore.initialized) {
                    Logger2.d("OneTrackReportHelper", "onetrack is not init, eventName = $eventName")
                    OneTrackStore.pendingEvents.add(CacheEvent2(eventName, data))
                } else if (!(SearchConfig.getPrefs().delegate as SharedPreferences)
                        .getBoolean("need_show_guide_page", true)
                ) {
                    // Reached only when the guide-page preference is false. While it is true or
                    // missing, initialized events are dropped without a log.
                    if (!UploadLogObserver.isUploadLogEnabled(AppHolder.instance.application)) {
                        Logger2.d("OneTrackReportHelper", "publishEvent return for ue disable")
                    } else if (!TextUtils.isEmpty(eventName)) {
                        // A null tracker drops the event silently.
                        val oneTrack: OneTrack? = OneTrackStore.tracker
                        oneTrack?.track(eventName, data)
                    }
                }
            }
        }
    }
}
