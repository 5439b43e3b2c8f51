package app.assistant

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Load state of one search request center (SearchRequestCenter builds it with kind 5): the
 * running flag that lets one search run at a time, the count of requests sent for the running
 * search and its finished flag.
 */
class CallbackRegistry(@JvmField val kind: Int) {
    @JvmField
    val counter: Any = AtomicInteger(0)

    @JvmField
    val flag: Any = AtomicBoolean(false)

    private val loading = AtomicBoolean(false)

    fun loadingFlag(): AtomicBoolean = loading
}
