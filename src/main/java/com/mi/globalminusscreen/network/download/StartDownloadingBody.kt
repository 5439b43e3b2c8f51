/*
 * Builds a cold flow that runs a suspending download call and copies the response body into a file
 * obtained from writeFileBu. It emits a DownloadState after each chunk is written, then one
 * closing state, or a DownloadState carrying an exception when something fails. Nothing runs until
 * the flow is collected, and each collection calls downloadCall again.
 */
package com.mi.globalminusscreen.network.download

import android.net.Uri
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.BufferedInputStream
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import okhttp3.ResponseBody
import retrofit2.Response

internal fun startDownloading(
    downloadCall: suspend () -> Response<ResponseBody>,
    config: DownloadResult
): Flow<DownloadState> = flow {
    MethodRecorder.i(14)
    val result = downloadCall()
    val body = result.body()
    if (body != null) {
        val contentLength = body.contentLength()
        val contentType = body.contentType()
        val inputStream = body.byteStream()
        // If writeFileBu throws, the body is closed, an error state is emitted, and null skips the
        // copy loop, so the flow ends there.
        val writeFile = try {
            writeFileBu(config, contentType, inputStream, contentLength)
        } catch (e: Exception) {
            body.close()
            emit(DownloadState(e))
            null
        }
        if (writeFile != null) {
            try {
                val outputStream = writeFile.outputStream
                val bufferSize = 1024 * 2//一次取多少流
                val buffer = ByteArray(bufferSize)
                val bufferedStream = BufferedInputStream(inputStream)
                var totalNum = 0L
                var readBytes: Int
                // Stop reading once the collecting coroutine is no longer active
                while (bufferedStream.read(buffer, 0, bufferSize).also { readBytes = it } != -1 &&
                    currentCoroutineContext().isActive
                ) {
                    outputStream.write(buffer, 0, readBytes)
                    totalNum += readBytes
                    //更新进度条
                    emit(DownloadState())
                }
                bufferedStream.close()
                outputStream.close()
                inputStream.close()
                // A contentLength of -1 means the length is unknown, so the count is checked only
                // when it is known: 4096 expected but 2048 read gives the error state.
                if (contentLength != -1L && totalNum != contentLength) {
                    emit(DownloadState(RuntimeException("未下载完成")))
                } else {
                    Uri.fromFile(writeFile.file)
                    emit(DownloadState())
                }
            } catch (e: Exception) {
                // runCatching stops a failure while closing from replacing the exception emitted
                // below.
                runCatching { writeFile.outputStream.close() }
                runCatching { inputStream.close() }
                emit(DownloadState(e))
            }
        }
    } else {
        // Retrofit returns a null body for unsuccessful responses, so this branch reports them as
        // an error.
        emit(DownloadState(RuntimeException("下载出错")))
    }
    MethodRecorder.o(14)
}
