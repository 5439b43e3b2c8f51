package dramerex

import android.util.Log

/**
 * The GMA SDK's logger: a message and an optional throwable, under the SDK's tag.
 */
object Logger {
    private const val TAG = "Ads"

    fun error(msg: String, t: Throwable?) {
        Log.e(TAG, msg, t)
    }

    fun warn(msg: String, t: Throwable?) {
        Log.w(TAG, msg, t)
    }
}
