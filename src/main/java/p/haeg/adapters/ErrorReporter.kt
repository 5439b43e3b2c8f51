package p.haeg.adapters

/**
 * Reports an SDK exception: its stack trace is kept under the report's id until a send succeeds
 * (AdLogger then moves it to the id's "_last" keys), and it goes out as an event report.
 */
object ErrorReporter {

    private const val SAVED_EXCEPTION = "saved_exception"

    @JvmOverloads
    fun report(
        throwable: Throwable,
        id: String = SAVED_EXCEPTION,
        errorCode: ErrorCode = ErrorCode.SDK_EXCEPTION,
        methodName: String = "exception",
        params: AdParams? = null
    ) {
        val trace = ClassUtils.stackTraceOf(throwable)
        PreferenceStore.getInstance().putString(id, trace)
        AdLogger.log(id, errorCode, methodName, trace, params ?: AdParams("", null))
    }

    /** Drops the kept report under id (the exception report's when null). */
    fun clear(id: String?) {
        PreferenceStore.getInstance().remove(id ?: SAVED_EXCEPTION)
    }
}
