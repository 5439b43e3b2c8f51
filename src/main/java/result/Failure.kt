/*
 * Result2 case carrying an error code and an optional message.
 */
package result

data class Failure(val code: Int, val msg: String?) : Result2()
