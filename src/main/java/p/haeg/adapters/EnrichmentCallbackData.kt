/*
 * Holds ad params, a result listener and enricher content types together.
 */
package p.haeg.adapters

data class EnrichmentCallbackData(
    val params: AdParams,
    val callback: AdResultListener,
    val enricherKeys: List<ContentType>
)
