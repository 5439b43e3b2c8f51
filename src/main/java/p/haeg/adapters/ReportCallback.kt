package p.haeg.adapters

/**
 * Gets the outcome of an SDK endpoint request: the result, the raw response or error code, and the
 * parsed response when there is one.
 */
fun interface ReportCallback<T> {
    fun onResult(result: AdResult2, message: String?, response: T?)
}
