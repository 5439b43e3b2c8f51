package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes [liveData] for as long as this owner is alive, handing each value to [block]; the value
 * is cast to the type [block] takes (the screen-time view models hold untyped LiveData).
 */
@Suppress("UNCHECKED_CAST")
fun <T> LifecycleOwner.observe(liveData: LiveData<*>, block: (T) -> Unit) {
    (liveData as LiveData<Any?>).observe(this, Observer { block(it as T) })
}

/**
 * Like [observe], but a value that the LiveData already held when observing started is stale and
 * is not handed on: only values set after this call reach [block].
 */
@Suppress("UNCHECKED_CAST")
fun <T> LifecycleOwner.observeWithNoStale(liveData: LiveData<*>, block: (T) -> Unit) {
    var skipStale = liveData.isInitialized
    (liveData as LiveData<Any?>).observe(this, Observer {
        if (skipStale) {
            skipStale = false
        } else {
            block(it as T)
        }
    })
}
