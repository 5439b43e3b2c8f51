/*
 * Coordinates persisted analytics sessions. It writes payloads through a RuleStore and records
 * bundled sessions through a SessionRepository. It builds one combined upload JSON from stored
 * sessions, within a count limit and a size limit. It also keeps a device id and the last window
 * id in the analytics SharedPreferences, and it removes a legacy payload key on construction.
 */
package io.branch.search.internal.analytics

import android.content.Context
import android.content.SharedPreferences
import io.branch.search.internal.BranchSearch
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.util.BranchSharedPrefs
import java.nio.charset.StandardCharsets
import java.util.UUID

internal class AnalyticsState(
    private val sharedPrefs: SharedPreferences,
    private val analyticsPersistence: RuleStore,
    private val offloadManager: SessionRepository
) {
    constructor(context: Context) : this(
        BranchSharedPrefs.getSharedPreferences(context, BranchSharedPrefs.PrefsName.analytics),
        AnalyticsPersistenceHelper(BranchAppContext(context)),
        OffloadFutureStore()
    )

    init {
        clearLegacyPayload()
    }

    fun appendPayload(sessionId: String, maxFilesNum: Int, payload: () -> String?) {
        // If the repository has no record of sessionId, the lambda runs and a non-null result is
        // written. Otherwise the lambda never runs and only getSession is called.
        if (!offloadManager.hasSession(sessionId)) {
            payload()?.let {
                analyticsPersistence.isAllowedFor(sessionId, it, maxFilesNum)
            }
        } else {
            offloadManager.getSession(sessionId)
        }
    }

    fun writePayload(sessionId: String, payload: String, maxFilesNum: Int) {
        analyticsPersistence.isAllowedFor(sessionId, payload, maxFilesNum)
    }

    fun clearSession(sessionId: String) {
        // For a known session, the file of every id returned by getSessionIds is deleted, and then
        // getSession is called.
        if (offloadManager.hasSession(sessionId)) {
            offloadManager.getSessionIds(sessionId).forEach {
                analyticsPersistence.isAllowed(it)
            }
            offloadManager.getSession(sessionId)
        }
    }

    fun constructPayload(
        branchKey: String,
        maxCombinedSessions: Int,
        maxCombinedSize: Long
    ): Pair<String, String>? {
        try {
            val sessionIdToPayload = collectSessions(maxCombinedSessions, maxCombinedSize)
            return if (sessionIdToPayload.isNotEmpty()) {
                // Session payloads are spliced raw into the JSON array, so each must already be
                // valid JSON text.
                val payload =
                    """{"branch_key":"$branchKey","timestamp":${System.currentTimeMillis()},"analytics":[${sessionIdToPayload.values.joinToString(",")}]}"""
                val payloadBytesSize = payload.toByteArray(StandardCharsets.UTF_8).size
                // An oversize payload is only logged. It is still returned.
                if (BranchSearch.getInstance()?.remoteConfig
                    ?.let { it.payloadUploadMaxBytes < payloadBytesSize } == true
                ) {
                    BranchSearch.getInstance()?.logMessage(
                        "AnalyticsState.constructPersistedAnalyticsPayload",
                        "Analytics payload for sessions ${sessionIdToPayload
                            .keys
                            .joinToString(",") {
                                it.sessionId
                            }} had total size of $payloadBytesSize"
                    )
                }
                // The repository receives the collected ids and the sum of their startTime values.
                // The id it returns is paired with the payload.
                val sessionIdsWithTimestamps = offloadManager.createSession(
                    sessionIdToPayload.keys.map { it: SessionInfo ->
                        it.sessionId
                    },
                    sessionIdToPayload.keys.sumOf { it: SessionInfo ->
                        it.startTime
                    }
                )
                sessionIdsWithTimestamps.id to payload
            } else {
                null
            }
        } catch (_: OutOfMemoryError) {
            return null
        }
    }

    /**
     * Walks the sessions oldest first. Sessions that fail a check are skipped, but the walk goes
     * on. Each accepted session's startTime is added to accumulatedSize and tested against
     * maxCombinedSize. The first session accepted skips the size test. For example, with a limit
     * of 100 and startTimes 60, 50 and 30: 60 is accepted, 50 is skipped because 50 + 60 ≥ 100,
     * and 30 is accepted, making 90. A startTime of -1 or a null sessionKey also means a skip.
     */
    private fun collectSessions(maxCombinedSessions: Int, maxCombinedSize: Long): Map<SessionInfo, String> {
        var collectedSessions = 0
        var accumulatedSize = 0L
        return analyticsPersistence
            .rules.mapNotNull {
                val startTime = it.startTime
                if (startTime == -1L || collectedSessions >= maxCombinedSessions ||
                    (accumulatedSize != 0L && it.startTime + accumulatedSize >= maxCombinedSize)
                ) {
                    return@mapNotNull null
                }
                val payload = it.sessionKey ?: return@mapNotNull null
                collectedSessions++
                accumulatedSize += startTime
                it to payload
            }.toMap()
    }

    private fun clearLegacyPayload() {
        sharedPrefs.edit().remove(ANALYTICS_PAYLOAD_KEY).apply()
    }

    /**
     * The id is generated once and saved with apply, which writes asynchronously. Later calls
     * return the stored value.
     */
    fun getDeviceId(): String {
        var deviceId = sharedPrefs.getString(DEVICE_ID_KEY, null)
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString()
            with(sharedPrefs.edit()) {
                this.putString(DEVICE_ID_KEY, deviceId)
                this.apply()
            }
        }
        return deviceId
    }

    fun setLastWindowId(value: String) =
        sharedPrefs.edit().putString(PREV_ANALYTICS_WINDOW_ID, value).apply()

    fun getLastWindowId(): String? =
        sharedPrefs.getString(PREV_ANALYTICS_WINDOW_ID, null)

    companion object {
        private const val ANALYTICS_PAYLOAD_KEY = "persistedAnalyticsPayload"

        private const val DEVICE_ID_KEY = "hashing_device_id"
        private const val PREV_ANALYTICS_WINDOW_ID = "prev_analytics_window_id"
    }
}
