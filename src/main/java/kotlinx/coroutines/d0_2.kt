package kotlinx.coroutines

import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The merged name under which the tree calls kotlinx.coroutines' builders: launch with its default
 * arguments, CoroutineScope(context), runBlocking, withContext, coroutineScope and an executor's
 * dispatcher.
 */
@Suppress("UNCHECKED_CAST")
object d0_2 {

    /**
     * launch, where mask bit 1 leaves the context and bit 2 the start at their defaults.
     */
    @JvmStatic
    fun A(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?,
          block: Function2<CoroutineScope, Continuation<Unit>, Any?>, mask: Int): Job =
        scope.launch(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context,
            if (mask and 2 != 0 || start == null) CoroutineStart.DEFAULT else start,
            block as suspend CoroutineScope.() -> Unit)

    @JvmStatic
    fun b(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun <T> E(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<T>, Any?>): T =
        runBlocking(context, block as suspend CoroutineScope.() -> T)

    @JvmStatic
    suspend fun <T> L(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<T>, Any?>): T =
        withContext(context, block as suspend CoroutineScope.() -> T)

    @JvmStatic
    suspend fun <R> i(block: Function2<CoroutineScope, Continuation<R>, Any?>): R =
        coroutineScope(block as suspend CoroutineScope.() -> R)

    @JvmStatic
    fun q(executor: Executor): CoroutineDispatcher = executor.asCoroutineDispatcher()
}
