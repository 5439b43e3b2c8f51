package app.util4

import java.util.concurrent.CompletableFuture

/**
 * Runs a call on TaskExecutor's worker pool; then() hands its result to a next step on the same
 * pool once the call returns. A call that throws skips the next step.
 */
object TasksManager {

    class AsyncCall<T>(private val future: CompletableFuture<T>) {
        fun then(next: (T) -> Unit) {
            future.thenAcceptAsync(next, TaskExecutor.executor)
        }
    }

    @JvmStatic
    fun <T> callAsync(call: () -> T): AsyncCall<T> =
        AsyncCall(CompletableFuture.supplyAsync(call, TaskExecutor.executor))
}
