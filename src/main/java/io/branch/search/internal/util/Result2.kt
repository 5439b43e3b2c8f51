/*
 * A two-case result holding an untyped value: Yes counts as success, and fold runs the callback
 * that matches the case.
 */
package io.branch.search.internal.util

sealed class Result2{
    data class Yes(val value: Any?): Result2()
    data class No(val value: Any?): Result2()

    val isSuccess: Boolean get() = when(this){
        is Yes -> true
        is No -> false
    }

    fun fold(success: (Any?) -> Any?, failure: (Any?) -> Any?): Any? {
        return when (this) {
            is Yes -> success(value)
            is No -> failure(value)
        }
    }
}
