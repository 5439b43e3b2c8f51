/*
 * Sends queued abnormal-ad batches to AbnormalAdEndpoint on the shared lazy coroutine scope, and
 * can start a delayed flush on the same handler. Both methods share one handler, created on first
 * use. Each pass fetches a batch, posts it, and removes the batch from the handler only on
 * success.
 */
package p.haeg.adapters

import com.mibefen.sdk.network.endpoints.AbnormalAdEndpoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

object AbnormalAdScheduler {

    private val handler by lazy { GteExpression.create() }

    fun sendAbnormalAds(dispatcher: CoroutineDispatcher) {
        CoroutineScopeHolder.lazyScope.launch(dispatcher) {
            // The result callback writes this flag and the loop condition reads it.
            val hasMoreToSend = Ref.BooleanRef()
            hasMoreToSend.element = true
            // Sends batches until none are left, sending is stopped or the scope is cancelled
            while (isActive && hasMoreToSend.element) {
                val resultPair = handler.fetchAdsToSend()
                // An empty batch ends the loop even when the handler still reports more to send.
                if (resultPair.second.isEmpty()) break
                // first says whether more remain after this batch; false ends the loop after this
                // request.
                hasMoreToSend.element = resultPair.first
                requestEndPoint(AbnormalAdEndpoint(resultPair.second)) { resultStatus, _, _ ->
                    when (resultStatus) {
                        AdResult2.SUCCESS -> handler.removeSentAds(resultPair.second)
                        // A failure ends this pass; the unsent ads stay queued for the next call.
                        AdResult2.FAILURE -> hasMoreToSend.element = false
                        // Cancelling the launched coroutine makes isActive false, so no further
                        // batches are fetched.
                        AdResult2.FAILURE_AND_STOP -> this@launch.cancel()
                        else -> Unit
                    }
                }
            }
        }
    }

    fun scheduleFlush(delayMillis: Long, dispatcher: CoroutineDispatcher = Dispatchers.IO) {
        CoroutineScopeHolder.lazyScope.launch(dispatcher) {
            handler.flushAfter(delayMillis)
        }
    }
}
