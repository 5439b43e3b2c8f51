package app.ads

import java.util.concurrent.ConcurrentHashMap

/**
 * The messages of the errors met while reading an ad response (AdSdkUtils), one tracker per kind
 * of error (the error's class), kept for the process.
 */
class ErrorTracker private constructor() {
    val messages: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    companion object {
        private val trackers = ConcurrentHashMap<String, ErrorTracker>()

        /** The tracker of error's kind (the callers pass the caught error as both arguments). */
        @JvmStatic
        fun forError(error: Throwable, cause: Throwable): ErrorTracker =
            trackers.getOrPut(error.javaClass.name) { ErrorTracker() }
    }
}
