package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.ConcurrentHashMap

/**
 * The integration dashboard's record per ad format: init status (primary), impression status
 * (backup), time-limit status (pending) and the ad unit ids seen.
 */
object AdCacheRegistry {
    private val primaryCache = ConcurrentHashMap<AdFormat, IntegrationStatus>()
    private val backupCache = ConcurrentHashMap<Any, IntegrationStatus>()
    val pendingCache = ConcurrentHashMap<AdFormat, IntegrationStatus>()
    private val creativeIds = ConcurrentHashMap<AdFormat, MutableSet<String>>()

    fun getPrimaryCache(): MutableMap<AdFormat, IntegrationStatus> = primaryCache

    fun getBackupCache(): MutableMap<Any, IntegrationStatus> = backupCache

    fun getCreativeIds(): Map<AdFormat, Set<String>> = creativeIds

    /**
     * A null format or id records nothing (the map and its sets take no nulls).
     */
    fun addCreativeId(adFormat: AdFormat?, adUnitId: String?) {
        if (adFormat == null || adUnitId == null) return
        creativeIds.getOrPut(adFormat) { ConcurrentHashMap.newKeySet() }.add(adUnitId)
    }
}
