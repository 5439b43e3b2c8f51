/*
 * Awaits a UrlSet's result inside a span from fb3.a, which use closes on success and failure
 * alike. Before awaiting, it sets q from the set's yu0 scope. An st0 result goes to ub3.a and is
 * then returned. Every failure is passed to b; all but PassThroughException also go to a and are
 * rethrown as hv0, ht0, mt0, or unchanged for du0.
 */
package app.ads

import dramerex.du0
import dramerex.fb3
import dramerex.ht0
import dramerex.hv0
import dramerex.j03
import dramerex.mt0
import dramerex.sa3
import dramerex.st0
import dramerex.su0
import dramerex.ub3
import dramerex.yu0
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

interface  UrlSet {
    suspend fun awaitResult() : Any?
    suspend  fun  runSuspend2()    = runSuspendImpl(
        this
    )
    fun getCoroutineScope(): yu0
}

suspend fun runSuspendImpl(  te: UrlSet  ): Any? {
    val sa3Var : sa3 =
        fb3.a(
            su0.CUI_NAME_SIGNAL,
            emptyList(),
            true
        )
    return sa3Var.use {
        try {
            fb3.a().e().q= j03(
                te.getCoroutineScope(), null, 6
            )
            // A result of another type throws ClassCastException inside the try, so the catch
            // below handles it.
            val result = te.awaitResult() as OperationResult?
            if ( result is st0) {
                ub3.a(  result, false
                )
            }
            result
        } catch (e: Throwable) {
            // Records the failure on the span, then rethrows it wrapped by kind
            sa3Var.b(e)
            when (e) {
                is PassThroughException -> throw e
                else -> {
                    sa3Var.a(e)
                    // TimeoutCancellationException extends CancellationException, so it must be
                    // tested first; in the other order, timeouts would become ht0 instead of hv0.
                    when (e) {
                        is TimeoutCancellationException -> throw hv0(
                            e
                        )
                        is CancellationException        -> throw ht0(
                            e
                        )
                        is du0            -> throw e
                        else                            -> throw mt0(e)
                    }
                }
            }
        }
    }
}
