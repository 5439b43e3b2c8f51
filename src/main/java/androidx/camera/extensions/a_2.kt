/*
 * Creates one a_2 instance on first call, stores it in the companion field b, and returns that
 * same instance on later calls.
 */
package androidx.camera.extensions

import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Build
import androidx.camera.core.q_2
import java.util.LinkedHashMap

class a_2 {
    companion object {
        @JvmField
        var b: a_2? = null

        @JvmField
        val a = Any()

        @JvmStatic
        fun a(context: q_2, appContext: Context): a_2 {
            // Locking on a makes the check of b and its assignment one step, so two threads never
            // both build an instance.
            synchronized(a) {
                return b ?: run {
                    val manager = a_2()

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val cameraManager: CameraManager = appContext.getSystemService(CameraManager::class.java)
                        LinkedHashMap<Any, Any>()
                        LinkedHashMap<Any, Any>()
                        LinkedHashMap<Any, Any>()
                    }

                    context.a()

                    // b is set before returning, so the next call skips construction.
                    b = manager
                    manager
                }
            }
        }
    }
}
