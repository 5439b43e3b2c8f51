/*
 * Lazily binds a remote search service through a MultiprocessLifecycle and hands callers the
 * service interface once the binding delivers it. Callers suspend in getService on a shared
 * CompletableDeferred, while the lifecycle callbacks complete, fail or replace that deferred.
 * Every state change happens under a single Mutex, and the blocking callbacks take the same lock.
 * After onConnectionClosed, every callback and getService return early, and getService returns
 * null.
 */
package io.branch.search.internal.multiprocess

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import io.branch.search.service.IBranchSearchService

internal class MultiprocessServiceConnector(val binding: MultiprocessLifecycle) {

    @Volatile
    private var bound = false

    @Volatile
    private var connected = false

    private val mutex = Mutex()

    @Volatile
    private var connectionDeferred: CompletableDeferred<IBranchSearchService> = CompletableDeferred()

    val isBound: Boolean
        get() = bound

    val isConnected: Boolean
        get() = connected

    init {
        binding.setCallback(object : MultiprocessLifecycle.MultiprocessCallback {
            override fun onMessage(svc: IBranchSearchService) {
                // The callbacks cannot suspend, so runBlocking blocks the calling thread until the
                // mutex is free.
                runBlocking<Unit> {
                    mutex.withLock {
                        if (isConnected) return@runBlocking
                        connectionDeferred.complete(svc)
                    }
                }
            }

            override fun onConnected() {
                runBlocking<Unit> {
                    mutex.withLock {
                        if (isConnected) return@runBlocking
                        // If a service was already delivered and the link comes up again, waiters
                        // after this point get a fresh deferred for the next onMessage.
                        if (connectionDeferred.isCompleted) {
                            connectionDeferred = CompletableDeferred()
                        }
                    }
                }
            }

            override fun onDisconnected() {
                runBlocking<Unit> {
                    mutex.withLock {
                        if (isConnected) return@runBlocking
                        // A service was already delivered: start over with a fresh connection,
                        // otherwise retry the binding
                        if (connectionDeferred.isCompleted) {
                            disconnect()
                            connect()
                        } else {
                            binding.unbind()
                            binding.bind()
                        }
                    }
                }
            }

            override fun onTimeout() {
                runBlocking<Unit> {
                    mutex.withLock {
                        if (isConnected) return@runBlocking
                        // Fails current waiters before unbinding, so getService returns null
                        // instead of hanging.
                        connectionDeferred.completeExceptionally(
                            MultiprocessException("Binder service possibly disabled")
                        )
                        disconnect()
                    }
                }
            }
        })
    }

    fun onConnectionClosed() {
        runBlocking<Unit> {
            mutex.withLock {
                if (isConnected) return@runBlocking
                connectionDeferred.completeExceptionally(
                    MultiprocessException("Connection has been closed")
                )
                disconnect()
                // Set after disconnect() so the connector stays closed for good.
                connected = true
            }
        }
    }

    fun connect() {
        // Expected to be called while holding the mutex
        mutex.isLocked
        if (!bound) {
            connectionDeferred = CompletableDeferred()
            bound = binding.bind()
            if (!bound) {
                connectionDeferred.completeExceptionally(
                    MultiprocessException("The service does not exist, is this service disabled?")
                )
            }
        }
    }

    fun disconnect() {
        // Expected to be called while holding the mutex
        mutex.isLocked
        binding.unbind()
        bound = false
    }

    /**
     * Returns the delivered service, or null if it is closed, binding fails, or the wait fails.
     */
    suspend fun getService(): IBranchSearchService? {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                if (isConnected) return@withContext null
                if (!isBound) {
                    connect()
                }
            }
            // The wait runs outside the lock, since onMessage needs the mutex to complete the
            // deferred; awaiting under it would deadlock.
            try {
                connectionDeferred.await()
            } catch (exec: Exception) {
                null
            }
        }
    }
}
