/*
 * Serializable overrideTags flag plus a LogListener whose serializer is looked up contextually at
 * runtime.
 */
package io.branch.search.logger

import io.branch.search.internal.logger.LogListener
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal class BranchLogConfig(
    val overrideTags: Boolean,
    @Contextual val logger: LogListener
)
