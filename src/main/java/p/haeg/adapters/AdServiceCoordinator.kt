/*
 * Runs a repeating load loop in one coroutine: each pass loads the blocklist config, then every
 * ready service in parallel, sends the current state to the callback on the callback dispatcher,
 * and then waits. The wait lasts until the shortest service timeout passes or emitTick fires. If
 * any load throws, the exception handler stops the loop and reports FAILURE_AND_STOP. Calling
 * start cancels any earlier loop first, so only the latest serviceJob keeps running.
 */
package p.haeg.adapters

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import p.haeg.adapters.CoroutineScopeHolder

internal object AdServiceCoordinator {

    // Polling period used when no ready service reports a positive one.
    private const val DELAY_DEFAULT = 7_200_000L

    private var pollJob: Job? = null
    private var serviceJob: Job? = null
    /**
     * The first dispatch reports SUCCESS and every later pass reports SUCCESS_PERIODIC; nothing
     * sets it back, even on a new start call.
     */
    private var state: AdResult2 = AdResult2.SUCCESS
    /**
     * With no replay, a tick emitted while nothing is waiting is dropped and does not shorten the
     * next wait.
     */
    private val resultFlow = MutableSharedFlow<Unit>()

     suspend fun startAllSuspend(
        coroutineScope: CoroutineScope,
        ahServices: Array<out AdRequestHandler>,
        ahCallback: AdRequest2
    ): MutableList<Deferred<Unit>> {
        return startAll(coroutineScope, ahServices, ahCallback)
    }

    private suspend fun startAll(
        coroutineScope: CoroutineScope,
        ahServices: Array<out AdRequestHandler>,
        ahCallback: AdRequest2
    ): MutableList<Deferred<Unit>> {
        // Services that are not ready are skipped. Each ready one loads in its own async child,
        // and start() runs when that child completes, whether it succeeded, failed or was
        // cancelled.
        return ahServices.mapNotNull { ahService ->
            if (ahService.isReady()) {
                coroutineScope.async {
                    when (ahService.loadAd(ahCallback)) {
                        // The throw fails this child, which cancels the loop coroutine and so
                        // reaches the exception handler.
                        AdResult2.FAILURE_AND_STOP -> throw MediationException("Was not able to download ${ahService.javaClass.simpleName} correctly")
                        else -> {}
                    }
                }.apply {
                    invokeOnCompletion {
                        ahService.start()
                    }
                }
            } else {
                null
            }
        }.toMutableList()
    }

    /**
     * For example, ready services with timeouts 5000, 0 and 3000 give 3000. If no ready service
     * has a positive timeout the result is 0, and start falls back to DELAY_DEFAULT.
     */
    private fun getMinPeriod(ahServices: Array<out AdRequestHandler>): Long {
        return ahServices.mapNotNull { ahService ->
            ahService.getTimeoutMillis().takeIf { ahService.isReady() && it > 0 }
        }.minOrNull() ?: 0L
    }

    fun cancelPolling() {
        serviceJob?.cancel()
    }

    private fun createExceptionHandler(
        callbackCoroutineDispatcher: CoroutineDispatcher,
        ahCallback: AdRequest2
    ): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, exception ->
            SdkLogger.logThrowable(exception)
            dispatchResult(callbackCoroutineDispatcher, ahCallback, AdResult2.FAILURE_AND_STOP)
        }
    }

    fun dispatchResult(
        callbackCoroutineDispatcher: CoroutineDispatcher,
        ahCallback: AdRequest2,
        result: AdResult2,
        vararg ahServices: AdRequestHandler,
    ) {
        // Services are reset right away, but onResult runs later in a separate coroutine.
        ahServices.forEach { it.reset() }
        CoroutineScopeHolder.lazyScope.launch(callbackCoroutineDispatcher) {
            ahCallback.onResult(result)
        }
    }

    fun start(
        serviceCoroutineDispatcher: CoroutineDispatcher,
        callbackCoroutineDispatcher: CoroutineDispatcher,
        ahCallback: AdRequest2,
        blocklistConfig: BlockListConfig,
        vararg ahServices: AdRequestHandler
    ) {
        cancelPolling()
        serviceJob = CoroutineScopeHolder.lazyScope.launch(
            serviceCoroutineDispatcher + createExceptionHandler(
                callbackCoroutineDispatcher,
                ahCallback
            )
        ) {
            while (isActive) {
                // The blocklist config is awaited on its own first, so services load only after it
                // finishes.
                startAllSuspend(
                    this,
                    arrayOf(blocklistConfig),
                    ahCallback
                ).awaitAll()

                startAllSuspend(this, ahServices, ahCallback).awaitAll()

                dispatchResult(callbackCoroutineDispatcher, ahCallback, state, *ahServices)
                val period = getMinPeriod(ahServices)
                val timeMs = if (period > 0) period else DELAY_DEFAULT
                state =  AdResult2.SUCCESS_PERIODIC
                try {
                    // withTimeoutOrNull returns null instead of throwing when timeMs runs out, so
                    // the loop simply goes on to its next pass.
                    pollJob = launch {
                        withTimeoutOrNull(timeMs) {
                            resultFlow.first()
                        }
                    }
                    pollJob?.join()
                } catch (exception: Exception) {
                    SdkLogger.logException(exception)
                }
            }
        }
    }

    fun emitTick() {
        CoroutineScopeHolder.lazyScope.launch {
            resultFlow.emit(Unit)
        }
    }
}
