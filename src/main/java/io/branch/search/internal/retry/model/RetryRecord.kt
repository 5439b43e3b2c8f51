/*
 * Describes an entity queued for re-sending by its id, creation time, state and crash and failure
 * counts; the ClickEvent case defined here also carries a URL.
 */
package io.branch.search.internal.retry.model

/**
 * The base type of an entity to be re-sent
 */
internal sealed interface RetryRecord {
    val id: Long
    val createTime: Long
    val state: EventState
    val crashCount: Int
    val failCount: Int

    data class ClickEvent(
        override val id: Long,
        override val createTime: Long,
        override val state: EventState,
        val url: String,
        override val crashCount: Int,
        override val failCount: Int
    ) : RetryRecord
}
