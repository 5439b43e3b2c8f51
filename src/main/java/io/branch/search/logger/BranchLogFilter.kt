/*
 * Serializable pairing of a LogAccess, stored under "unspecifiedTags", with a tag set stored under
 * "_tags".
 */
package io.branch.search.logger

import io.branch.search.internal.logger.LogAccess
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class BranchLogFilter(
    @SerialName("unspecifiedTags") val action: LogAccess,
    @SerialName("_tags") val tags: Set<String>
)
