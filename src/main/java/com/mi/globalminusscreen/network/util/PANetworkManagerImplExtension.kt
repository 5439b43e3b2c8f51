/*
 * Maps a data fetch onto Result2: a value becomes Success, an ApiException becomes Failure with
 * its code and message, and any other exception becomes ErrorResult.
 */
package com.mi.globalminusscreen.network.util

import com.mi.globalminusscreen.network.response.exception.ApiException
import com.miui.ixnefen.block.core.MethodRecorder
import result.ErrorResult
import result.Failure
import result.Result2
import result.Success

suspend fun <T, D> getDataMainSafety(): Result2 {
    MethodRecorder.i(6710)
    MethodRecorder.i(6708)
    val result = try {
        // The data source is never available here, so this always fails
        val data: Any? = throw NullPointerException()
        Success(data)
    } catch (exception: Exception) {
        if (exception is ApiException) Failure(exception.code, exception.msg) else ErrorResult(exception)
    }
    // The o calls run in the reverse order of the i calls, so the 6708 pair nests inside the 6710
    // pair.
    MethodRecorder.o(6708)
    MethodRecorder.o(6710)
    return result
}
