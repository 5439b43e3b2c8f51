/*
 * Issues an offload future with a random UUID id for a batch of session ids and keeps it in a map
 * under that id. getSession removes the entry it returns, so a future can be claimed once. After
 * that, hasSession is false and getSessionIds returns an empty set.
 */
package io.branch.search.internal.analytics

import java.util.HashMap
import java.util.UUID

/**
 * Keeps offload futures by their id, so the session ids behind an offload can be looked up later.
 */
internal class OffloadFutureStore(
    private val futures : MutableMap<String, OffloadFuture> = HashMap()
) : SessionRepository {

    override fun createSession(sessionIds: Collection<String>, uncompressedByteCount : Long): OffloadFuture {
        val future = OffloadFuture(
            id = UUID.randomUUID().toString(),
            sessionIds,
            uncompressedByteCount = uncompressedByteCount,
            payloadCount = sessionIds.size
        )
        futures[future.id] = future
        return future
    }

    override fun hasSession(id: String) : Boolean {
        return futures.keys.contains(id)
    }

    override fun getSession(id: String): OffloadFuture? = futures.remove(id)

    /**
     * Reads without removing, and returns an empty set for unknown or already claimed ids.
     */
    override fun getSessionIds(id: String): Collection<String> = if (hasSession(id)) futures[id]?.sessionIds ?: emptySet() else emptySet()
}
