package io.branch.search.internal.logger.api

import io.branch.search.internal.logger.LogListener
import io.branch.search.internal.logger.impl.NoOpLogger

/**
 * The logger's defaults: one shared delegate, so [BranchLogger.isUsingDefaultDelegate] can compare
 * against it, and no tag override (nothing sets one).
 */
internal object LoggerDefaults {

    private val defaultDelegate: LogListener = NoOpLogger()

    fun defaultDelegate(): LogListener = defaultDelegate

    fun tagOverride(): String? = null
}
