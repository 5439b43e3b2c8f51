/*
 * Times named stages of a per-product process on three Android clocks and passes each finished
 * stage's figures to a reporter. recordStageStart stamps start times into the product's
 * MonitorSession in sessions. recordStageEnd turns those stamps into durations, derives a download
 * speed for maml_download, and sums the durations of a fixed chain of stages. It then posts a
 * ProcessCostReporter to the shared handler. A session must already be in sessions and be
 * monitoring, and a stage's start must be recorded before its end.
 */
package app.monitor

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import app.thread.HandlerHolder
import app.util4.Logger2
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.miui.ixnefen.block.core.MethodRecorder

object MamlProcessMonitor {
    private const val TAG = "MaMlProcessMonitor"
    /**
     * From user_click_add through maml_update, these keys form the chain that recordStageEnd sums
     * in this order: click, holder, pre_download, pre_download_in_thread, download, unzip, update.
     * user_add is not part of that chain.
     */
    private const val KEY_USER_ADD = "user_add"
    private const val KEY_USER_CLICK_ADD = "user_click_add"
    private const val KEY_MAML_HOLDER_ADD = "maml_holder_add"
    private const val KEY_MAML_PRE_DOWNLOAD = "maml_pre_download"
    private const val KEY_MAML_PRE_DOWNLOAD_IN_THREAD = "maml_pre_download_in_thread"
    private const val KEY_MAML_DOWNLOAD = "maml_download"
    private const val KEY_MAML_UNZIP = "maml_unzip"
    private const val KEY_MAML_UPDATE = "maml_update"

    /**
     * Only isStageKeyValid reads this key; the record methods never treat it specially.
     */
    private const val KEY_QUERY_STATUS_RETRY_DOWNLOAD = "placeholder_query_status_retry_download"

    /**
     * Neither record method adds or removes entries here. An unknown productId makes both of them
     * return without recording anything.
     */
    @JvmField
    val sessions = LinkedHashMap<String, MonitorSession>()

    /**
     * Accepts only the traces user_add and the retry key. For those, a null key passes and an
     * empty key fails. For example, ("user_add", null) gives true, ("user_add", "") gives false
     * and ("maml_unzip", "x") gives false.
     */
    @JvmStatic
    fun isStageKeyValid(trace: String?, key: String?): Boolean {
        // The also block closes the recorder bracket after the branch has chosen its result, so it
        // runs on every path.
        MethodRecorder.i(2138)
        return if (TextUtils.equals(KEY_USER_ADD, trace)) {
            if (key != null) {
                key.isNotEmpty()
            } else {
                true
            }
        } else if (TextUtils.equals(KEY_QUERY_STATUS_RETRY_DOWNLOAD, trace)) {
            if (key != null) {
                key.isNotEmpty()
            } else {
                true
            }
        } else {
            false
        }.also { MethodRecorder.o(2138) }
    }

