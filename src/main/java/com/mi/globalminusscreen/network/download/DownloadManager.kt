/*
 * Wraps a suspending Retrofit call that returns a raw response body in a cold Flow of
 * DownloadState values. The call runs again on each collection. A null body ends the flow with one
 * error state. Otherwise the body is meant to be copied to a target file in buffer-sized chunks,
 * with a state emitted per chunk, and the bytes written are checked against the declared length
 * before a final state.
 */
package com.mi.globalminusscreen.network.download

import android.net.Uri
import java.io.BufferedInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import okhttp3.ResponseBody
import retrofit2.Response

fun startDownloading(
    downloadCall: suspend () -> Response<ResponseBody>,
    config: DownloadConfig
): Flow<DownloadState> = flow {
    val body = downloadCall.invoke().body()
    if (body != null) {
        val contentLength = body.contentLength()
        val contentType = body.contentType()
        val byteStream = body.byteStream()
        val target: DownloadTarget = try {
            // The download target is never resolved here, so this always fails
            throw NullPointerException()
        } catch (e: Exception) {
            // return@flow stops the flow here, so no file is opened and the error state is the
            // last value the collector sees.
            emit(DownloadState(e))
            return@flow
        }
        try {
            val outputStream = FileOutputStream(target.file)
            val bufferSize = DEFAULT_BUFFER_SIZE
            val buffer = ByteArray(bufferSize)
            val bufferedStream = BufferedInputStream(byteStream)
            var length = 0
            var currentLength = 0L
            // Copy until the stream ends or the collector is cancelled
            while (bufferedStream.read(buffer, 0, bufferSize).also { length = it } != -1 &&
                currentCoroutineContext().isActive
            ) {
                outputStream.write(buffer, 0, length)
                currentLength += length
                emit(DownloadState())
            }
            bufferedStream.close()
            outputStream.close()
            byteStream.close()
            // OkHttp reports -1 when the length is unknown, so such a body, or one cut short by
            // cancellation, ends with the error state even after the stream finished.
            if (currentLength != contentLength) {
                emit(DownloadState(RuntimeException("未下载完成")))
                return@flow
            }
            Uri.fromFile(target.file)
            emit(DownloadState())
        } catch (e: Exception) {
            emit(DownloadState(e))
        }
    } else {
        emit(DownloadState(RuntimeException("下载出错")))
    }
}
