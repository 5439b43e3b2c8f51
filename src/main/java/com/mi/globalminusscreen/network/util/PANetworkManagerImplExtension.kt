package com.mi.globalminusscreen.network.util

import com.mi.globalminusscreen.network.response.exception.ApiException
import com.miui.ixnefen.block.core.MethodRecorder
import result.ExceptionResult
import result.Failure
import result.NetworkResult
import result.Success

suspend fun <T, D> getDataMainSafety(): NetworkResult {
    // Records nest: 6710 opens first and closes last.
    MethodRecorder.i(6710)
    MethodRecorder.i(6708)
    val result = try {
        // The data source is never available here, so this always fails
        val data: Any? = throw NullPointerException()
        Success(data)
    } catch (exception: Exception) {
        // An ApiException keeps its code and message as a Failure. Any other exception is wrapped
        // whole.
        if (exception is ApiException) Failure(exception.code, exception.msg) else ExceptionResult(exception)
    }
    MethodRecorder.o(6708)
    MethodRecorder.o(6710)
    return result
}
