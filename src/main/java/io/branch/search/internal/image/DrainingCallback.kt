/*
 * Ends fire-and-forget OkHttp calls by ignoring failures and closing each response unread.
 */
package io.branch.search.internal.image

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class DrainingCallback : Callback {

    override fun onFailure(call: Call, e: IOException) = Unit

    override fun onResponse(call: Call, response: Response) {
        response.close()
    }
}
