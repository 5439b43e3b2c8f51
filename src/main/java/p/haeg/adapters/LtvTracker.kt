/*
 * Tracks app usage time and, once the last saved timestamp is older than the configured threshold,
 * uploads the stored ads together with those timings. recordStartTime runs refresh and then stamps
 * a start time. updateElapsedTime later adds the seconds since that stamp to a running total kept
 * in preferences. Both run on the IO dispatcher and do nothing when LTV is disabled in the
 * block-list config.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.features.ltv.LtvMetaData
import com.mibefen.sdk.network.endpoints.LtvEndpoint
import p.haeg.adapters.CoroutineScopeHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import session.SessionState

internal object LtvTracker {

    /**
     * Set only by recordStartTime; until then, updateElapsedTime saves the timestamp but adds no
     * seconds.
     */
    private var lastTimestamp: Long? = null
    private var elapsedSeconds: Int? = null

    /**
     * A timestamp of zero or less, as when "ltltv" was never saved, never counts as expired.
     */
    private fun isExpired(timestamp: Long, expiryMs: Long): Boolean {
        return timestamp > 0 && System.currentTimeMillis() - timestamp > expiryMs
    }

    private fun uploadLtv(expiryMs: Long) {
        val data = LtvMetaData(
            PreferenceStore.getInstance().getInt("ltltvd", 0),
            PreferenceStore.getInstance().getLong("stltv", 0L),
            PreferenceStore.getInstance().getLong("ltltv", 0L),
            expiryMs
        )
        val ads = LtvAdStorage.loadAll()
        // With no stored ads nothing is sent and persistState is skipped, so the counters keep
        // growing.
        if (ads.isEmpty()) return
        val endpoint = LtvEndpoint<Any>(data, ads)
        // Whatever the result, the sent ads are handed back to the storage
        requestEndPoint(endpoint) { result, _, _ ->
            CoroutineScopeHolder.lazyScope.launch(Dispatchers.IO) {
                LtvAdStorage.updateLoadTimes(ads)
            }
        }
        // Runs once requestEndPoint returns, without waiting for the callback, so the state resets
        // whatever the response.
        persistState()
    }

    fun saveIfEnabled() {
        if (SessionState.isNewSession()) {
            persistState()
        }
    }

    private fun persistState() {
        PreferenceStore.getInstance().putLong("stltv", System.currentTimeMillis())
        PreferenceStore.getInstance().putInt("ltltvd", 0)
    }

    fun updateElapsedTime() {
        if (!SdkConfigHolder.blockListConfig.isLtvEnabled()) return

        CoroutineScopeHolder.lazyScope.launch(Dispatchers.IO) {
            val now = System.currentTimeMillis()
            val prev = lastTimestamp
            if (prev != null) {
                // Integer division drops the remainder, so 2,999 ms adds 2 seconds.
                val diffSec = ((now - prev) / 1000).toInt()
                elapsedSeconds = (elapsedSeconds ?: 0) + diffSec
                PreferenceStore.getInstance().putInt("ltltvd", elapsedSeconds as Int)
            }
            PreferenceStore.getInstance().putLong("ltltv", now)
        }
    }

    fun recordStartTime() {
        if (!SdkConfigHolder.blockListConfig.isLtvEnabled()) return

        CoroutineScopeHolder.lazyScope.launch(Dispatchers.IO) {
            refresh()
            lastTimestamp = System.currentTimeMillis()
            PreferenceStore.getInstance().putLong("ltltv", lastTimestamp as Long)
        }
    }

    fun refresh() {
        val lastLtv = PreferenceStore.getInstance().getLong("ltltv", 0L)
        val expiryMs = SdkConfigHolder.blockListConfig.getLtvThresholdMillis()
        if (isExpired(lastLtv, expiryMs)) {
            uploadLtv(expiryMs)
        } else {
            // Loads the saved total only once, so later updates continue from it instead of from
            // zero.
            if (elapsedSeconds == null) {
                elapsedSeconds = PreferenceStore.getInstance().getInt("ltltvd", 0)
            }
        }
    }
}
