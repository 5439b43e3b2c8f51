/*
 * Reads protobuf wire-format values from a byte slice, tracking the current field tag and allowing
 * one tag to be pushed back. readTag splits each tag into fieldNumber and wireType, and the
 * checked readers compare wireType against the expected wire type before decoding varint, zig-zag,
 * fixed-width or length-delimited data. A second constructor fills the same fields from Android
 * network capabilities instead. In that case `in` holds a transport name rather than a slice, and
 * all decoding methods cast `in` to ByteArraySlice, so only instances from the first constructor
 * can decode.
 */
package io.sentry.android.core

import android.net.NetworkCapabilities
import buffer.ByteArraySlice
import kotlin.NoWhenBranchMatchedException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.internal.ProtobufDecodingException

class h0_2 {
    /**
     * Either the byte slice being decoded or, from the network constructor, a transport name
     * string.
     */
    val `in`: Any
    /**
     * Set by setTag; -1 before any tag is read and after the end sentinel.
     */
    var fieldNumber: Int = -1
    var wireType: Int = -1
    /**
     * savedTag holds the previous tag, and tagPending makes the next readTag return that saved tag
     * instead of reading from the slice.
     */
    var savedTag: Int = 0
    var tagPending: Boolean = false

    constructor(`in`: ByteArraySlice) {
        this.`in` = `in`
    }

