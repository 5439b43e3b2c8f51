/*
 * Wraps the shared OkHttp client with blocking helpers for GET, JSON POST and file download. GET
 * and POST build a Request from the URL and headers in RequestParams. Each helper catches any
 * Throwable, prints it and reports failure as null or false instead of throwing. Each call blocks
 * the calling thread until the exchange ends.
 */
package com.dalrero.repository.net

import com.dalrero.utils.IOUtils
import java.io.File
import java.io.FileOutputStream
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object HttpMethods {
    private fun buildHeaders(params: RequestParams): Headers {
        // add() validates name and value and stores the trimmed value
        val headers = Headers.Builder()
        // A null header map yields an empty Headers, so the request carries only the headers
        // OkHttp adds itself.
        params.headers?.forEach { entry ->
            val name = entry.key
            val value = entry.value
            headers.add(name, value)
        }
        return headers.build()
    }

    private fun buildRequestBody(params: RequestParams): RequestBody {
        val postBody = params.getPostBody()
        // The post body string is sent as-is with content type application/json; with no charset
        // declared, OkHttp encodes it as UTF-8.
        return postBody.toRequestBody("application/json".toMediaType())
    }

    @JvmStatic
    fun downloadFileSync(fileUrl: String?, localFile: File?): Boolean {
        if (fileUrl.isNullOrEmpty() || localFile == null) {
            return false
        }
        try {
            val request = Request.Builder().url(fileUrl)
                .build()
            val response = OkHttpClientInstance.get().newCall(request).execute()
            // A status outside 200..299 closes the response to release the connection, then
            // returns false.
            if (!response.isSuccessful) {
                response.close()
                return false;
            }
            val body = response.body ?: return false
            // FileOutputStream truncates an existing file; if copying fails partway, the partial
            // file stays on disk and false is returned.
            FileOutputStream(localFile).use { fos ->
                body.byteStream()
                    .use { inputStream -> IOUtils.copy(inputStream, fos) }
            }
            return true;
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false;
    }

    @JvmStatic
    fun get(reqParams: RequestParams): String? {
        // An empty URL returns null before any request is built; a malformed URL throws in url()
        // and is caught below.
        if (reqParams.getUrl().length == 0) {
            return null
        }
        try {
            val request = Request.Builder()
                .url(reqParams.getUrl())
                .headers(buildHeaders(reqParams))
                .build()
            val response = OkHttpClientInstance.get().newCall(request).execute()
            if (response.isSuccessful) {
                val body = response.body
                // string() reads the whole body into memory and closes it.
                return body?.string()
            }
            response.close()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun post(reqParams: RequestParams): String? {
        if (reqParams.getUrl().length == 0) {
            return null
        }
        try {
            val request = Request.Builder()
                .url(reqParams.getUrl())
                .headers(buildHeaders(reqParams))
                .post(buildRequestBody(reqParams))
                .build()
            val response = OkHttpClientInstance.get().newCall(request).execute()
            // Same handling as get: a 2xx body is returned whole, and any other status closes the
            // response and yields null.
            if (response.isSuccessful) {
                return response.body?.string()
            }
            response.close()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }
}
