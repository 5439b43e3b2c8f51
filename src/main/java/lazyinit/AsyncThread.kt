package lazyinit

import android.os.Handler
import android.os.HandlerThread

/**
 * A named background thread whose Handler is made, and the thread started, on the first read of
 * [handlerSource].
 */
class AsyncThread(name: String) {
    @JvmField
    val handlerSource: Lazy<Handler> = lazy {
        val thread = HandlerThread(name)
        thread.start()
        Handler(thread.looper)
    }
}
