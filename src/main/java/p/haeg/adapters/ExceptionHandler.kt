package p.haeg.adapters

/**
 * The default uncaught-exception handler that AdQualityManager installs: the callback hears each
 * uncaught error, then the handler that was the default before gets it as it would have.
 */
class ExceptionHandler(private val callback: ExceptionCallback) : Thread.UncaughtExceptionHandler {

    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, error: Throwable) {
        callback.onError(error)
        previous?.uncaughtException(thread, error)
    }

    interface ExceptionCallback {
        fun onError(error: Throwable)

        /** A start-up went through: what was kept of an earlier error is dropped. */
        fun onClear()
    }
}
