/*
 * Mutable holder for status, message, errors and content, each defaulting to null, matching the
 * fields of Result.
 */
package io.branch.sdk.workflows.discovery.api.action.delegate

data class Builder(
    var status: Long? = null,
    var message: String? = null,
    var errors: MutableList<Any?>? = null,
    var content: String? = null,
)
