/*
 * Result of an operation: success flag, numeric code, message and optional exception.
 */
package app.download

data class ResultResponse(
    var isSuccess: Boolean,
    val code: Int = 0,
    var msg: String = "",
    var error: Exception? = null
)
