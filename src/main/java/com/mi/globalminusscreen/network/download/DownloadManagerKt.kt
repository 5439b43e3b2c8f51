/*
 * Copies a Retrofit response body into the configured output stream as a cold Flow of
 * DownloadResult values, so the call runs only when collected. Each chunk read emits an
 * argument-less DownloadResult. The end emits either another one or an error result when the byte
 * count disagrees with the declared length. A null body yields a single error result.
 */
package com.mi.globalminusscreen.network.download

import android.net.Uri
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.BufferedInputStream

fun startDownloading(
    downloadCall: suspend () -> Response<ResponseBody>,
    config: DownloadConfig
): Flow<DownloadResult> = flow {

    val networkResp = downloadCall()
    val responseBody: ResponseBody? = networkResp.body()
    // True only while inside emit. Flow exception transparency forbids emitting after a downstream
    // collector has thrown, so the catch blocks rethrow in that case.
    var emitting = false
    if (responseBody != null) {
        try {
            val totalLength = responseBody.contentLength()
            val contentType = responseBody.contentType()

            val source = responseBody.byteStream()

            val blocking = config.blocking
            val outputStream = blocking.outputStream
            val bufferSize = blocking.bufferSize
            try {
                val buffer = ByteArray(bufferSize)
                val input = BufferedInputStream(source)
                var len = 0
                var currentLength = 0L
                // Stops early once the collecting coroutine is no longer active
                while (input.read(buffer, 0, bufferSize).also { len = it } != -1 &&
                    currentCoroutineContext().isActive
                ) {
                    outputStream.write(buffer, 0, len)
                    currentLength += len
                    emitting = true
                    emit(DownloadResult())
                    emitting = false
                }
                input.close()
                outputStream.close()
                source.close()
                // contentLength is -1 when unknown, which skips this check. For example, a
                // declared 1000 bytes with the loop stopped by cancellation at 600 gives an error
                // result.
                if (totalLength != -1L && currentLength != totalLength) {
                    emitting = true
                    emit(DownloadResult(RuntimeException("未下载完成")))
                } else {
                    Uri.fromFile(blocking.writeOutFile)
                    emitting = true
                    emit(DownloadResult())
                }
            } catch (e: Exception) {
                if (emitting) throw e
                emitting = true
                emit(DownloadResult(e))
            } finally {
                // Repeats the closes so the streams are also released on the failure paths.
                outputStream.close()
                source.close()
            }
        } catch (e: Exception) {
            if (emitting) throw e
            emit(DownloadResult(e))
        }
    } else {
        emit(DownloadResult(RuntimeException("下载出错")))
    }
}