    /**
     * Stamps the start of stage key on all three clocks. Only the first call per stage and session
     * counts, and nothing happens without a monitoring session. maml_download also sets the
     * session's download start.
     */
    @JvmStatic
    fun recordStageStart(productId: String, key: String?) {
        MethodRecorder.i(2130)
        if (Logger2.isLoggable()) {
            try {
                Logger2.info(TAG, "recordStageStart productId = $productId")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Each early return below first closes the 2130 bracket, so the recorder's opens and
        // closes stay paired.
        val session = sessions[productId]
        if (session == null) {
            if (Logger2.isLoggable()) {
                try {
                    Logger2.debug(TAG, "recordStageStart stage = $key, session == null")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2130)
            return
        }

        if (Logger2.isLoggable()) {
            try {
                Logger2.debug(TAG, "recordStageStart stage = $key, session = $session")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A session that is present but not monitoring ignores stage starts. recordStageEnd
        // applies the same gate.
        if (!session.isMonitoring) {
            Logger2.warn(TAG, "Launch monitoring not started")
            MethodRecorder.o(2130)
            return
        }

        // A stored positive start means the stage already started, so a second call cannot move
        // the start later. A missing entry counts as 0.
        if ((session.timings[key] ?: 0) > 0) {
            Logger2.warn(TAG, "already record data_load start once")
            MethodRecorder.o(2130)
            return
        }

        // Record the stage start on all three clocks
        session.timings[key] = SystemClock.elapsedRealtime()
        // uptimeMillis stops during deep sleep while elapsedRealtime does not, so their two
        // durations can differ for the same stage.
        session.events[key] = SystemClock.uptimeMillis()
        // Thread CPU time is per thread, so the thread duration is only meaningful if the stage
        // ends on the thread that started it.
        session.markers[key] = SystemClock.currentThreadTimeMillis()

        // startTime is read back in recordStageEnd as the base for hostCost and the download
        // speed.
        if (TextUtils.equals(key, KEY_MAML_DOWNLOAD)) {
            session.startTime = SystemClock.elapsedRealtime()
        }
        MethodRecorder.o(2130)
    }

    /**
     * Closes stage stage: it stores the three durations, and for maml_download it derives a speed
     * from customData's download_size. Unless the privacy flow is pending, it then posts per-stage
     * and cumulative costs. It needs a prior recordStageStart for the same product and stage.
     */
    @JvmStatic
    fun recordStageEnd(productId: String, stage: String?, customData: Bundle?) {
        MethodRecorder.i(2131)
        if (Logger2.isLoggable()) {
            try {
                Logger2.info(TAG, "recordStageStart productId = $productId")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val session = sessions[productId]
        if (session == null) {
            MethodRecorder.o(2131)
            return
        }

        if (Logger2.isLoggable()) {
            try {
                Logger2.debug(TAG, "recordStageEnd stage = $stage, session = $session")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (!session.isMonitoring) {
            Logger2.warn(TAG, "Launch monitoring not started")
            MethodRecorder.o(2131)
            return
        }

        // A positive stored duration means the stage was already reported, so it is not reported
        // twice. A missing entry counts as 0.
        if ((session.timers[stage] ?: 0) > 0) {
            Logger2.warn(TAG, "already report $stage once")
            MethodRecorder.o(2131)
            return
        }
        // Calculate all timings

        val startTime = session.timings[stage]
        // All three starts are required; a stage ended without a recorded start is dropped with a
        // warning.
        val eventTime = session.events[stage]
        val threadTime = session.markers[stage]

        if (startTime == null || eventTime == null || threadTime == null) {
            Logger2.warn(TAG, "Stage start time not found for: $stage")
            MethodRecorder.o(2131)
            return
        }

        // The end is read on the same clocks, in the same order, as the start so that each
        // difference pairs like with like.
        val currentElapsedTime = SystemClock.elapsedRealtime()
        val currentEventTime = SystemClock.uptimeMillis()
        val currentThreadTime = SystemClock.currentThreadTimeMillis()

        // For example, a start at 10,000 and an end at 10,450 on elapsedRealtime give elapsedTime
        // = 450 ms.
        val elapsedTime = currentElapsedTime - startTime
        val eventDuration = currentEventTime - eventTime
        val threadDuration = currentThreadTime - threadTime

        // Store results
        session.timers[stage] = elapsedTime
        // These stores happen before the privacy check below. A stage stopped by that check still
        // counts as reported, and a later call is refused.
        session.counters[stage] = eventDuration
        session.customValues[stage] = threadDuration

        // Only maml_download sets totalTime and peakValue, which hostCost and downloadSpeed read
        // for every later stage too.
        if (TextUtils.equals(stage, KEY_MAML_DOWNLOAD)) {
            session.totalTime = SystemClock.elapsedRealtime()
            // A missing Bundle or key gives 0, which skips the speed calculation and leaves
            // peakValue as it was.
            val fileSize = customData?.getLong("download_size") ?: 0L
            if (fileSize > 0) {
                // Download speed per second; the duration is at least 1 ms
                val hostCost = (session.totalTime - session.startTime)
                    .coerceAtLeast(1)
                // Dividing by milliseconds over 1000 gives bytes per second as a Float. For
                // example, 2,000,000 bytes over 500 ms gives 2,000,000 / 0.5 = 4,000,000.
                session.peakValue = fileSize / ((hostCost) / 1000f)
                if (Logger2.isLoggable()) {
                    try {
                        Logger2.debug(TAG, "downloadSpeed = ${session.peakValue}")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }


        // For stages other than maml_download, this reuses whatever startTime and totalTime an
        // earlier download left on the session.
        val hostCost = session.totalTime - session.startTime
        val downloadSpeed = session.peakValue

        MethodRecorder.i(2132)
        // When the privacy flow is pending, the durations stay stored but nothing is posted. Both
        // open brackets are closed before returning.
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(2132)
            MethodRecorder.o(2131)
            return
        }

        // Cumulative costs from the user's click up to the given stage
        MethodRecorder.i(2133)
        // Each chain stage sums its own timer and those of the stages before it, with missing ones
        // counted as 0. For example, click 120, holder 30 and pre_download 200 give 350 for
        // maml_pre_download. maml_pre_download leaves out pre_download_in_thread, but the stages
        // after it include it. Any other stage, user_add included, gets only its own value.
        val dataLoad = sessions[productId]?.let {
            when (stage) {
                KEY_MAML_HOLDER_ADD -> {
                    it.timers[KEY_USER_CLICK_ADD].let { it ?: 0 } + it.timers[KEY_MAML_HOLDER_ADD].let { it ?: 0 }
                }

                KEY_USER_CLICK_ADD -> {
                    it.timers[KEY_USER_CLICK_ADD].let { it ?: 0 }
                }

                KEY_MAML_PRE_DOWNLOAD_IN_THREAD -> {
                    it.timers[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.timers[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.timers[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 } +
                            it.timers[KEY_MAML_PRE_DOWNLOAD_IN_THREAD].let { it ?: 0 }
                }

                KEY_MAML_PRE_DOWNLOAD -> {
                    it.timers[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.timers[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.timers[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 }
                }

                KEY_MAML_DOWNLOAD -> {
                    it.timers[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.timers[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.timers[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 } +
                            it.timers[KEY_MAML_PRE_DOWNLOAD_IN_THREAD].let { it ?: 0 } +
                            it.timers[KEY_MAML_DOWNLOAD].let { it ?: 0 }
                }

                KEY_MAML_UNZIP -> {
                    it.timers[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.timers[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.timers[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 } +
                            it.timers[KEY_MAML_PRE_DOWNLOAD_IN_THREAD].let { it ?: 0 } +
                            it.timers[KEY_MAML_DOWNLOAD].let { it ?: 0 } +
                            it.timers[KEY_MAML_UNZIP].let { it ?: 0 }
                }

                KEY_MAML_UPDATE -> {
                    it.timers[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.timers[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.timers[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 } +
                            it.timers[KEY_MAML_PRE_DOWNLOAD_IN_THREAD].let { it ?: 0 } +
                            it.timers[KEY_MAML_DOWNLOAD].let { it ?: 0 } +
                            it.timers[KEY_MAML_UNZIP].let { it ?: 0 } +
                            it.timers[KEY_MAML_UPDATE].let { it ?: 0 }
                }

                else -> {
                    // A stage outside the chain reports just its own elapsed duration, or 0 if it
                    // has none.
                    it.timers[stage].let { it ?: 0 }
                }
            }
        } ?: 0
        MethodRecorder.o(2133)
        MethodRecorder.i(2134)
        // Same cumulative rule as dataLoad, applied to the uptimeMillis durations in counters.
        val dataLoadInTread = sessions[productId]?.let {
            when (stage) {
                KEY_MAML_HOLDER_ADD -> {
                    it.counters[KEY_USER_CLICK_ADD].let { it ?: 0 } + it.counters[KEY_MAML_HOLDER_ADD].let { it ?: 0 }
                }

                KEY_USER_CLICK_ADD -> {
                    it.counters[KEY_USER_CLICK_ADD].let { it ?: 0 }
                }

                KEY_MAML_PRE_DOWNLOAD_IN_THREAD -> {
                    it.counters[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.counters[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.counters[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 } +
                            it.counters[KEY_MAML_PRE_DOWNLOAD_IN_THREAD].let { it ?: 0 }
                }

                KEY_MAML_PRE_DOWNLOAD -> {
                    it.counters[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.counters[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.counters[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 }
                }

                KEY_MAML_DOWNLOAD -> {
                    it.counters[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.counters[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.counters[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 } +
                            it.counters[KEY_MAML_PRE_DOWNLOAD_IN_THREAD].let { it ?: 0 } +
                            it.counters[KEY_MAML_DOWNLOAD].let { it ?: 0 }
                }

                KEY_MAML_UNZIP -> {
                    it.counters[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.counters[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.counters[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 } +
                            it.counters[KEY_MAML_PRE_DOWNLOAD_IN_THREAD].let { it ?: 0 } +
                            it.counters[KEY_MAML_DOWNLOAD].let { it ?: 0 } +
                            it.counters[KEY_MAML_UNZIP].let { it ?: 0 }
                }

                KEY_MAML_UPDATE -> {
                    it.counters[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.counters[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.counters[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 } +
                            it.counters[KEY_MAML_PRE_DOWNLOAD_IN_THREAD].let { it ?: 0 } +
                            it.counters[KEY_MAML_DOWNLOAD].let { it ?: 0 } +
                            it.counters[KEY_MAML_UNZIP].let { it ?: 0 } +
                            it.counters[KEY_MAML_UPDATE].let { it ?: 0 }
                }

                else -> {
                    it.counters[stage].let { it ?: 0 }
                }
            }
        } ?: 0
        MethodRecorder.o(2134)
        MethodRecorder.i(2135)
        // Same cumulative rule again, over the thread CPU durations in customValues.
        val dataLoadInRThread = sessions[productId]?.let {
            when (stage) {
                KEY_MAML_HOLDER_ADD -> {
                    it.customValues[KEY_USER_CLICK_ADD].let { it ?: 0 } + it.customValues[KEY_MAML_HOLDER_ADD].let { it ?: 0 }
                }

                KEY_USER_CLICK_ADD -> {
                    it.customValues[KEY_USER_CLICK_ADD].let { it ?: 0 }
                }

                KEY_MAML_PRE_DOWNLOAD_IN_THREAD -> {
                    it.customValues[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_PRE_DOWNLOAD_IN_THREAD].let { it ?: 0 }
                }

                KEY_MAML_PRE_DOWNLOAD -> {
                    it.customValues[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 }
                }

                KEY_MAML_DOWNLOAD -> {
                    it.customValues[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_PRE_DOWNLOAD_IN_THREAD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_DOWNLOAD].let { it ?: 0 }
                }

                KEY_MAML_UNZIP -> {
                    it.customValues[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_PRE_DOWNLOAD_IN_THREAD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_DOWNLOAD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_UNZIP].let { it ?: 0 }
                }

                KEY_MAML_UPDATE -> {
                    it.customValues[KEY_USER_CLICK_ADD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_HOLDER_ADD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_PRE_DOWNLOAD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_PRE_DOWNLOAD_IN_THREAD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_DOWNLOAD].let { it ?: 0 } +
                            it.customValues[KEY_MAML_UNZIP].let { it ?: 0 } +
                            it.customValues[KEY_MAML_UPDATE].let { it ?: 0 }
                }

                else -> {
                    it.customValues[stage].let { it ?: 0 }
                }
            }
        } ?: 0
        MethodRecorder.o(2135)
        // postAtFrontOfQueue places the reporter ahead of messages already queued on that
        // handler's looper. The report then runs on that looper's thread, not on the caller's.
        HandlerHolder.getHandler().postAtFrontOfQueue(
            ProcessCostReporter(
                productId, elapsedTime, eventDuration, threadDuration,
                dataLoad, dataLoadInTread, dataLoadInRThread,
                stage, customData, hostCost, downloadSpeed
            )
        )
        MethodRecorder.o(2132)
        MethodRecorder.o(2131)
    }

}
