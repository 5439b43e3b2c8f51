/*
 * Form-encodes a required String with URLEncoder in UTF-8, so "a b&c" becomes "a+b%26c". A missing
 * or non-String argument is reported through throwUnexpectedType.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import java.net.URLEncoder

private suspend fun discoExtraFunction20(args: List<Any?>): Any? {
    val value = args.getOrNull(0).let { arg0 ->
        if (String::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(String::class)
        }
        if (arg0 !is String) {
            TypeUtils.throwUnexpectedType(0, arg0, String::class)
            throw NullPointerException()
        } else {
            arg0
        }
    }

    // Spaces become '+', not %20.
    return URLEncoder.encode(value, "UTF-8")
}
