package io.branch.search.internal.events

import io.branch.search.internal.Analytics
import org.json.JSONObject

/**
 * <p>A class to track and report sdk initialization time.
 */
internal class SdkInitTimer {

    /**
     * <p>Sdk start time in milliseconds.
     */
    private val startTime: Long = System.currentTimeMillis()

    /**
     * Reports sdk init time.
     */
    fun reportInitTime(analytics: Analytics) {

        // The duration is wall-clock time since this object was created, so changing the system
        // clock skews it.
        val initTime = System.currentTimeMillis() - startTime

        val data = JSONObject()
        data.putOpt("duration", initTime)

        analytics.trackEvent(
            "sdk_init_time",
            data = data,
            guaranteeDelivery = true
        )
    }

    companion object {
        @JvmStatic
        fun createInstance(): SdkInitTimer {
            return SdkInitTimer()
        }
    }
}
