package app.search11

import android.content.Intent
import app.bridge.CommonUtils
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object Formats {

    private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"

    /** Shared timestamp formatter used by [formatTimestamp]. */
    val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.US)

    val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    /**
     * Each byte becomes two lowercase digits, high nibble first, so the output is twice the input
     * length; byte -85 (0xAB) gives "ab".
     */
    fun toHex(bytes: ByteArray): String {
        val len = bytes.size
        val hex = CharArray(len shl 1)
        var j = 0
        for (i in 0 until len) {
            val v = bytes[i].toInt()
            // Infix calls bind left to right, so this is (v and 0xF0) ushr 4; the mask drops the
            // sign bits a negative byte carries after toInt().
            hex[j++] = HEX_DIGITS[v and 0xF0 ushr 4]
            hex[j++] = HEX_DIGITS[v and 0x0F]
        }
        return String(hex)
    }

    /**
     * Locale.US keeps '.' as the decimal separator; 1_500_000 ns gives "1.500ms".
     */
    fun formatNanos(nanos: Long)
        = String.format(Locale.US, "%.3fms", nanos / 1_000_000.0)

    /**
     * Returns null instead of throwing if formatting fails.
     */
    fun formatTimestamp(timestamp: Long): String? {
        return try {
            synchronized(dateFormat) { dateFormat.format(Date(timestamp)) }
        } catch (t: Throwable) {
            null
        }
    }

    fun formatNanosShort(nanos: Long)
        = String.format(Locale.US, "%.3f", nanos / 1_000_000.0) + "ms"

    fun intentToUri(intent: Intent): String
        = intent.toUri(Intent.URI_INTENT_SCHEME)

    /**
     * Result is 8 hex digits of the 32-bit hash, a colon, then 32 hex digits of the 128-bit hash
     * (41 chars). ByteBuffer writes big-endian.
     */
    fun hashString(input: String): String {
        val longHash = hash128x64Internal(input)
        val intHash = hash32x86(input)
        val shortHashBytes = ByteBuffer.allocate(4).putInt(intHash).array()
        val shortHashStr = toHex(shortHashBytes)
        val longHashBytes = ByteBuffer.allocate(16).putLong(longHash[0]).putLong(longHash[1]).array()
        val longHashStr = toHex(longHashBytes)
        return "$shortHashStr:$longHashStr"
    }

    /**
     * 32-bit x86 version of MurmurHash3 (seed 0) over the UTF-8 encoding of the string,
     * encoding each character on the fly.
     */
    private fun hash32x86(input: String): Int {
        val length = input.length
        var i = 0
        var bitCount = 0
        var h1 = 0
        var buffer = 0
        var byteCount = 0
        while (i < length) {
            val next = i + 1
            var codePoint = input[i].code
            val bits: Int
            // Each branch packs the UTF-8 bytes of one character little-endian into codePoint,
            // first byte lowest, with bits set to the encoded length.
            if (codePoint < 0x80) {
                i = next
                bits = 8
            } else if (codePoint < 0x800) {
                codePoint = (codePoint shr 6) or 0xC0 or ((0x80 or (codePoint and 0x3F)) shl 8)
                i = next
                bits = 16
            } else if (codePoint in 0xD800..0xDFFF && next < length) {
                // Surrogate pair: combine into one code point and encode as 4 bytes
                i += 2
                // Subtracting 0xD7C0 before the shift equals (high - 0xD800) shl 10 plus 0x10000.
                val cp = ((codePoint - 0xD7C0) shl 10) + (input[next].code and 0x3FF)
                codePoint = (((cp shr 18) or 0xF0) and 0xFF) or
                        ((((cp shr 12) and 0x3F) or 0x80) shl 8) or
                        ((((cp shr 6) and 0x3F) or 0x80) shl 16) or
                        ((0x80 or (cp and 0x3F)) shl 24)
                bits = 32
            } else {
                codePoint = (codePoint shr 12) or 0xE0 or
                        ((((codePoint shr 6) and 0x3F) or 0x80) shl 8) or
                        ((0x80 or (codePoint and 0x3F)) shl 16)
                bits = 24
                i = next
            }
            // Bits shifted past 32 are lost here and recovered below; bitCount is always below 32
            // at this point.
            buffer = buffer or (codePoint shl bitCount)
            bitCount += bits
            if (bitCount >= 32) {
                val k1 = buffer * -862048943
                val mixed = h1 xor (((k1 ushr 17) or (k1 shl 15)) * 461845907)
                h1 = ((mixed ushr 19) or (mixed shl 13)) * 5 - 430675100
                bitCount -= 32
                // Keep the bits of the current character that did not fit into the block
                buffer = if (bitCount != 0) codePoint ushr (bits - bitCount) else 0
                byteCount += 4
            }
        }
        // Mixes the last 1 to 3 bytes without the rotate-and-add step a full block gets.
        if (bitCount > 0) {
            byteCount += bitCount shr 3
            val k1 = buffer * -862048943
            h1 = h1 xor (((k1 shl 15) or (k1 ushr 17)) * 461845907)
        }
        // byteCount is the UTF-8 length, so the hash matches one computed over the encoded bytes.
        val h = h1 xor byteCount
        val h2 = (h xor (h ushr 16)) * -2048144789
        val h3 = (h2 xor (h2 ushr 13)) * -1028477387
        return h3 xor (h3 ushr 16)
    }

    /**
     * Thread-safe implementation of the 128-bit x64 version of MurmurHash3
     */
    private fun hash128x64Internal(string: String): LongArray {
        // Final result as an array of two longs
        val hash = LongArray(2)
        // Create a byte array representation of our CharSequence to hold the raw data
        val data = string.toByteArray(StandardCharsets.UTF_8)
        val length = data.size
        // Initialize variables used in the algorithm
        var h1 = 0L
        var h2 = 0L
        // Main loop - iterate over all data in 16 byte chunks and perform the murmur3 mixing on each.
        // Process 16 bytes at a time
        for (i in 0 until (length and 15.inv()) step 16) {
            var k1 = CommonUtils.readLong(i, data)
            var k2 = CommonUtils.readLong(i + 8, data)
            k1 *= c1_x64_128
            k1 = java.lang.Long.rotateLeft(k1, 31)
            k1 *= c2_x64_128
            h1 = h1 xor k1
            h1 = java.lang.Long.rotateLeft(h1, 27)
            h1 += h2
            h1 = h1 * 5 + 0x52dce729
            k2 *= c2_x64_128
            k2 = java.lang.Long.rotateLeft(k2, 33)
            k2 *= c1_x64_128
            h2 = h2 xor k2
            h2 = java.lang.Long.rotateLeft(h2, 31)
            h2 += h1
            h2 = h2 * 5 + 0x38495ab5
        }
        // Now tie up any remaining bytes, starting where the 16 byte chunks ended.
        val offset = length and 15.inv()
        val remaining = length and 15
        if (remaining != 0) {
            var k1 = 0L
            var k2 = 0L
            run {
                var j = 0
                // Tail bytes 0..7 fill k1 and bytes 8..14 fill k2, each little-endian.
                while (j < remaining && j < 8) {
                    k1 = k1 or (
                            data[offset + j].toLong() and 0xFF shl 8 * j)
                    j++
                }
            }

            run {
                var j = 8
                while (j < remaining) {
                    k2 = k2 or (
                            data[offset + j].toLong() and 0xFF shl 8 * (j - 8))
                    j++
                }
            }
            // k2 holds data only when more than 8 tail bytes remain.
            if (remaining > 8) {
                k2 *= c2_x64_128
                k2 = java.lang.Long.rotateLeft(k2, 33)
                k2 *= c1_x64_128
                h2 = h2 xor k2
            }
            k1 *= c1_x64_128
            k1 = java.lang.Long.rotateLeft(k1, 31)
            k1 *= c2_x64_128
            h1 = h1 xor k1
        }
        // Fold in the length and apply the final fmix64 avalanche
        h1 = h1 xor length.toLong()
        h2 = h2 xor length.toLong()
        // The order matters: h2 must add the h1 just updated.
        @Suppress("ReplaceWithOperatorAssignment")
        run {
            h1 = h1 + h2
            h2 = h2 + h1
        }
        h1 = fmix64(h1)
        h2 = fmix64(h2)
        // and once more
        @Suppress("ReplaceWithOperatorAssignment")
        run {
            h1 = h1 + h2
            h2 = h2 + h1
        }
        // Store the result as longs and return
        hash[0] = h1
        hash[1] = h2
        return hash
    }

    private fun fmix64(value: Long): Long {
        var k = value
        k = (k xor (k ushr 33)) * -49064778989728563L
        k = (k xor (k ushr 33)) * -4265267296055464877L
        return k xor (k ushr 33)
    }

    // Constants for 128-bit variant
    private const val c1_x64_128 = -0x783c846eeebdac2bL
    private const val c2_x64_128 = 0x4cf5ad432745937fL
}
