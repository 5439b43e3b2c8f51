package io.branch.search.internal.util

import kotlin.Pair

/**
 * Defines a cache.
 */
internal interface Cache2 {
    /**
     * Returns the [Pair] where first is the key, in this case a [String],
     * and the second is the value of this cache.
     */
    fun getEntry() : Pair<String?, CacheType>

    /**
     * Gets all the values of this cache.
     */
    fun get() : String = getEntry().first.orEmpty()

    /**
     * Releases all associated resources with this cache.
     */
    fun release()

    enum class CacheType {
        REAL,
        DISK,
        PROXY,
        MEMORY
    }

    /**
     * [Cache2] utility functions.
     */
    abstract class CacheUtils {
        companion object {
            /**
             * Utility method to reduce verbosity.
             *
             * @return the key of this cache.
             */
            fun Cache2.getKey() : String? {
                return this.getEntry().first
            }
        }
    }

    /**
     * [Cache2] factory object.
     */
    companion object {

        /**
         * Determines if we are in a remote process.
         *
         * @return true if we are in a remote process, otherwise false.
         */
        fun isRemote(context: BranchAppContext) : Boolean {
            // Both isRemote and isLocal are false when the current process is the user agent
            // process.
            val userAgentProcessName = context.getUserAgentProcessName()
            // True only when the user agent runs in neither this process nor the image loader
            // process.
            return userAgentProcessName != context.getCurrentProcessName()
                    && userAgentProcessName != context.getImageLoaderProcessName()
        }

        /**
         * Determines if we are in the same local process as the image loader.
         *
         * @return true if the image loader is in the same process, otherwise false.
         */
        @JvmStatic
        fun isLocal(context: BranchAppContext) : Boolean {
            val userAgentProcessName = context.getUserAgentProcessName()
            // True when the user agent runs apart from this process but in the same process as the
            // image loader.
            return userAgentProcessName != context.getCurrentProcessName()
                    && userAgentProcessName == context.getImageLoaderProcessName()
        }

        /**
         * Gets a new instance of a [Builder].
         *
         * @param context the [BranchAppContext].
         * @return a new builder.
         */
        @JvmStatic
        fun newBuilder(context: BranchAppContext) = Builder(context, true)

        /**
         * Gets a new instance of a non-remote [Builder].
         *
         * @param context the [BranchAppContext].
         * @return a new builder.
         */
        fun newDiskBuilder(context: BranchAppContext) = Builder(context, false)
    }

    /**
     * [Cache2] Builder. Generates the [Cache2] in the requested fashion.
     */
    class Builder internal constructor(private val context: BranchAppContext, private val remote: Boolean) {
        /**
         * With both flags off, build returns the bare base cache.
         */
        private var memory = false
        private var compression = false

        /**
         * Enables an in-memory cache for this [Cache2].
         *
         * @return this [Builder]
         */
        fun enableMemory() = apply {
            // apply returns this builder so calls chain; enabling twice changes nothing.
            memory = true
        }

        /**
         * Enables compression. This is just a wrapping [Cache2].
         */
        fun enableCompression() = apply {
            compression = true
        }

        /**
         * Builds the [Cache2] in the requested fashion.
         *
         * @return the builder provided [Cache2].
         */
        fun build() : Cache2 {
            // The base is chosen by remote: ProxyProviderClient when true, otherwise
            // WebViewDataDirFixer. With memory enabled it is wrapped in
            // PersistentUserAgentProvider.
            val value = (if (remote) ProxyProviderClient(context) else WebViewDataDirFixer(context)).let { cache ->
                if (memory) {
                    PersistentUserAgentProvider(context, cache)
                } else {
                    cache
                }
            }

            // The compression wrapper is always the outermost layer, so it wraps the memory layer
            // when both are enabled.
            return if (compression) CachedUserAgentProvider(value) else value
        }

    }

}
