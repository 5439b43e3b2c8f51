/*
 * Measures download throughput by wrapping each OkHttp response body so that reads through it
 * periodically write a bytes-per-second figure into the task's speedValue. intercept lets the
 * request proceed, then swaps in a SpeedMonitoringBody. That body's source counts bytes as the
 * caller pulls them. Once more than 500 ms have passed since the last update, it computes the
 * rate, logs it, stores it as a string on the SuperTask, and resets its counters.
 */
package com.xiaomi.downloader.client

import android.util.Log

import com.xiaomi.downloader.database.SuperTask

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

import okhttp3.internal.http.RealInterceptorChain

class SpeedMonitorInterceptor(private val superTask: SuperTask) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {


        val response = (chain as RealInterceptorChain).proceed(chain.request())

        val originalBody: ResponseBody? = response.body
        // A null body is passed through unchanged; otherwise newBuilder keeps the status and
        // headers and replaces only the body.
        val responseWithSpeedMonitor: Response = if (originalBody != null) {
            // 替换原始的 ResponseBody 为自定义的 SpeedMonitoringBody
            val speedMonitoringBody = SpeedMonitoringBody(originalBody, superTask)
            response.newBuilder().body(speedMonitoringBody).build()
        } else {
            response
        }

        return responseWithSpeedMonitor
    }

    class SpeedMonitoringBody(
        private val originalBody: ResponseBody,
        private val superTask: SuperTask
    ) : ResponseBody() {

        /**
         * Bytes read since the last speed update, not since the body was opened.
         */
        private var totalBytesRead: Long = 0
        /**
         * The clock starts when the body is constructed, so the first window also counts the time
         * before the first read.
         */
        private var lastUpdateTime: Long = System.currentTimeMillis()

        override fun contentLength(): Long {
            return originalBody.contentLength()
        }

        override fun contentType(): MediaType? {
            return originalBody.contentType()
        }

        override fun source(): BufferedSource {
            val source: Source = originalBody.source()
            val speedMonitoringSource = object : ForwardingSource(source) {
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)

                    // 累积读取的字节数
                    totalBytesRead += if (bytesRead != -1L) bytesRead else 0L

                    // 更新速度
                    val currentTime = System.currentTimeMillis()
                    val elapsedTime = (currentTime - lastUpdateTime)
                    if (elapsedTime > 500) { // 每500ms更新一次速度
                        // Dividing the Long milliseconds by 1000.0 gives fractional seconds; for
                        // example, 300000 bytes over 600 ms gives 300000 / 0.6 = 500000.0 bytes/s.
                        val speed = totalBytesRead / (elapsedTime / 1000.0) // 速度为字节/秒
                        Log.i("ValvaLor", "speedValue: $speed")

                        // 更新速度值
                        superTask.speedValue = (if (speed < 0) 0.0 else speed).toString()

                        // Resetting both values starts a fresh window, so each reported speed
                        // covers only the most recent interval.
                        totalBytesRead = 0
                        lastUpdateTime = currentTime
                    }

                    return bytesRead
                }
            }
            // Each call to source() wraps the underlying source again but shares this body's
            // counters.
            return speedMonitoringSource.buffer()
        }
    }
}
