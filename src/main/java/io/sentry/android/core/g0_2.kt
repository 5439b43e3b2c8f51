/*
 * Either describes a network connection or decodes protobuf input, depending on which constructor
 * built it, and both uses share the same fields. When built from a ByteReader, obj is that reader,
 * and fieldNumber and wireType hold the current tag, starting at -1. readTag reads a tag and
 * splits it through decodeTag. The checked readers compare wireType with what the value needs,
 * then hand off to the varint, fixed-width or length-delimited readers, all of which advance the
 * shared reader. pendingTag and hasPendingTag let the previous tag be replayed once.
 */
package io.sentry.android.core

import android.net.NetworkCapabilities

import kotlin.NoWhenBranchMatchedException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.internal.ProtobufDecodingException

import support.ByteReader
import io.sentry.util.Objects

class g0_2 {
    /**
     * Holds either the transport name or the ByteReader; every decoding method casts it to
     * ByteReader, so they need an instance built by the reader constructor.
     */
    @JvmField
    val obj: Any
    @JvmField
    var fieldNumber = 0
    @JvmField
    var wireType = 0
    @JvmField
    var pendingTag = 0
    @JvmField
    var hasPendingTag = false

    /**
     * Describes a network connection; the fields hold the downstream bandwidth, the upstream bandwidth,
     * the signal strength, whether the connection is a VPN and the connection type.
     */
    constructor(source: NetworkCapabilities, buildInfoProvider: w_2) {
        Objects.requireNonNull(source, "NetworkCapabilities is required")
        Objects.requireNonNull(buildInfoProvider, "BuildInfoProvider is required")
        fieldNumber = source.getLinkDownstreamBandwidthKbps()
        wireType = source.getLinkUpstreamBandwidthKbps()
        val signalStrength = source.getSignalStrength()
        // Readings of -100 or below are stored as 0, so -105 becomes 0 while -70 is kept.
        pendingTag = if (signalStrength <= -100) 0 else signalStrength
        hasPendingTag = source.hasTransport(4)
        // Ethernet is checked first, then wifi, then cellular, so a connection with several
        // transports takes the first match; with none of them, obj gets the empty string.
        val transport = when {
            source.hasTransport(3) -> "ethernet"
            source.hasTransport(1) -> "wifi"
            source.hasTransport(0) -> "cellular"
            else -> null
        }
        obj = transport ?: ""
    }

    constructor(input: ByteReader) {
        pendingTag = 0
        hasPendingTag = false
        obj = input
        fieldNumber = -1
        wireType = -1
    }

    fun decodeTag(tag: Int): Int {
        return if (tag == -1) {
            fieldNumber = -1
            wireType = -1
            -1
        } else {
            // The low three bits are the wire type and the rest is the field number: tag 18 (0x12)
            // gives field 2 and wire type 2.
            fieldNumber = tag ushr 3
            wireType = tag and 7
            tag ushr 3
        }
    }

