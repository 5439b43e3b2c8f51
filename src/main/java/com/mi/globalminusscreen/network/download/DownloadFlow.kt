/*
 * Streams the body of a caller-supplied Retrofit download call into a file made by config,
 * emitting DownloadException2 values to the collector as it goes. The body's byte stream is
 * wrapped in a BufferedInputStream and copied in chunks of config.bufferSize into
 * downloadFile.outputStream. One value is emitted per chunk, one at the end, and one for any
 * failure. When the server reports a length, the bytes written are checked against it.
 */
package com.mi.globalminusscreen.network.download

import android.net.Uri
import java.io.BufferedInputStream
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun FlowCollector<DownloadStatus>.downloadFlow(
    downloadCall: suspend () -> Response<ResponseBody>, config: DownloadResult
) {
    val response = downloadCall()
    val responseBody = response.body()

    // Retrofit gives a null body for unsuccessful responses, so that case skips all file work and
    // emits one error.
    if (responseBody != null) {
        val totalSize = responseBody.contentLength()
        val extensionName = responseBody.contentType()
        val inputStream = responseBody.byteStream()

        // If the file can't be created, the body is closed and the error emitted before any byte
        // is read.
        val downloadFile = try {
            config.createDownloadFile(extensionName)
        } catch (e: Exception) {
            responseBody.close()
            emit(DownloadException2(e))
            return
        }

        // This stays null until the output stream exists, so the catch block closes only what was
        // opened.
        var openedOutput: java.io.Closeable? = null
        try {
            val outputStream = downloadFile.outputStream
            openedOutput = outputStream
            val bufferSize = config.bufferSize
            val buffer = ByteArray(bufferSize)
            val bufferedInputStream = BufferedInputStream(inputStream)
            // Long, so the byte count does not overflow for bodies over 2 GB.
            var readSize = 0L
            var readLength = 0
            // 协程取消后停止写入
            while (bufferedInputStream.read(buffer, 0, bufferSize).also { readLength = it } != -1
                && coroutineContext.isActive
            ) {
                // A read may return fewer than bufferSize bytes, so only readLength bytes are
                // written and counted.
                outputStream.write(buffer, 0, readLength)
                readSize += readLength
                emit(DownloadException2())
            }
            bufferedInputStream.close()
            outputStream.close()
            inputStream.close()
            // A cancelled loop or a short body is reported as incomplete. An unknown contentLength
            // (-1) is not checked.
            if (totalSize != -1L && readSize != totalSize) {
                emit(DownloadException2(RuntimeException("未下载完成")))
            } else {
                Uri.fromFile(downloadFile.file)
                emit(DownloadException2())
            }
        } catch (e: Exception) {
            // runCatching keeps a failing close from replacing the original exception e.
            runCatching { openedOutput?.close() }
            runCatching { responseBody.close() }
            emit(DownloadException2(e))
        }
    }
    else emit(DownloadException2(RuntimeException("下载出错")))
}
