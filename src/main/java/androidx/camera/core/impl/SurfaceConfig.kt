package androidx.camera.core.impl

import android.graphics.ImageFormat

/**
 * One stream described by type, size and stream use case. The image format is derived from the
 * type.
 */
class SurfaceConfig {
    @JvmField
    val configType: ConfigType

    @JvmField
    val configSize: ConfigSize

    @JvmField
    val streamUseCase: StreamUseCase

    @JvmField
    val format: Int

    constructor(configType: ConfigType, configSize: ConfigSize, streamUseCase: StreamUseCase) {
        this.configType = configType
        this.configSize = configSize
        this.streamUseCase = streamUseCase
        // A type missing from formatByType gets format 0.
        this.format =
            formatByType[this.configType] ?: 0
    }

    /**
     * Format is not compared because it follows from configType, which is already compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is SurfaceConfig) {
            if (configType != other.configType) {
                return false
            }
            if (configSize != other.configSize) {
                return false
            }
            return streamUseCase == other.streamUseCase
        }
        return false
    }

    /**
     * Hashes the same three fields equals compares, so equal configs always hash equally.
     */
    override fun hashCode(): Int {
        var result = configType.hashCode()
        result = 31 * result + configSize.hashCode()
        return 31 * result + streamUseCase.hashCode()
    }

    override fun toString(): String {
        return "SurfaceConfig(configType=" + configType + ", configSize=" + configSize + ", streamUseCase=" + streamUseCase + ")"
    }

    companion object {
        @JvmField
        val defaultStreamUseCase: StreamUseCase = StreamUseCase.DEFAULT

        @JvmField
        val supportedSizes: Array<ConfigSize> = arrayOf<ConfigSize>(
            ConfigSize.S720P_16_9,
            ConfigSize.S1080P_4_3,
            ConfigSize.S1080P_16_9,
            ConfigSize.S1440P_16_9,
            ConfigSize.UHD,
            ConfigSize.X_VGA
        )

        /**
         * Constructs a [SurfaceConfig] for the specified config type and config size,
         * using the default stream use case.
         *
         * For,
         *
         *  * [ConfigType.YUV] it creates a [ImageFormat.YUV_420_888] configuration
         *  * [ConfigType.JPEG] it creates a [ImageFormat.JPEG] configuration
         *  * [ConfigType.JPEG_R] it creates a [ImageFormat.JPEG_R] configuration
         *  * [ConfigType.RAW] it creates a [ImageFormat.RAW_SENSOR] configuration
         *  * [ConfigType.PRIV] it creates a [ImageFormat.PRIVATE] configuration
         *
         *
         * @param type the type of the config
         * @param size the size of the config
         * @return SurfaceConfig
         */
        @JvmStatic
        fun create(type: ConfigType, size: ConfigSize): SurfaceConfig {
            return androidx.camera.core.c_2.g(
                type,
                size,
                this.defaultStreamUseCase
            )
        }

        @JvmField
        val formatByType: Map<ConfigType, Int> =
            mapOf(
                ConfigType.YUV to ImageFormat.YUV_420_888,
                ConfigType.JPEG to ImageFormat.JPEG,
                ConfigType.JPEG_R to ImageFormat.JPEG_R,
                ConfigType.RAW to ImageFormat.RAW_SENSOR,
                ConfigType.PRIV to ImageFormat.PRIVATE
            )

        @JvmField
        val typeByFormat: LinkedHashMap<Int, ConfigType> = LinkedHashMap<Int, ConfigType>()

        /**
         * Companion initializers run in textual order. This block must stay below formatByType, or
         * it would run before that map exists. Each type maps to a distinct format, so the inverse
         * holds one entry per type, in formatByType's insertion order.
         */
        init {
            for (key in formatByType.keys) {
                typeByFormat.put(formatByType.getValue(key), key)
            }
        }
    }
}
