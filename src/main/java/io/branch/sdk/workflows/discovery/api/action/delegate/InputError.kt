package io.branch.sdk.workflows.discovery.api.action.delegate

import java.util.LinkedHashMap

data class InputError(
    val message: String
) : RequestParams() {
    /**
     * A new map is built on every read. It always holds one entry, "errors", with exactly one
     * message.
     */
    override val params: LinkedHashMap<String, Any>
        get() = linkedMapOf(
            "errors" to listOf(message)
        )
}
