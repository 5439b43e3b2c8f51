/*
 * Defines the public error type, with one nested subclass per failure and a fixed message for
 * each. fromLocalError turns an internal SearchError into one of these subclasses by its errorType
 * and then copies the SearchError's cause onto the result. The private constructor means only
 * classes nested in this body can extend it.
 */
package io.branch.search.internal

/**
 * Base class of the errors, each with its message and an optional cause.
 */
abstract class BranchError private constructor(open val message: String) {
    /**
     * Not set by any constructor. fromLocalError assigns it after choosing the subclass, and
     * toString never includes it.
     */
    internal var cause: Throwable? = null

    /**
     * Returns the error message
     *
     * @return String containing the error message
     */
    override fun toString(): String {
        // Only the message is returned, so subclasses that share a text print identically.
        return message
    }

    internal class EmptyQueryError : BranchError("EmptyQuery")
    internal class UnknownError : BranchError("Unknown")
    internal class NotInitializedError : BranchError("BranchNavigatorClient is not initialized.")
    /**
     * The caller's detail is embedded in the text: InternalError("x") reads "An internal error was
     * encountered. Please retry the request. (details: x)".
     */
    internal class InternalError(message: String) :
        BranchError("An internal error was encountered. Please retry the request. (details: $message)")

    internal class BadRequestError : BranchError("Bad request.")
    internal class IllegalArgumentsError : BranchError("Illegal arguments.")
    internal class UnauthorizedError : BranchError("Unauthorized request.")
    internal class NoRegionalSupportError : BranchError("No regional support.")
    internal class OptedOutError : BranchError("Cannot do a network request, the user is opted out of tracking")
    internal class PoorConnectivityError : BranchError("Poor network connectivity. Please try again later. Please make sure app has internet access permission")
    /**
     * Its text is identical to PoorConnectivityError's, so only the class type tells the two
     * apart.
     */
    internal class NoConnectivityError : BranchError("Poor network connectivity. Please try again later. Please make sure app has internet access permission")
    internal class InternalServerError :
        BranchError("Unable to process your request now. An internal error happened. Please try later.")

    internal class PostProcessingError : BranchError("Failed during post processing.")
    internal class RequestTimeoutError :
        BranchError("Request to Branch server timed out. Please check your connection or try again later.")

    internal class RequestCanceledError :
        BranchError("Request was canceled due to new requests being scheduled before it could be completed.")

    internal class OpenAppError :
        BranchError("Unable to open the destination application or its fallback url.")

    internal class OpenWebUrlError : BranchError("Unable to open the web url associated with the app.")
    internal class OpenPlayStoreError : BranchError("Unable to open the Google Play Store for the app.")
    internal class UnknownOpenError : BranchError("An unknown error happened. Unable to open the app.")

    companion object Companion {
        /**
         * Gets the error corresponding to the given local error.
         *
         * @param localError the local error to decode
         * @return the error
         */
        internal fun fromLocalError(localError: SearchError): BranchError {
            // The when is exhaustive over a nullable enum, with null mapped to UnknownError.
            // Adding an ErrorType value without a branch stops compilation.
            return when (localError.errorType) {
                null -> UnknownError()
                // This is the only branch that forwards SearchError's errorMsg into the resulting
                // message.
                SearchError.ErrorType.INTERNAL_ERR -> InternalError(localError.errorMsg)
                SearchError.ErrorType.BAD_REQUEST_ERR -> BadRequestError()
                SearchError.ErrorType.ILLEGAL_ARGS_ERR -> IllegalArgumentsError()
                SearchError.ErrorType.UNAUTHORIZED_ERR -> UnauthorizedError()
                SearchError.ErrorType.NOT_SUPPORTED_ERROR -> NoRegionalSupportError()
                // A missing internet permission is reported as PoorConnectivityError, whose
                // message mentions that permission.
                SearchError.ErrorType.NO_INTERNET_PERMISSION_ERR -> PoorConnectivityError()
                SearchError.ErrorType.BRANCH_NO_CONNECTIVITY_ERR -> NoConnectivityError()
                SearchError.ErrorType.INTERNAL_SERVER_ERR -> InternalServerError()
                SearchError.ErrorType.OPTED_OUT_OF_TRACKING -> OptedOutError()
                SearchError.ErrorType.POST_PROCESSING_ERR -> PostProcessingError()
                SearchError.ErrorType.REQUEST_TIMED_OUT_ERR -> RequestTimeoutError()
                SearchError.ErrorType.REQUEST_CANCELED -> RequestCanceledError()
                SearchError.ErrorType.ROUTING_ERR_UNABLE_TO_OPEN_APP -> OpenAppError()
                SearchError.ErrorType.ROUTING_ERR_UNABLE_TO_OPEN_WEB_URL -> OpenWebUrlError()
                SearchError.ErrorType.ROUTING_ERR_UNABLE_TO_OPEN_PS -> OpenPlayStoreError()
                SearchError.ErrorType.ROUTING_ERR_UNABLE_TO_COMPLETE_ACTION -> UnknownOpenError()
                SearchError.ErrorType.CLIENT_NOT_INITIALIZED -> NotInitializedError()
            }.apply {
                cause = localError.cause
            }
        }
    }
}
