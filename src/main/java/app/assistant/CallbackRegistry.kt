package app.assistant

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.Function

/**
 * Load state of one search request center (SearchRequestCenter builds it with kind 5): the
 * running flag that lets one search run at a time, the count of requests sent for the running
 * search and its finished flag.
 *
 * Built with a factory instead, it holds one shared instance (SelleTecState, UserProfileTracker):
 * get makes it from the application context on first use and returns the same one after.
 */
class CallbackRegistry(@JvmField val kind: Int) {
    private var factory: Function<Context, Any>? = null
    private var instance: Any? = null

    constructor(factory: Function<Context, Any>) : this(0) {
        this.factory = factory
    }

    @Synchronized
    fun get(context: Context): Any {
        return instance ?: factory!!.apply(context.applicationContext).also { instance = it }
    }

    @JvmField
    val counter: Any = AtomicInteger(0)

    @JvmField
    val flag: Any = AtomicBoolean(false)

    private val loading = AtomicBoolean(false)

    fun loadingFlag(): AtomicBoolean = loading
}
