/*
 * Result2 case wrapping a successful, possibly null, data value.
 */
package result

data class Success(val data: Any?) : Result2()
