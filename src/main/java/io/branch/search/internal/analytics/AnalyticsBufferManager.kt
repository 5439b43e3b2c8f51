/*
 * Routes tracked JSON events into seven in-memory buffers that all share the one AttributeSink
 * given to the constructor. Clicks go to a throttled list buffer. Non-immediate events go to a
 * queue buffer that merges repeated failures through failureCompressionAlgo. Immediate events go
 * to a map buffer. Each store call persists its own buffer as soon as it stores. setEnabled clears
 * buffers first and then passes the storage key of every buffer to the sink's setAttributes.
 */
package io.branch.search.internal.analytics

import io.branch.search.internal.util.AppScopes
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.util.Throttler2
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue

internal class AnalyticsBufferManager(
    private val analyticsBufferPersistence: AttributeSink,
    scope: CoroutineScope =
    AppScopes.scope
) :
    EventTracker {

    constructor(contextDelegate: BranchAppContext) : this(
        FileAnalyticsBufferPersistence(contextDelegate)
    )

    /**
     * These strings are the storage keys given to each buffer, and persistAll later hands them to
     * the sink.
     */
    private val multiApiClicksKey = "multi_api_clicks"
    private val multiObjectsKey = "multi_objects"
    private val multiStringsKey = "multi_strings"
    private val multiArraysKey = "multi_arrays"
    private val singleObjectsKey = "single_objects"
    private val singleStringsKey = "single_strings"
    private val singleArraysKey = "single_arrays"

    /**
     * This is the only buffer given a Throttler2 built on the scope rather than the bare scope, so
     * its writes go through that throttler.
     */
    private val sessionState: CollectionTrackingAnalytics = CollectionTrackingAnalytics(
        multiApiClicksKey,
        Throttler2(300L, 5, scope),
        analyticsBufferPersistence,
        collectionBuilder = { ArrayList<Any?>() },
        merger = null
    )

    /**
     * The merger casts every stored value to JSONObject, so storing any other type here throws
     * ClassCastException. Under the key "failures", a repeated source and message raises a count
     * instead of adding a second entry.
     */
    private val config: CollectionTrackingAnalytics = CollectionTrackingAnalytics(
        multiObjectsKey,
        scope,
        analyticsBufferPersistence,
        collectionBuilder = { ConcurrentLinkedQueue<Any?>() },
        merger = { key, current, value -> failureCompressionAlgo(key, current, value as JSONObject) }
    )

    private val stringsBuffer: CollectionTrackingAnalytics =
        CollectionTrackingAnalytics(
            multiStringsKey,
            scope,
            analyticsBufferPersistence, collectionBuilder = { ArrayList<Any?>() }
        )

    private val arraysBuffer: CollectionTrackingAnalytics =
        CollectionTrackingAnalytics(
            multiArraysKey,
            scope,
            analyticsBufferPersistence,
            collectionBuilder = { ArrayList<Any?>() }
        )

    private val singleObjectsBuffer: MapTrackingAnalytics =
        MapTrackingAnalytics(
            singleObjectsKey,
            scope,
            analyticsBufferPersistence
        )

    private val singleStringsBuffer: MapTrackingAnalytics =
        MapTrackingAnalytics(
            singleStringsKey,
            scope,
            analyticsBufferPersistence
        )

    private val singleArraysBuffer: MapTrackingAnalytics =
        MapTrackingAnalytics(
            singleArraysKey,
            scope,
            analyticsBufferPersistence
        )

    /**
     * Returns true only when all three single-value map buffers are empty.
     */
    override fun isEnabled(): Boolean =
        singleObjectsBuffer.isStateEmpty && singleStringsBuffer.isStateEmpty && singleArraysBuffer.isStateEmpty

    override fun trackEventAndFlush(key: String, value: JSONObject, immediateFlush: Boolean) {
        // The flag picks the destination: true sends the event to the map buffer, false to the
        // merging queue buffer.
        if (immediateFlush) {
            singleObjectsBuffer.store(key, value) { it.persist() }
        } else {
            config.store(key, value) { it.persist() }
        }
    }

    override fun isRunning(): Boolean = sessionState.isStateEmpty

    override fun setEnabled(enabled: Boolean) {
        // The buffers are cleared before their keys are handed to the sink, so the sink acts on
        // keys whose in-memory state is already reset.
        clearAll(enabled = enabled)
        persistAll()
    }

    override fun trackEvent(apiName: String, clickJson: JSONObject) {
        sessionState.store(apiName, clickJson) { it.persist() }
    }

    /**
     * Property initializers run top to bottom, so this list must stay below the buffers it names,
     * or it would hold nulls. It leaves out sessionState.
     */
    private val events: List<TrackingAnalytics> =
        listOf(
            config, stringsBuffer, arraysBuffer,
            singleObjectsBuffer, singleStringsBuffer, singleArraysBuffer
        )

    override fun getSessionState(): TrackingAnalytics = sessionState

    override fun getConfig(): CollectionTrackingAnalytics = config

    override fun getEvents(): List<TrackingAnalytics> = events

    /**
     * Returns true only when both the strings and the arrays buffers are empty.
     */
    override fun hasPendingEvents(): Boolean =
        stringsBuffer.isStateEmpty && arraysBuffer.isStateEmpty

    private fun clearAll(enabled: Boolean) {
        sessionState.clear()
        events.forEach {
            // With enabled true, config keeps its contents and every other buffer is cleared. With
            // false, all buffers are cleared.
            if (!enabled || it != config) {
                it.clear()
            }
        }
    }

    /**
     * Declared after events, so events is already initialized when the two are joined.
     */
    private val allBuffers: List<TrackingAnalytics> =
        listOf(sessionState) + events

    private fun persistAll() {
        val persistedBuffers = allBuffers.map { buffer -> buffer.getStorageKey() }
        analyticsBufferPersistence.setAttributes(persistedBuffers)
    }
}
