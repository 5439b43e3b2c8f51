package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import java.net.URLEncoder

/**
 * Encodes string from [args] to url-encoded.
 *
 * @param args List whose first element is the [String] that should be url-encoded.
 */
public fun urlEncodeFunction(
    args: List<Any>,
): Any {
    if (String::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(String::class)
    }
    val destination = args.getOrNull(0)
    if (destination !is String) {
        TypeUtils.throwUnexpectedType(0, destination, String::class)
    }
    // Form encoding, not path encoding: spaces become '+', so "a b&c" becomes "a+b%26c".
    return URLEncoder.encode(destination, "UTF-8")
}
