package io.branch.search.internal.analytics

/**
 * Used inside [OffloadFutureStore] to identify which sessions the offload token belongs to.
 */
internal data class OffloadFuture(
    val id: String,
    val sessionIds: Collection<String>,
    val uncompressedByteCount: Long,
    val payloadCount: Int
)
