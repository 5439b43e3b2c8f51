/*
 * Hashes a string's UTF-8 bytes with the named MessageDigest algorithm and returns lowercase hex.
 */
package io.branch.workfloworchestration.prelude

import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@Throws(IOException::class, NoSuchAlgorithmException::class)
internal fun digestHex(alg: String, s: String): String {
  val md = MessageDigest.getInstance(alg)
  return buildString {
    // toUByte keeps each byte positive: -1 gives "ff", and 10 is padded to "0a".
    md.digest(s.toByteArray()).joinTo(this, "") { b ->
      b.toUByte().toString(16).padStart(2, '0')
    }
  }
}
