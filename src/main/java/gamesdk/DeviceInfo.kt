package gamesdk

import android.content.Context

/** The games SDK's application context and its once-per-process device setup flag. */
object DeviceInfo {
    @JvmField
    var appContext: Context? = null

    @JvmField
    var initialized = false

    @JvmField
    var delegate: DeviceInfoDelegate? = null
}
