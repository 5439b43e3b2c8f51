/*
 * Helpers for the network layer. unwrapJson casts the value of either Result2 branch to a
 * JSONObject. awaitCall suspends on an OkHttp Call by enqueuing it and resuming with the Response
 * or the IOException.
 */
package io.branch.search.internal.network

import io.branch.search.internal.util.Result2
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * Unwraps a JSON from the Result object.
 */
internal fun Result2.unwrapJson(): JSONObject? = when (this) {
    is Result2.Yes -> value as JSONObject?
    is Result2.No -> value as JSONObject?
}

internal suspend fun Call.awaitCall() = suspendCancellableCoroutine<Response> { cont ->
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)
        // If the coroutine was already canceled, the onCancellation handler closes the response so
        // its body is not leaked.
        override fun onResponse(call: Call, response: Response) = cont.resume(response) { response.close() }
    })
    // Cancelling the awaiting coroutine also cancels the HTTP call.
    cont.invokeOnCancellation {
        cancel()
    }
}
