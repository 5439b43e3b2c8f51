/*
 * Pairs an event with a callback that can later be cleared.
 */
package p.haeg.adapters

data class EventBusParams<T>(
    val event: AdEvent2,
    var callback: EventBus.Callback<T>?
) {
    fun clearCallback() {
        callback = null
    }
}
