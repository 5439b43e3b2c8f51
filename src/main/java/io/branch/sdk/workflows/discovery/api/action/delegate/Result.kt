/*
 * Immutable status, message, errors and content, exposed through getParams as a parameter map.
 */
package io.branch.sdk.workflows.discovery.api.action.delegate

data class Result(
    val status: Long?,
    val message: String?,
    val errors: MutableList<Any?>?,
    val content: String?,
) : RequestParams2() {
    override fun getParams() = linkedMapOf<String, Any?>().apply {
        // Null fields are left out rather than stored as null entries, and the linked map keeps
        // the order status, message, errors, content.
        status?.let { put("status", it) }
        message?.let { put("message", it) }
        errors?.let { put("errors", it) }
        content?.let { put("content", it) }
    }
}
