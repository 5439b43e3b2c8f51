package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.api.action.delegate.NetworkDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.RequestType
import io.branch.workfloworchestration.core.WorkflowStep
import io.branch.workfloworchestration.core.WorkflowContext
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import pending.PendingResult

/**
 * Workflow action for making network calls.
 *
 * This action performs an HTTP request (GET when payload is null, POST otherwise) using a provided
 * [NetworkDelegate] implementation. It supports an external cancellation handle and optional
 * time-bounding.
 *
 * Inputs (from [WorkflowContext] via [WorkflowContext.resolve]):
 *  - "url": String (required) — The endpoint to call.
 *  - "channel": String (required) — Logical upstream channel used by the delegate.
 *  - "headers": Map<String, String> (optional) — Request headers.
 *  - "payload": Map<String, Any?> (optional) — Request payload; when present a POST is used.
 *  - "params": Map<String, String> (optional) — Query parameters.
 *  - "timeout": Long (optional) — Milliseconds before timing out the request; on timeout returns an errors map.
 *  - "signal": PendingResult (optional) — External cancellation handle.
 *  - "requestId": String (optional) — Correlation ID propagated to the delegate.
 *
 * Return value:
 *  - Map<String, Any?> — The response map produced by the delegate, or an error map.
 *    For timeouts, this function returns a map with shape:
 *    ```
 *    {
 *      "errors": [
 *        "Timed out after <ms>ms"
 *      ]
 *    }
 *    ```
 *
 * Cancellation semantics:
 *  - If a signal is supplied, its listener resumes the pending continuation with a cancellation exception.
 *  - If a timeout is supplied, the request is wrapped in [withTimeoutOrNull]. If the timeout elapses,
 *    the function returns an error map (it does not throw).
 *
 * Threading/dispatcher behavior:
 *  - The [NetworkDelegate] is called from a coroutine launched in [NetworkScopes.scope] on
 *    [NetworkScopes.dispatcher].
 *  - Suspension/resumption uses [suspendCancellableCoroutine]; every resume happens under a shared lock
 *    and only while the continuation is still active, so it is resumed at most once.
 *  - Any exception encountered during the delegate call is resumed-with-exception and
 *    re-thrown by this function.
 */
class NetworkAction(internal val delegate: NetworkDelegate) : WorkflowStep {

    override val name: String = "NetworkAction"

    /**
     * Shared by every call on this instance; holding it makes the isActive check and the resume
     * one step, so the listener, success and failure paths resume at most once.
     */
    internal val lock = ReentrantLock()

    override suspend fun execute(context: WorkflowContext): Map<String, Any?>? = coroutineScope {
        val url: String = context.resolve("url") as? String
            ?: throw IllegalArgumentException("Required argument 'url' returned null")
        val channel: String = context.resolve("channel") as? String
            ?: throw IllegalArgumentException("Required argument 'channel' returned null")
        // The cast checks only that this is a Map; key and value types are not checked at runtime.
        val headers = context.resolve("headers") as? Map<String, String>
        val payload = context.resolve("payload") as? Map<String, Any?>
        val params = context.resolve("params") as? Map<String, String>
        // Only a boxed Long passes; an Int value fails the cast and means no timeout.
        val timeout = context.resolve("timeout") as? Long
        val cancellationSource = context.resolve("signal") as? PendingResult
        val requestId = context.resolve("requestId") as? String
        // Any non-null payload, even an empty map, selects POST.
        val type = if (payload != null) RequestType.POST else RequestType.GET

        suspend fun run(): Map<String, Any?> {
            return suspendCancellableCoroutine { continuation ->
                NetworkScopes.scope.launch(NetworkScopes.dispatcher) {
                    try {
                        // Registered before the call so a cancel during the call ends the wait.
                        cancellationSource?.addListener {
                            lock.withLock {
                                if (continuation.isActive) {
                                    continuation.resumeWithException(CancellationException())
                                }
                            }
                        }

                        val result = delegate.doCall(
                            type,
                            url,
                            channel,
                            headers,
                            payload,
                            params,
                            cancellationSource,
                            requestId
                        ).params as Map<String, Any?>

                        lock.withLock {
                            if (continuation.isActive) {
                                // If the continuation is cancelled during this resume, the result
                                // is dropped and the exception printed.
                                continuation.resume(result) { ex -> ex.printStackTrace() }
                            }
                        }
                    } catch (t: Throwable) {
                        // Also covers failures from addListener and doCall.
                        lock.withLock {
                            if (continuation.isActive) {
                                continuation.resumeWithException(t)
                            }
                        }
                    }
                }
            }
        }

        val result = if (timeout != null) {
            // A timeout of zero or less returns null at once without calling the delegate.
            withTimeoutOrNull(timeout) {
                run()
            }
        } else {
            run()
        }
        // Null only comes from an elapsed timeout, since run() never returns null; a timeout of
        // 5000 gives "Timed out after 5000ms".
        result ?: mutableMapOf<String, Any?>("errors" to listOf("Timed out after ${timeout}ms"))
    }
}
