package io.branch.search.internal

import org.json.JSONObject

/**
 * A failed search or network call. [errorType] is null for an error the server described in its
 * own body; [cause] is handed on to [BranchError].
 */
class SearchError @JvmOverloads constructor(
    val errorType: ErrorType?,
    val errorMsg: String = "",
    val cause: Throwable? = null,
) {
    constructor(errorType: ErrorType?, reason: Throwable?) : this(errorType, "", reason)

    /** An error body from the server: its "message" is the error message. */
    constructor(body: JSONObject) : this(null, body.optString("message", body.toString()))

    val message: String
        get() = errorMsg.ifEmpty { errorType?.name ?: "" }

    override fun toString(): String = message

    enum class ErrorType {
        INTERNAL_ERR,
        BAD_REQUEST_ERR,
        ILLEGAL_ARGS_ERR,
        UNAUTHORIZED_ERR,
        NOT_SUPPORTED_ERROR,
        NO_INTERNET_PERMISSION_ERR,
        BRANCH_NO_CONNECTIVITY_ERR,
        INTERNAL_SERVER_ERR,
        OPTED_OUT_OF_TRACKING,
        POST_PROCESSING_ERR,
        REQUEST_TIMED_OUT_ERR,
        REQUEST_CANCELED,
        ROUTING_ERR_UNABLE_TO_OPEN_APP,
        ROUTING_ERR_UNABLE_TO_OPEN_WEB_URL,
        ROUTING_ERR_UNABLE_TO_OPEN_PS,
        ROUTING_ERR_UNABLE_TO_COMPLETE_ACTION,
        CLIENT_NOT_INITIALIZED;

        companion object {
            /** The error type of an HTTP status code of 400 or above. */
            @JvmStatic
            fun fromStatusCode(code: Int): ErrorType = when (code) {
                400 -> BAD_REQUEST_ERR
                401, 403 -> UNAUTHORIZED_ERR
                408 -> REQUEST_TIMED_OUT_ERR
                in 500..599 -> INTERNAL_SERVER_ERR
                else -> INTERNAL_ERR
            }
        }
    }
}
