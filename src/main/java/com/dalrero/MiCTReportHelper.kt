/*
 * Keeps one OneTrack reporter, created on first access to instance through Holder, and forwards
 * named events with string maps to it. Construction reads MiCTSdk.appContext together with the
 * fixed configuration constants. If creation throws, oneTrack stays null and every later track
 * call does nothing. Any exception from tracking is caught and printed, so callers never see a
 * failure.
 */
package com.dalrero

import com.dalrero.init.MiCTSdk
import com.xiaomi.onetrack.Configuration
import com.xiaomi.onetrack.OneTrack
import kotlin.jvm.JvmStatic

class MiCTReportHelper private constructor() {

    companion object {
        val instance: MiCTReportHelper
            @JvmStatic
            get() = Holder.instance

        private const val APP_ID = "YOUR_ONETRACK_APP_ID"
        private const val PROJECT_ID = "YOUR_ONETRACK_PROJECT_ID"
        private const val PRIVATE_KEY_ID = "YOUR_ONETRACK_PRIVATE_KEY_ID"
    }

    object Holder {
        var instance: MiCTReportHelper = MiCTReportHelper()
    }

    private var oneTrack: OneTrack?

    init {
        try {
            oneTrack = OneTrack.createInstance(
                MiCTSdk.appContext,
                Configuration.Builder()
                    .setMode(OneTrack.Mode.SDK)
                    .setAppId(APP_ID)
                    .setProjectId(PROJECT_ID)
                    .setPrivateKeyId(PRIVATE_KEY_ID)
                    .setInternational(true)
                    .build()
            )
        } catch (e: Throwable) {
            oneTrack = null
            e.printStackTrace()
        }
    }

    /**
     * The default is an empty map. An explicit null map is handed to OneTrack unchanged.
     */
    fun track(event: String, map: Map<String, String>? = mapOf()) {
        try {
            oneTrack?.track(event, map)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
