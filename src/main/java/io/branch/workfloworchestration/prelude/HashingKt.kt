/*
 * Hashes a string with the named digest algorithm, returning lowercase hex.
 */
package io.branch.workfloworchestration.prelude

import java.security.MessageDigest

internal fun hexDigest(algorithm: String, input: String): String {
    // Input is encoded as UTF-8, and an unknown algorithm name throws.
    return MessageDigest.getInstance(algorithm)
        .digest(input.toByteArray())
        .joinToString("", transform = ByteHexFormatter)
}
