package androidx.camera.camera2.internal

import android.os.Build
import androidx.camera.core.impl.UseCaseConfigFactory.CaptureType
import androidx.camera.core.impl.a2
import androidx.camera.core.impl.e1_2
import androidx.camera.core.impl.g_2
import androidx.camera.core.impl.o1_2
import androidx.camera.core.impl.v2_2
import app.core.CommonUtils
import app.util7.AppUtils
import channelRank.OptionsHolder

object r2_2 {

    /**
     * Option holding the stream use case of a stream spec.
     */
    @JvmField
    val a = g_2("camera2.streamSpec.streamUseCase", Long::class.javaPrimitiveType!!, null)

    /**
     * Returns a copy of [options] carrying [streamUseCase], or null when it already carries it.
     */
    @JvmStatic
    fun a(options: OptionsHolder, streamUseCase: Long?): OptionsHolder? {
        // Copies only when the option is absent or holds a different value; null tells the caller
        // nothing changed. With 4 stored and 4 passed this returns null; with 4 stored and 3
        // passed it returns a copy holding 3.
        if (!options.hasOption(a) ||
            options.getOption(a) != streamUseCase
        ) {
            val builder = o1_2.m(options)
            builder.r(a, streamUseCase)
            return OptionsHolder(builder)
        }
        return null
    }

    // Capture types allowed for each stream use case.
    @JvmField
    val b: Map<Long, Set<CaptureType>> = buildMap {
        // Both tables stay empty below API 33, so every lookup in b() misses there.
        if (Build.VERSION.SDK_INT >= 33) {
            put(
                4L,
                setOf(
                    CaptureType.PREVIEW,
                    CaptureType.METERING_REPEATING,
                    CaptureType.IMAGE_ANALYSIS
                )
            )
            put(
                1L,
                setOf(
                    CaptureType.PREVIEW,
                    CaptureType.METERING_REPEATING,
                    CaptureType.IMAGE_ANALYSIS
                )
            )
            put(
                2L,
                CommonUtils.singletonSet(CaptureType.IMAGE_CAPTURE)
            )
            put(
                3L,
                CommonUtils.singletonSet(CaptureType.VIDEO_CAPTURE)
            )
        }
    }

    // Capture type combinations allowed for each stream use case when streams are shared.
    @JvmField
    val c: Map<Long, Set<CaptureType>> = buildMap {
        if (Build.VERSION.SDK_INT >= 33) {
            val previewVideoStillCapture = setOf(
                CaptureType.PREVIEW,
                CaptureType.IMAGE_CAPTURE,
                CaptureType.VIDEO_CAPTURE
            )
            put(
                4L,
                previewVideoStillCapture
            )
            val previewVideo = setOf(
                CaptureType.PREVIEW,
                CaptureType.VIDEO_CAPTURE
            )
            put(
                3L,
                previewVideo
            )
        }
    }

    /**
     * Checks whether [captureType] fits [streamUseCase]; for stream sharing the capture types of
     * all use cases must match the allowed combination exactly.
     */
    @JvmStatic
    fun b(
        captureType: CaptureType,
        streamUseCase: Long,
        useCaseCaptureTypes: List<CaptureType>
    ): Boolean {
        if (Build.VERSION.SDK_INT >= 33) {
            // Shared streams are judged by the whole set of use case types, not by the single
            // capture type.
            if (captureType == CaptureType.STREAM_SHARING) {
                if (!c.contains(
                        streamUseCase
                    )
                ) {
                    return false
                }

                val captureTypes = c[streamUseCase]!!
                // Sizes must match as well as membership: for 3L, [PREVIEW, VIDEO_CAPTURE] passes,
                // while [PREVIEW] alone fails.
                return useCaseCaptureTypes.size == captureTypes.size &&
                        useCaseCaptureTypes.all { captureTypes.contains(it) }
            }
            if (!b.containsKey(streamUseCase)) {
                return false
            }
            val checkCaptureTypes = b[streamUseCase]!!
            return checkCaptureTypes.contains(captureType)
        }
        return false
    }

    /**
     * Returns true when [config] is not flagged by [v2_2.Co] and its value for [e1_2.h]
     * maps to 5 for [type].
     */
    @JvmStatic
    fun c(config: a2, type: CaptureType): Boolean {
        // A missing flag reads as false, so only an explicit true skips the quality check.
        val flagged = config.h(v2_2.Co, false)!! as Boolean

        if (!flagged) {
            if (config.b(e1_2.h)) {
                val value = config.d(e1_2.h)!!
                // The stored value is read as any Number and narrowed to Int before the lookup.
                if (AppUtils.getCaptureQuality(type, (value as Number).toInt()) == 5) {
                    return true
                }
            }
        }
        return false
    }
}
