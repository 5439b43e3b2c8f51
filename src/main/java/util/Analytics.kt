package util

import android.os.Message
import androidx.core.util.Pools
import app.util4.Logger2
import com.mi.globalminusscreen.utils.AsyncLayoutInflaterEnhanced
import com.mi.globalminusscreen.utils.ViewRefHolder
import java.util.concurrent.ArrayBlockingQueue

/**
 * The inflate thread of AsyncLayoutInflaterEnhanced: takes its queued requests, inflates each off
 * the UI thread and hands it back to the inflater's main-looper handler, which retries a failed
 * inflate there, calls back and returns the request to the pool.
 */
object Analytics : Thread(AsyncLayoutInflaterEnhanced.TAG) {
    /** Requests waiting for inflation. */
    @JvmField
    val queryStartTime = ArrayBlockingQueue<ViewRefHolder>(10)

    /** Recycled requests. */
    @JvmField
    val firstResume = Pools.SynchronizedPool<ViewRefHolder>(10)

    init {
        start()
    }

    override fun run() {
        while (true) {
            val request = try {
                queryStartTime.take()
            } catch (ex: InterruptedException) {
                Logger2.warnWithThrowable(AsyncLayoutInflaterEnhanced.TAG, "inflate thread interrupted", ex)
                continue
            }
            val inflater = request.primaryRef?.get() ?: continue
            try {
                request.view = inflater.inflater.inflate(request.state, request.secondaryRef?.get(), false)
            } catch (ex: RuntimeException) {
                Logger2.warnWithThrowable(
                    AsyncLayoutInflaterEnhanced.TAG,
                    "Failed to inflate resource in the background! Retrying on the UI thread", ex
                )
            }
            Message.obtain(inflater.handler, 0, request).sendToTarget()
        }
    }
}
