package com.mi.globalminusscreen.network.util

import com.mi.globalminusscreen.network.response.exception.ApiException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import result.ErrorResult
import result.Failure
import result.Result2
import result.Success

/**
 * Takes only the first value of the flow and wraps it in Success. An ApiException becomes Failure
 * with its code and msg. Any other Exception, including the one first() throws on an empty flow,
 * becomes ErrorResult.
 */
suspend fun <T : Any, D : Any> Flow<D>.getDataMainSafety(): Result2 {

    return try {
        Success(first())
    } catch (e: Exception) {
        when (e) {
            is ApiException -> Failure(e.code, e.msg)
            else -> ErrorResult(e)
        }
    }

}
