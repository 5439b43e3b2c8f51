/*
 * Performs a blocking, signed GET and unwraps the server's response envelope. It returns the data
 * string, decrypted when the envelope says so, or null for an empty URL, an empty reply, a not-ok
 * status or bad JSON.
 */
package com.dalrero.repository.net

import com.dalrero.repository.EncryptionHelper
import com.dalrero.repository.loader.base.BaseResponse
import org.json.JSONException

object DataServerUtils {
    @JvmStatic
    fun syncHttpRequestGet(url: String?, params: Map<String, String>?): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        // Queries are signed with the shared salt and key; the same key later decrypts the
        // payload.
        val requestParams = RequestParams.RequestParamsBuilder(url)
            .setQueries(params)
            .setSignSalt(EncryptionHelper.SIGN_SALT)
            .setSecretKey("YOUR_SECRET_KEY")
            .build()
        val responseData: String? = HttpMethods.get(requestParams)
        if (responseData.isNullOrEmpty()) {
            return null
        }
        try {
            val response = BaseResponse.parse(responseData)
            if (!response.isOk) return null
            if (response.supportEncrypt) {
                // The response time is turned into a string and passed with the key to the
                // decryption.
                return EncryptionHelper.decrypt(
                    response.data,
                    "YOUR_SECRET_KEY",
                    response.time.toString()
                )
            }
            return response.data
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
    }
}
