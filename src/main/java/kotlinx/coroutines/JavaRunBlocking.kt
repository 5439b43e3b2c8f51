package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Java callers' way to kotlinx.coroutines' runBlocking. Kept because
 * BuildersKt.runBlocking declares InterruptedException, which Java callers whose methods cannot
 * throw it (a WebViewClient's shouldInterceptRequest) would have to catch; Kotlin lets it pass
 * unchecked, as the callers' Kotlin original did. Every other builder is called directly.
 */
@Suppress("UNCHECKED_CAST")
object JavaRunBlocking {

    @JvmStatic
    fun <T> runBlocking(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<T>, Any?>): T =
        kotlinx.coroutines.runBlocking(context, block as suspend CoroutineScope.() -> T)
}
