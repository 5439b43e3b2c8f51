/*
 * Represents a network job's outcome as a success with optional data, a failure with a code and
 * message, or a thrown error. The caller sets the suspend callbacks it cares about, then calls
 * proceed, which runs only the one matching the result's kind.
 */
package com.mi.globalminusscreen.network

sealed class NetworkJobActionChain<T : Any> {
    /**
     * These callbacks live in the sealed parent, so data-class equals, hashCode and copy ignore
     * them.
     */
    var onSuccess: (suspend (T?) -> Unit)? = null
    var onFailure: (suspend (code: Int, message: String?) -> Unit)? = null
    var onError: (suspend (Throwable) -> Unit)? = null

    // Hands this result to the callback registered for its kind, if any.
    suspend fun proceed() {
        // The sealed hierarchy makes this when exhaustive, and an unset callback makes proceed do
        // nothing.
        when (this) {
            is SuccessResult -> onSuccess?.invoke(data)
            is FailureResult -> onFailure?.invoke(code, message)
            is ErrorResult -> onError?.invoke(error)
        }
    }

    data class SuccessResult<T : Any>(
        val data: T?
    ) : NetworkJobActionChain<T>() {
        override fun toString(): String = "Success(data=$data)"
    }

    data class FailureResult(
        val code: Int,
        var message: String?
    ) : NetworkJobActionChain<Nothing>() {
        override fun toString(): String = "Failure(code=$code, msg=$message)"
    }

    data class ErrorResult(val error: Throwable) : NetworkJobActionChain<Nothing>() {
        override fun toString(): String = "ERROR(ex=$error)"
    }
}
