package p.haeg.adapters

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs enrichment functions on the given dispatcher and caches their values by ContentType.
 * Callers that arrive meanwhile are queued and answered once the run ends.
 */
abstract class DataEnricher(
    private val coroutineDispatcher: CoroutineDispatcher
) {

    @Volatile
    private var job: Job? = null
    private val pendingRequests = CopyOnWriteArrayList<EnrichmentCallbackData>()
    private val results = ConcurrentHashMap<ContentType, Any>()

    @Synchronized
    fun enqueue(
        originalParams: AdParams,
        callback: AdResultListener,
        requestedKeys: List<ContentType>,
        enrichments: List<DataEnricherParams>
    ) {
        pendingRequests.add(EnrichmentCallbackData(originalParams, callback, requestedKeys))
        // Only the first enqueue launches a job, since job is never reset here. Later callers are
        // only queued, and the enrichments they pass are not run.
        if (job == null) {
            job = launchEnrichment(enrichments).apply {
                invokeOnCompletion {
                    // Queued requests are answered when the job ends, whether it completed, failed
                    // or was cancelled.
                    pendingRequests.forEach(::processRequest)
                    pendingRequests.clear()
                }
            }
        }
    }

    private fun launchEnrichment(enrichments: List<DataEnricherParams>) =
        CoroutineScopeHolder.lazyScope.launch(coroutineDispatcher) {
            // A null value is not stored, so its key is simply absent from results.
            enrichments.forEach { enrichment ->
                enrichment.function.invoke()?.let { value ->
                    try {
                        results[enrichment.type] = value
                    } catch (e: Exception) {
                        SdkLogger.logException(e)
                    }
                }
            }
        }

    private fun processRequest(requestData: EnrichmentCallbackData) {
        applyEnrichedData(requestData.params, requestData.enricherKeys, results)
        requestData.callback.onResult(requestData.params)
    }

    fun enrich(
        param: AdParams,
        dataEnricherCallback: AdResultListener,
        vararg enrichments: Pair<ContentType, () -> Any?>
    ) {
        // Example: enrich(p, cb, A to f, B to g) requests keys [A, B].
        val requestedKeys = enrichments.map { it.first }

        val paramsList = enrichments.map { DataEnricherParams(it.first, it.second) }

        // Empty results means nothing has been produced yet, so the request waits in the queue.
        // Otherwise cached values are dispatched at once and the functions passed here are never
        // invoked.
        if (results.isEmpty()) {
            enqueue(param, dataEnricherCallback, requestedKeys, paramsList)
        } else {
            applyEnrichedData(param, requestedKeys, results)
            dataEnricherCallback.onResult(param)
        }
    }
}
