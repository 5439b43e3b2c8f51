/*
 * Calls blockFunction with the latest player data whenever a non-empty array of block reasons is
 * known. Two event-bus subscriptions feed two state flows, which are combined and collected in the
 * player params scope. Construction subscribes and starts collecting, and dispose cancels the job
 * and unsubscribes both handlers.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdBlockReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

internal class PlayerBlockHandler(
    private val eventBus: EventBus,
    private val playerParams: PlayerParams,
    private val blockFunction: (Any?) -> Unit
) {

    private var job: Job? = null
    private val subscriptions: MutableList<EventBusParams<*>> = mutableListOf()

    private val _playerDataFlow = MutableStateFlow<Any?>(null)
    private val _adBlockFlow = MutableStateFlow<Array<AdBlockReason>?>(null)

    init {
        subscribeEvents()
        startCollecting()
    }

    private fun subscribeEvents() {
        subscriptions += EventBusParams(AdEvent2.ON_AD_PLAYER_DATA_READY, ::onPlayerDataReady)

        subscriptions += EventBusParams(AdEvent2.ON_AD_BLOCKED, ::onAdBlocked)

        eventBus.subscribeAll(subscriptions)
    }

    private fun onPlayerDataReady(value: Any?) {
        // tryEmit on a MutableStateFlow always succeeds; only the latest value is kept, and
        // emitting an equal value does not reach the collector again.
        _playerDataFlow.tryEmit(value)
    }

    private fun onAdBlocked(value: Array<AdBlockReason>?) {
        _adBlockFlow.tryEmit(value)
    }

    // Passes the latest player data to the block function once any block reason is known
    private fun startCollecting() {
        // combine fires on each change of either flow, since both start with null; new player data
        // after a block calls blockFunction again, and a block that arrives first passes null as
        // the player.
        job = combine(_playerDataFlow, _adBlockFlow) { player, blocked ->
            blocked?.also {
                if (it.isNotEmpty()) {
                    blockFunction(player)
                }
            }
        }.launchIn(playerParams.scope)
    }

    fun dispose() {
        job?.cancel()
        job = null
        eventBus.unsubscribeAll(subscriptions)
        subscriptions.clear()
    }
}
