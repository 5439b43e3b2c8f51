/*
 * Turns content into text according to its declared encoding: "base64" is decoded as UTF-8, an
 * empty encoding returns the content unchanged, and null or any other value gives null.
 */
package p.haeg.adapters

import android.util.Base64
import java.nio.charset.StandardCharsets

object Base64Decoder2 {
    fun decodeByEncoding(encoding: String?, content: String): String? {
        return when (encoding) {
            "base64" -> decodeBase64(content)
            "" -> content
            else -> null
        }
    }

    fun decodeBase64(data: String): String {
        val decodedBytes = Base64.decode(data, Base64.DEFAULT)
        return String(decodedBytes, StandardCharsets.UTF_8)
    }
}
