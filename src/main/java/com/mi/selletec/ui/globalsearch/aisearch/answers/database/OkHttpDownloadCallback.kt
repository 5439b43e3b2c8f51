/*
 * Handles OkHttp's result for a single file download and reports it through the downloader,
 * passing along the listener it was built with. A network failure, a null body, a non-success
 * status or a negative length becomes a failure report with an error code. Otherwise the body is
 * streamed into the file, with a progress report after each chunk. The final size in KB then
 * decides between success and failure.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database

import android.util.Log
import com.mi.globalminusscreen.request.download.DownloadListener
import download.OkHttpSingleDownload
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class OkHttpDownloadCallback(
    private val downloader: OkHttpSingleDownload,
    private val listener: DownloadListener,
    private val file: File
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // The call is cancelled before reporting; code 1001 marks a transport error, apart from
        // the HTTP status codes used elsewhere.
        call.cancel()
        val err = "onFailure : " + e.message

        downloader.onDownloadFailed(
            1001,
            err,
            listener
        )
    }

    override fun onResponse(call: Call, response: Response) {
        run {
            var inputStream: InputStream? = null
            var out: FileOutputStream? = null
            try {
                val buffer = ByteArray(2048)
                val body = response.body
                // Returns before any stream is opened, so the finally block has nothing to close.
                if (body == null) {
                    downloader.onDownloadFailed(
                        1002,
                        "ResponseBody is null",
                        listener
                    )
                    return
                }
                // No stream was taken from the body, so it is closed here, and the HTTP status
                // itself becomes the error code.
                if (!response.isSuccessful) {
                    body.close()
                    downloader.onDownloadFailed(response.code, "download Failed: response code = ${response.code}", listener)
                    return
                }
                val total = body.contentLength()
                // OkHttp gives -1 for an unknown length, so such a download fails with 1003
                // instead of being streamed.
                if (total < 0) {
                    body.close()
                    downloader.onDownloadFailed(
                        1003,
                        "content length is negative",
                        listener
                    )
                    return
                }
                inputStream = body.byteStream()
                out = FileOutputStream(file)
                var iLen: Int
                var now = 0L
                // Each onProgress call gets the total and the running byte count, e.g. 2048, 4096,
                // 5000 for a 5000-byte body when every read fills the buffer.
                while ((inputStream.read(buffer).also { iLen = it }) != -1) {
                    now += iLen.toLong()
                    out.write(buffer, 0, iLen)
                    downloader.onProgress(
                        total, now,
                        listener
                    )
                }
                out.flush()
                // size in KB, compared with the expected size unless that is -1
                val download = file.length() / 1024

                // Integer division drops the remainder: 5000 bytes counts as 4 KB, so a required
                // size of 5 fails and the file is deleted.
                if (downloader.requiredSize != -1L && download != downloader.requiredSize) {
                    val delete: Boolean = file.delete()
                    downloader.onDownloadFailed(
                        response.code,
                        "download Failed: size not compat! file size = " + download + ", required size = " + downloader.requiredSize + ", delete = " + delete,
                        listener
                    )
                } else {
                    downloader.onDownloadSuccess(
                        file,
                        listener
                    )
                }
            } catch (e: Exception) {
                // Any exception deletes the partial file; the code reported is the response
                // status, even a success code.
                val delete: Boolean = file.delete()
                val err = "download fail : " + e.message + ", file delete = " + delete

                downloader.onDownloadFailed(
                    response.code,
                    err,
                    listener
                )
            } finally {
                // Also runs after the early returns; a failing close is only logged.
                try {
                    if (inputStream != null) inputStream.close()
                    if (out != null) out.close()
                } catch (e: IOException) {
                    Log.e("OkHttpSingleDownload", e.toString())
                }
            }
        }
    }
}
