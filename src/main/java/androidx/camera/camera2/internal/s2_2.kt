/*
 * Answers whether the camera in g supports every stream use case in h. It reads the supported list
 * from g's characteristics on API 33 and above, puts it in a set, and checks each entry of h
 * against it. On older APIs, or when the list is null or empty, it returns false.
 */
package androidx.camera.camera2.internal

import android.hardware.camera2.CameraCharacteristics
import android.os.Build

class s2_2(
    @JvmField val g: u2_2,
    @JvmField val h: List<*>
) : () -> Boolean {

    override fun invoke(): Boolean {
        val characteristics = g.m
        if (Build.VERSION.SDK_INT >= 33) {
            val supported =
                characteristics.a(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES) as LongArray?
            if (supported != null && supported.isNotEmpty()) {
                val streamUseCases = HashSet<Long>()
                for (useCase in supported) {
                    streamUseCases.add(useCase)
                }
                // An empty h gives true here, as long as the camera lists at least one use case.
                return h.all {
                    streamUseCases.contains((it as androidx.camera.core.impl.o2_2).c.value)
                }
            }
        }
        return false
    }
}
