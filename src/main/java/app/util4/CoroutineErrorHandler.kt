/*
 * Prints uncaught coroutine exceptions to standard output and returns the standard
 * CoroutineExceptionHandler key, so a context lookup for exception handlers finds this one. The
 * context methods fold, get, minusKey and plus keep the interface's default element behaviour,
 * each wrapped in a numbered MethodRecorder.i/o pair.
 */
package app.util4

import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

/**
 * 协程错误处理器
 */
class CoroutineErrorHandler : CoroutineExceptionHandler {
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        MethodRecorder.i(5233)
        val result = super.fold(initial, operation)
        MethodRecorder.o(5233)
        return result
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        MethodRecorder.i(5232)
        val element = super.get(key)
        MethodRecorder.o(5232)
        return element
    }

    /**
     * Coroutine machinery looks handlers up by this key, so returning
     * CoroutineExceptionHandler.Key is what makes this object act as the context's handler.
     */
    override val key: CoroutineContext.Key<*>
        get() = MethodRecorder.i(5230).let {
            CoroutineExceptionHandler.Key.also { MethodRecorder.o(5230) }
        }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MethodRecorder.i(5231)
        // Only the exception's toString is printed; the context argument is unused and nothing is
        // rethrown or recorded elsewhere.
        println("Coroutine exception: $exception")
        MethodRecorder.o(5231)
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        MethodRecorder.i(5234)
        val result = super.minusKey(key)
        MethodRecorder.o(5234)
        return result
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        MethodRecorder.i(5235)
        val result = super.plus(context)
        MethodRecorder.o(5235)
        return result
    }
}
