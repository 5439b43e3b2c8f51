package io.branch.search.internal

import android.os.Parcelable
import io.branch.search.ResultPushState
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.parcelize.Parcelize
import java.util.concurrent.CancellationException

/**
 * An object holding data about the outcome of a request to Branch.
 */
sealed class RequestOutcome : Parcelable {

    /**
     * The request was completed successfully.
     */
    @Parcelize
    class CompletedOutcome() : RequestOutcome()

    /**
     * The request was cancelled.
     */
    @Parcelize
    class CancelledOutcome(val reason: CancelReason) : RequestOutcome()

    /**
     * A ResultPush occurred.
     *
     * @property resultPushState describes what type of update is being pushed to the caller
     */
    @Parcelize
    class PushedOutcome(val resultPushState: ResultPushState) : RequestOutcome()

    /**
     * A failure occurred that is unexpected.
     */
    @Parcelize
    data class Other(val exception: ErrorDetails) : RequestOutcome()

    /**
     * Whether or not this outcome was a cancellation.
     *
     * @param reason If provided, will compare the actual reason with the provided reason
     * @return `true` if there is a cancellation with the same reason (if provided)
     */
    fun wasCancelled(reason: CancelReason? = null) =
        this is CancelledOutcome && this.reason == (reason ?: this.reason)

    /**
     * The error message, if there was one.
     */
    val errorMessage: String?
        get() = if (this is Other) this.exception.toString() else null

    /**
     * Whether or not this outcome was an error
     */
    val isFailure: Boolean
        get() = this !is CompletedOutcome && this !is CancelledOutcome && this !is PushedOutcome

    /**
     * Turns a failure thrown while serving a request into an outcome, logging it under the
     * content-provider request category.
     */
    companion object {
        /**
         * Timeout is matched before plain cancellation because TimeoutCancellationException is
         * itself a CancellationException; reversing the order would report timeouts as Requested.
         */
        fun fromThrowable(throwable: Throwable): RequestOutcome =
            when (throwable) {
                is TimeoutCancellationException -> CancelledOutcome(CancelReason.Timeout)
                    .also {
                        // Cancellations are logged as warnings only, and isFailure treats
                        // CancelledOutcome as not a failure.
                        BranchLogger.warn(
                            LogCategory.ContentProviderRequests, "Operation encountered timeout: ${throwable.message}"
                        )
                    }
                is CancellationException -> CancelledOutcome(CancelReason.Requested)
                    .also {
                        BranchLogger.warn(
                            LogCategory.ContentProviderRequests, "Operation was cancelled: ${throwable.message}"
                        )
                    }
                is WrappedException -> Other(
                    ErrorDetails.create(throwable::class.java.name, throwable.message, throwable.originalCause)
                )
                    .also {
                        // Log the wrapped exception if there is one
                        BranchLogger.error(LogCategory.ContentProviderRequests, throwable.originalCause ?: throwable)
                    }
                else -> Other(ErrorDetails.from(throwable))
                    .also {
                        // Any other throwable becomes Other, so isFailure is true and errorMessage
                        // is non-null for it.
                        BranchLogger.error(LogCategory.ContentProviderRequests, throwable)
                    }
            }
    }
}
