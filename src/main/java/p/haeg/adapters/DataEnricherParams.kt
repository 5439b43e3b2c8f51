/*
 * Pairs a content type with a deferred function that may return null.
 */
package p.haeg.adapters

data class DataEnricherParams(
    val type: ContentType,
    val function: () -> Any?
)
