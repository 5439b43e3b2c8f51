/*
 * Holds mutable status, message, errors and content fields, all null at first, to be filled in one
 * at a time.
 */
package io.branch.sdk.workflows.discovery.api.action.delegate

import java.util.ArrayList

data class ResponseBuilder(
    var status: Long? = null,
    var message: String? = null,
    var errors: ArrayList<Any>? = null,
    var content: String? = null
) {
    override fun toString(): String =
        "Builder(status=$status, message=$message, errors=$errors, content=$content)"
}
