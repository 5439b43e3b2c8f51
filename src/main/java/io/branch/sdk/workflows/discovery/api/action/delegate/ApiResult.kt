/*
 * Wraps an optional status, message, error list and content as request parameters, putting only
 * the non-null fields into an ordered map.
 */
package io.branch.sdk.workflows.discovery.api.action.delegate

import java.util.ArrayList
import java.util.LinkedHashMap

data class ApiResult(
    val status: Long?,
    val message: String?,
    val errors: ArrayList<Any>?,
    val content: String?
) : RequestParams2() {
    override fun getParams(): LinkedHashMap<String, Any> {
        // Insertion order is kept, so present fields always appear as status, message, errors,
        // content.
        val map: LinkedHashMap<String, Any> = linkedMapOf()
        status?.let { map["status"] = it.toLong() }
        message?.let { map["message"] = it }
        errors?.let { map["errors"] = it }
        content?.let { map["content"] = it }
        return map
    }

    override fun toString(): String =
        "Result(status=$status, message=$message, errors=$errors, content=$content)"
}
