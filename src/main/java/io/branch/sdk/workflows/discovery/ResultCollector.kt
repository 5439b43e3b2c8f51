/*
 * Collects per-entity data, impression data and removal reasons for one request, keyed by each
 * entity's integer id, and assembles them into request info. Writers call recordResult,
 * mergeImpressionData, recordRemovalReason and addGlobalData, possibly from several threads.
 * buildResults then ranks the final results and reports every other known id as a removal, while
 * buildRemovalResults reports only the recorded reasons.
 */
package io.branch.sdk.workflows.discovery

import app.metrics2.ResultSource
import app.metrics2.RunStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

internal class ResultCollector(
    params: Map<String, Any?>, adapterName: String,
    rtypes: Int, sessionId: String) : ResultSource {
    val requestData = params
    val queryText = adapterName
    val requestId = UUID.randomUUID().toString()
    val source = sessionId

    val counter = AtomicInteger(0)
    /**
     * True unless bit 0x20 is set in rtypes.
     */
    val trackRanks = (rtypes and 0x20) == 0
    val globalData = ConcurrentHashMap<String, Any?>()
    val recordedData = ConcurrentHashMap<Int, Map<String, Any?>>()
    val impressionData = ConcurrentHashMap<Int, ConcurrentHashMap<String, Any?>>()
    val removalReasons = ConcurrentHashMap<Int, String>()

    override fun buildResults(finalResults: List<RunStore>): RequestInfoImpl {
        var rank = 1
        var containerId: String? = null
        // The rank restarts at 1 whenever the container type changes
        val rankedResults = finalResults.map {
            // Items with no container type share the empty-string group. Types A, A, B, A give
            // ranks 1, 2, 1, 1, because only a change from the previous item resets the rank.
            val currentContainer = it.getData()["container_type"] ?: ""
            if (currentContainer != containerId) {
                rank = 1
            } else {
                rank += 1
            }
            containerId = currentContainer as String
            // The added rank replaces any rank key already in the item's data.
            EntityData(it.getData() + mapOf("rank" to rank), impressionData[it.getCount()] ?: emptyMap())
        }
        val trackedIds = finalResults.map { it.getCount() }.toHashSet()
        // Keeps only reasons for ids that are not final results, and adds those ids to the set.
        // With final ids {0, 2} and reasons for {1, 2}, only 1 is reported.
        var removals = removalReasons.filterNot { !trackedIds.add(it.key) }.map {
            EntityData(mapOf("reason" to it.value) + (recordedData[it.key] ?: emptyMap()),
                        impressionData[it.key] ?: emptyMap())
        }
        removals =  removals.plus(
            (0 until counter.get()).filterNot { trackedIds.contains(it) }.map {
                EntityData(mapOf("reason" to "Untracked removal") + (recordedData[it] ?: emptyMap()),
                    impressionData[it] ?: emptyMap())
            })
        return RequestInfoImpl(requestData, queryText, requestId, globalData, rankedResults, removals)
    }

    override fun buildRemovalResults(): RequestInfoImpl {
        val removals = removalReasons.map {
            EntityData(mapOf("reason" to it.value) + (recordedData[it.key] ?: emptyMap()),
                impressionData[it.key] ?: emptyMap())
        }
        return RequestInfoImpl(requestData, queryText, requestId, globalData, emptyList(), removals)
    }

    override fun recordResult(result: RunStore) {
        val id = result.getCount()
        val data = result.getData()
        synchronized(recordedData) {
            // Locked because reading and then writing is not atomic even on a concurrent map.
            // Later keys overwrite earlier ones.
            recordedData[id] = recordedData[id]?.plus(data) ?: data
        }
    }

    override fun mergeImpressionData(entityInfoId: Int, data: Map<String, Any?>) {
        synchronized(impressionData) {
            val map = (impressionData[entityInfoId] ?: ConcurrentHashMap())
            // Null values are dropped because ConcurrentHashMap rejects them.
            map.putAll(data.filterValues { it != null })
            impressionData[entityInfoId] = map
        }
    }

    override fun recordRemovalReason(entityInfoId: Int, cause: String) {
        synchronized(removalReasons) {
            // A later cause for the same id replaces the earlier one.
            removalReasons[entityInfoId] = cause
        }
    }

    override fun addGlobalData(data: Map<String, Any?>) {
        globalData.putAll(data.filterValues { it != null })
    }
}
