package p.haeg.adapters

import com.mibefen.sdk.engine.MibeFen

/**
 * Reports an SDK exception: its stack trace is kept under the report's id until a send succeeds
 * (AdLogger then moves it to the id's "_last" keys), and it goes out as an event report. While
 * the id still holds an unsent trace, or before the SDK has a context to keep it in, a report only
 * keeps the newer trace: a failed send is itself reported, and sending that report would start the
 * next send without end.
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
        // Log gives no stack trace for an unknown host: its name and message are kept instead.
        val trace = ClassUtils.stackTraceOf(throwable) ?: throwable.toString()
        val keepOnly = MibeFen.getContext() == null || PreferenceStore.getInstance().contains(id)
        PreferenceStore.getInstance().putString(id, trace)
        if (!keepOnly) {
            AdLogger.log(id, errorCode, methodName, trace, params ?: AdParams("", null))
        }
    }

    /** Drops the kept report under id (the exception report's when null). */
    fun clear(id: String?) {
        PreferenceStore.getInstance().remove(id ?: SAVED_EXCEPTION)
    }
}