    fun readVarint32(type: ProtoIntegerType): Int {
        // Ordinals follow ProtoIntegerType: 0 (DEFAULT) reads a plain varint, 1 (SIGNED) decodes a
        // zigzag varint inline, and 2 (FIXED) reads four little-endian bytes.
        when (type.ordinal) {
            1 -> {
                val input = obj as ByteReader
                val index: Int = input.position
                val limit: Int = input.endIndex
                if (index == limit) {
                    throw SerializationException("Unexpected EOF")
                }
                val array: ByteArray = input.array
                var number: Int = array[index].toInt()
                // A negative byte has its high bit set, meaning more bytes follow; a lone byte
                // such as 0x05 is used as is, and the position advances by one.
                if (number < 0) {
                    var largeVarintValid = false
                    if (limit - index > 1) {
                        // Places the second byte at bits 7 to 13; the result stays negative only
                        // when that byte ends the varint. For example, bytes 0xAC 0x02 give 300
                        // once xor with -0x80 removes the first byte's sign extension.
                        val byte = (array[index + 1].toInt() shl 7) xor number
                        if (byte < 0) {
                            input.position = index + 2
                            number = byte xor -0x80
                            largeVarintValid = true
                        }
                    }

                    // Varints longer than two bytes land here; position was not moved, so the loop
                    // rereads from the first byte and throws rather than read a sixth byte.
                    if (!largeVarintValid) {
                        // Reads the varint byte by byte, starting again at its first byte
                        number = 0
                        var shift = 0
                        while (true) {
                            if (shift >= 32) {
                                throw SerializationException("Input stream is malformed: Varint too long (exceeded 32 bits)")
                            }
                            val next: Int = input.read()
                            number = number or ((next and 127) shl shift)
                            if ((next and 128) == 0) {
                                break
                            }
                            shift += 7
                        }
                    }
                } else {
                    input.position = index + 1
                }

                // Zigzag decoding, where the low bit selects the sign, so 300 becomes 150 and 3
                // becomes -2; the final xor clears the sign bit that the arithmetic shift copies
                // in.
                return ((((number shl 31) shr 31) xor number) shr 1) xor (Int.MIN_VALUE and number)
            }
            2 -> {
                return this.readFixed32()
            }
            0 -> {
                return (obj as ByteReader).readVarint(false).toInt()
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    fun readVarint64(type: ProtoIntegerType): Long {
        val input = obj as ByteReader
        return when (type.ordinal) {
            0 -> input.readVarint(false)
            1 -> {
                // Same zigzag decoding on 64 bits: 1 becomes -1 and 2 becomes 1.
                val value = input.readVarint(false)
                (value and Long.MIN_VALUE) xor ((((value shl 63) shr 63) xor value) shr 1)
            }
            2 -> this.readFixed64()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun readLengthDelimitedReader(): ByteReader {
        if (wireType != 2) {
            throw ProtobufDecodingException("Expected wire type 2, but found $wireType")
        } else {
            return readSubReader()
        }
    }

    /**
     * Reads a length varint, then returns a reader built on the parent's array with its end at
     * position plus length, starting at the current position; the parent then skips past those
     * bytes.
     */
    fun readSubReader(): ByteReader {
        val length = this.readVarint32(ProtoIntegerType.DEFAULT)
        g0_2.checkLength(length)
        val input = obj as ByteReader
        input.checkAvailable(length)
        val newLimit = input.position + length
        val subInput = ByteReader(input.array, newLimit)
        subInput.position = input.position
        input.position += length
        return subInput
    }

    fun readByteArray(): ByteArray {
        if (wireType != 2) {
            throw ProtobufDecodingException("Expected wire type 2, but found $wireType")
        } else {
            return readRawBytes()
        }
    }

    fun readRawBytes(): ByteArray {
        var bytesInBuffer = this.readVarint32(ProtoIntegerType.DEFAULT)
        g0_2.checkLength(bytesInBuffer)
        val input = obj as ByteReader
        input.checkAvailable(bytesInBuffer)
        val result = ByteArray(bytesInBuffer)
        val start = input.position
        // Caps the copy at the reader's end index; the result array was already sized from the
        // declared length.
        bytesInBuffer = minOf(bytesInBuffer, input.endIndex - start)
        val endInclusive = start + bytesInBuffer
        input.array.copyInto(result, 0, start, endInclusive)
        input.position += bytesInBuffer
        return result
    }

    fun readInt32Checked(format: ProtoIntegerType): Int {
        // FIXED 32-bit values need wire type 5 and the others need wire type 0; with FIXED,
        // readVarint32 goes on to readFixed32.
        val expectedWireType = if (format == ProtoIntegerType.FIXED) 5 else 0
        if (wireType != expectedWireType) {
            throw ProtobufDecodingException("Expected wire type $expectedWireType, but found $wireType")
        } else {
            return readVarint32(format)
        }
    }

    fun readFixed32(): Int {
        var result = 0
        for (i in 0 until 4) {
            // Bytes arrive least significant first, so 01 02 00 00 gives 0x0201, which is 513.
            result = result or (((obj as ByteReader).read() and 255) shl (i * 8))
        }
        return result
    }

    fun readInt64Checked(format: ProtoIntegerType): Long {
        val expectedWireType = if (format == ProtoIntegerType.FIXED) 1 else 0
        if (wireType != expectedWireType) {
            throw ProtobufDecodingException("Expected wire type ${expectedWireType}, but found $wireType")
        } else {
            return readVarint64(format)
        }
    }

    fun readFixed64(): Long {
        var result = 0L
        for (i in 0 until 8) {
            result = result or (((obj as ByteReader).read() and 255).toLong() shl (i * 8))
        }
        return result
    }

    fun readTag(): Int {
        val tag: Int
        // Without a pending tag, the current tag is saved into pendingTag before a new one is
        // read. With one, the saved tag is decoded again and the current tag takes its place, so
        // setting hasPendingTag steps back one tag.
        tag = if (!this.hasPendingTag) {
            pendingTag = this.fieldNumber shl 3 or this.wireType
            decodeTag((obj as ByteReader).readVarint(true).toInt())
        } else {
            this.hasPendingTag = false
            val currentTag = this.fieldNumber shl 3 or this.wireType
            val resultTag: Int = decodeTag(pendingTag)
            pendingTag = currentTag
            resultTag
        }
        return tag
    }

    companion object {
        @JvmStatic
        fun checkLength(length: Int) {
            // A length of zero passes, giving an empty array or reader.
            if (length < 0) {
                throw ProtobufDecodingException("Unexpected negative length: $length")
            }
        }
    }
}
