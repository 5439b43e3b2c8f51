package io.branch.search.internal.logger.api

internal interface LoggerApi {

    /** Returns the override tag when [enabled] and one is set, otherwise [tag]. */
    fun resolveTag(enabled: Boolean, tag: String): String {
        return if (enabled) {
            // tagOverride() is called for every record rather than cached here.
            LoggerDefaults.tagOverride() ?: tag
        } else tag
    }
}