    constructor(capabilities: NetworkCapabilities, buildInfoProvider: BuildInfoProvider) {
        io.sentry.util.Objects.requireNonNull(capabilities, "NetworkCapabilities is required")
        io.sentry.util.Objects.requireNonNull(buildInfoProvider, "BuildInfoProvider is required")
        fieldNumber = capabilities.getLinkDownstreamBandwidthKbps()
        wireType = capabilities.getLinkUpstreamBandwidthKbps()
        val signalStrength = capabilities.getSignalStrength()
        // A reading of -100 or lower is stored as 0, so -120 becomes 0 while -70 stays -70.
        savedTag = if (signalStrength <= -100) 0 else signalStrength
        tagPending = capabilities.hasTransport(4)
        // Transports are checked in order, so a network that is both ethernet and wifi is named
        // "ethernet"; with none of the three, the name is empty.
        `in` = when {
            capabilities.hasTransport(3) -> {
                "ethernet"
            }
            capabilities.hasTransport(1) -> {
                "wifi"
            }
            capabilities.hasTransport(0) -> {
                "cellular"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * DEFAULT reads a plain varint truncated to Int, SIGNED decodes a zig-zag varint of at most 32
     * bits, and FIXED reads four little-endian bytes.
     */
    fun readSInt32(type: ProtoIntegerType): Int {
        when (type) {
            ProtoIntegerType.DEFAULT -> {
                return (`in` as ByteArraySlice).readVarint64(false).toInt()
            }
            ProtoIntegerType.SIGNED -> {
                val x = `in` as ByteArraySlice
                val pos = x.position
                val limit = x.limit
                if (pos == limit) {
                    throw SerializationException("Unexpected EOF")
                }
                val next = pos + 1
                val bytes = x.array
                var l = bytes[pos].toInt()
                // A negative first byte has its high continuation bit set, so the value spans more
                // than one byte.
                if (l < 0) {
                    // Fast path for a two-byte varint
                    if (limit - pos > 1) {
                        // The result is negative only when the second byte has no continuation
                        // bit. For example, bytes 0x96 0x01 give 0xFFFFFF16, and xor with -0x80
                        // clears the sign extension, leaving 150, which zig-zag decodes to 75.
                        val twoBytes = (bytes[next].toInt() shl 7) xor l
                        if (twoBytes < 0) {
                            x.position = pos + 2
                            l = twoBytes xor (-0x80)
                            return (l ushr 1) xor (-(l and 1))
                        }
                    }
                    // The slow path restarts at the original position, because that position was
                    // not yet advanced.
                    l = 0
                    var shift = 0
                    while (true) {
                        // This allows five bytes (shifts 0, 7, 14, 21, 28) and fails on the sixth.
                        if (shift >= 32) {
                            throw SerializationException("Input stream is malformed: Varint too long (exceeded 32 bits)")
                        }
                        val b = x.read()
                        l = l or ((b and 0x7f) shl shift)
                        if ((b and 0x80) == 0) {
                            break
                        }
                        shift += 7
                    }
                } else {
                    // A non-negative first byte is the whole value, so only one byte is consumed.
                    x.position = next
                }
                // Zig-zag decoding for 32 bits
                return (l ushr 1) xor (-(l and 1))
            }
            ProtoIntegerType.FIXED -> return readFixed32()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun readSInt64( type: ProtoIntegerType): Long {
        when (type) {
            ProtoIntegerType.DEFAULT -> return (`in` as ByteArraySlice).readVarint64(false)
            ProtoIntegerType.SIGNED -> {
                val x = (`in` as ByteArraySlice).readVarint64(false)
                // The same zig-zag mapping on 64 bits: 1 becomes -1 and 2 becomes 1.
                return (x ushr 1) xor (-(x and 1L))
            }
            ProtoIntegerType.FIXED -> return readFixed64()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun readLengthDelimitedBuffer(): ByteArraySlice {
        // Length-delimited data is only valid under wire type 2, so this check needs readTag to
        // have run first.
        if (wireType != 2) {
            throw ProtobufDecodingException("Expected wire type 2, but found $wireType")
        }
        return readSubBuffer()
    }

    fun readSubBuffer(): ByteArraySlice {
        // The length prefix is read as a plain varint, and a negative result from truncation is
        // rejected by checkLength.
        val length = readSInt32(ProtoIntegerType.DEFAULT)
        checkLength(length)
        val buf = `in` as ByteArraySlice
        buf.checkAvailable(length)
        val endPosition = buf.position + length
        val buffer = buf.array
        // `slice` keeps referencing same bytes
        val slice = ByteArraySlice(buffer, endPosition)
        // Their position locations are equal, since they
        // start from the same index
        slice.position = buf.position
        // Update position in the original buffer
        buf.position = buf.position + length
        return slice
    }

    fun readByteArray(): ByteArray {
        if (wireType != 2) {
            throw ProtobufDecodingException("Expected wire type 2, but found $wireType")
        }
        return readByteArrayInternal()
    }

    fun readByteArrayInternal(): ByteArray {
        var length = readSInt32(ProtoIntegerType.DEFAULT)
        checkLength(length)
        val buf = `in` as ByteArraySlice
        buf.checkAvailable(length)
        val bytes = ByteArray(length)
        val position = buf.position
        var size = buf.limit - position
        // After checkAvailable this clamp should not change length, and it bounds the copy to the
        // bytes left in the slice.
        if (size < length) length = size
        val end = position + length
        buf.array.copyInto(bytes, 0, position, end)
        buf.position = buf.position + length
        return bytes
    }

    fun readCheckedInt32(format: ProtoIntegerType): Int {
        // FIXED 32-bit values use wire type 5; varint forms use 0.
        val expectedType = if (format == ProtoIntegerType.FIXED) 5 else 0
        if (wireType != expectedType) {
            throw ProtobufDecodingException("Expected wire type $expectedType, but found $wireType")
        }
        return readSInt32(format)
    }

    fun readFixed32(): Int {
        val `in` = `in` as ByteArraySlice
        var result = 0

        // Bytes are little-endian, so 01 00 00 00 reads as 1.
        for (i in 0..3) {
            val b = `in`.read()
            result = result or ((b and 255) shl i * 8)
        }

        return result
    }

    fun readCheckedInt64(format: ProtoIntegerType): Long {
        // FIXED 64-bit values use wire type 1; varint forms use 0.
        val expectedType = if (format == ProtoIntegerType.FIXED) 1 else 0
        if (wireType != expectedType) {
            throw ProtobufDecodingException("Expected wire type $expectedType, but found $wireType")
        }

        return readSInt64(format)
    }

    fun readFixed64(): Long {
        val `in` = `in` as ByteArraySlice
        var result = 0L

        // Eight bytes are combined little-endian, with each byte widened to Long before shifting
        // so that no high bits are lost.
        for (i in 0..7) {
            val b = `in`.read()
            result = result or ((b and 255).toLong() shl i * 8)
        }

        return result
    }

    /**
     * Returns the field number. A pending read swaps the saved tag with the current one, so the
     * current tag is preserved for a later push-back.
     */
    fun readTag(): Int {
        if (tagPending) {
            tagPending = false
            val oldTag = (fieldNumber shl 3) or wireType // recompute old tag value
            val newTag = setTag(savedTag)
            savedTag = oldTag // set tag to be saved to old tag
            return newTag
        }

        // The same as reading pair of `fieldNumber` and `wireType`
        savedTag = (fieldNumber shl 3) or wireType
        // Non pending read means fresh read
        return setTag((`in` as ByteArraySlice).readVarint64(true).toInt())
    }

    /**
     * Tag 10 (0x0A) gives field 1 and wire type 2; -1 is kept as an end sentinel that sets both
     * fields to -1.
     */
    fun setTag(tag: Int): Int {
        if (tag == -1) {
            fieldNumber = -1
            wireType = -1
            return -1
        } else {
            fieldNumber = tag ushr 3
            val field = fieldNumber
            wireType = tag and 7
            return field
        }
    }

    companion object {
        @JvmStatic
        fun checkLength(length: Int) {
            if (length < 0) {
                throw ProtobufDecodingException("Unexpected negative length: $length")
            }
        }
    }
}
