/*
 * Runs a network action as a suspending step. It reads the request arguments from the workflow
 * context, makes one request through the delegate on the network scope, and returns the response
 * map. A launched coroutine passes the outcome back through a cancellable continuation, which a
 * result, an error or the optional signal can resume. An expired timeout returns an error map
 * instead of throwing.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.api.action.delegate.RequestType
import io.branch.workfloworchestration.core.WorkflowContext
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlin.concurrent.withLock
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import app.workflow2.ActiveListenable

@ExperimentalWorkflowOrchestration
internal suspend fun NetworkAction.executeBlock(context: WorkflowContext): Map<String, Any?> {
    // Only url and channel are required; a missing or non-String value throws before any request
    // starts.
    val url: String = context.resolve("url") as? String
        ?: throw IllegalArgumentException("Required argument 'url' returned null")
    val channel: String = context.resolve("channel") as? String
        ?: throw IllegalArgumentException("Required argument 'channel' returned null")
    // Optional arguments become null when absent or of another type; the map casts check only that
    // the value is a Map.
    val headers: Map<String, String>? = context.resolve("headers") as? Map<String, String>
    val payload: Map<String, Any>? = context.resolve("payload") as? Map<String, Any>
    val params: Map<String, String>? = context.resolve("params") as? Map<String, String>
    val timeout: Long? = context.resolve("timeout") as? Long
    val signal: ActiveListenable? = context.resolve("signal") as? ActiveListenable
    val requestId: String? = context.resolve("requestId") as? String
    // Any payload, even an empty map, makes the request a POST.
    val type = if (payload != null) RequestType.POST else RequestType.GET

    suspend fun call(): Map<String, Any?> = suspendCancellableCoroutine { coroutine ->
        networkScope.launch(networkContext) {
            // The lock keeps the signal listener and the call from resuming the continuation at the same time.
            try {
                // A fired signal fails the wait with a CancellationException, even while the
                // request may still be running.
                signal?.addListener {
                    lock.withLock {
                        if (coroutine.isActive) {
                            coroutine.resumeWithException(CancellationException())
                        }
                    }
                }

                val data = delegate.doCall(
                    type = type,
                    url = url,
                    channel = channel,
                    headers = headers,
                    body = payload,
                    queryParams = params,
                    signal = signal,
                    requestId = requestId
                ).execute()

                lock.withLock {
                    // Only the first outcome resumes the caller; a response that arrives after a
                    // timeout or a signal is dropped.
                    if (coroutine.isActive) {
                        coroutine.resume(data) { ex ->
                            ex.printStackTrace()
                        }
                    }
                }
            } catch (e: Throwable) {
                lock.withLock {
                    if (coroutine.isActive) {
                        coroutine.resumeWithException(e)
                    }
                }
            }
        }
    }

    val result: Map<String, Any?>? = if (timeout != null) {
        withTimeoutOrNull(timeout) { call() }
    } else {
        call()
    }

    // A null result comes only from an expired timeout; with a timeout of 3000 the map holds
    // errors = ["Timed out after 3000ms"].
    return result ?: LinkedHashMap<String, Any?>().apply {
        put("errors", listOf("Timed out after ${timeout}ms"))
    }
}
