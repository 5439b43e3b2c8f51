/*
 * Reports a single error message as request parameters, inside a one-element errors list.
 */
package io.branch.sdk.workflows.discovery.api.action.delegate

import java.util.LinkedHashMap

data class InputError(
    val message: String
) : RequestParams2() {
    override fun getParams(): LinkedHashMap<String, Any> = linkedMapOf(
        "errors" to listOf(message)
    )
}
