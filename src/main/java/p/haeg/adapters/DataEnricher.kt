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
        // A job is launched only when none has run yet or the last one ended with no values. Later
        // callers are only queued, and the enrichments they pass are not run.
        val current = job
        if (current == null || (current.isCompleted && results.isEmpty())) {
            job = launchEnrichment(enrichments).apply {
                invokeOnCompletion {
                    // Queued requests are answered when the job ends, whether it completed, failed
                    // or was cancelled.
                    processPendingRequests()
                }
            }
        } else if (current.isCompleted) {
            processPendingRequests()
        }
    }

    private fun processPendingRequests() {
        pendingRequests.forEach { request ->
            if (pendingRequests.remove(request)) processRequest(request)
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

        // While the job runs, or nothing has been produced yet, the request waits in the queue.
        // Otherwise cached values are dispatched at once and the functions passed here are never
        // invoked.
        if (results.isEmpty() || job?.isCompleted != true) {
            enqueue(param, dataEnricherCallback, requestedKeys, paramsList)
        } else {
            applyEnrichedData(param, requestedKeys, results)
            dataEnricherCallback.onResult(param)
        }
    }
}
