/*
 * Encodes and decodes ExpressionProto through the kotlinx-serialization GeneratedSerializer
 * contract, with the file-level suppression giving access to the library's internal descriptor
 * classes. A lazily built descriptor lists the fourteen elements in constructor order, each tagged
 * with its ProtoNumber, and childSerializers supplies the serializer for each index. serialize
 * always writes type and writes other elements only when they differ from their defaults or the
 * format asks for defaults. deserialize collects elements by index into locals and rebuilds the
 * object, restoring defaults for absent ones. Element indices must agree across all four places,
 * and nested nodes recurse back into this object and SubStatementProtoSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package io.branch.workfloworchestration.proto

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The opt-ins cover GeneratedSerializer and the internal descriptor helpers; implementing
 * GeneratedSerializer exposes childSerializers, from which the descriptor resolves each element's
 * own descriptor.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ExpressionProtoSerializer : GeneratedSerializer<ExpressionProto> {
    /**
     * Built once on first access, since Kotlin's default lazy is synchronized, and deferring
     * construction keeps the self-referencing descriptor out of object initialization.
     */
    override val descriptor: SerialDescriptor
        get() = descriptorInstance
    // Each element carries its ProtoNumber so ProtoBuf uses the declared field numbers
    private val descriptorInstance: SerialDescriptor by lazy {
        // The element count 14 must equal the number of addElement calls, and the serial name is
        // what MissingFieldException reports.
        PluginGeneratedSerialDescriptor("io.branch.workfloworchestration.proto.ExpressionProto", this, 14).apply {
            // pushAnnotation attaches to the most recently added element, so each ProtoNumber must
            // come right after its addElement; type is marked non-optional and every other element
            // optional because each has a constructor default.
            addElement("type", false)
            pushAnnotation(ProtoNumber(0))
            addElement("map", true)
            pushAnnotation(ProtoNumber(1))
            addElement("list", true)
            pushAnnotation(ProtoNumber(2))
            addElement("long", true)
            pushAnnotation(ProtoNumber(3))
            addElement("string", true)
            pushAnnotation(ProtoNumber(4))
            addElement("double", true)
            pushAnnotation(ProtoNumber(5))
            addElement("boolean", true)
            pushAnnotation(ProtoNumber(6))
            addElement("left", true)
            pushAnnotation(ProtoNumber(7))
            addElement("right", true)
            pushAnnotation(ProtoNumber(8))
            addElement("identifiers", true)
            pushAnnotation(ProtoNumber(9))
            addElement("condition", true)
            pushAnnotation(ProtoNumber(10))
            addElement("subStatements", true)
            pushAnnotation(ProtoNumber(11))
            addElement("lineNumber", true)
            pushAnnotation(ProtoNumber(12))
            addElement("columnNumber", true)
            pushAnnotation(ProtoNumber(13))
        }
    }

    /**
     * Position i here is the serializer for element i, and the nullable wrappers match the
     * nullable properties; referencing this object inside its own list is what lets map, list,
     * left, right and condition hold further nodes.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            ExpressionProto.Type.serializer(),
            MapSerializer(String.serializer(), ExpressionProtoSerializer),
            ListSerializer(ExpressionProtoSerializer),
            Long.serializer().nullable,
            String.serializer().nullable,
            Double.serializer().nullable,
            Boolean.serializer().nullable,
            ExpressionProtoSerializer.nullable,
            ExpressionProtoSerializer.nullable,
            ListSerializer(String.serializer()),
            ExpressionProtoSerializer.nullable,
            ListSerializer(SubStatementProtoSerializer),
            Int.serializer().nullable,
            Int.serializer().nullable,
        )
    }

    /**
     * Writes elements in index order; for ExpressionProto(type = LONG, long = 5) under a format
     * that skips defaults, only element 0 and element 3 reach the output.
     */
    override fun serialize(encoder: Encoder, value: ExpressionProto) {
        val output = encoder.beginStructure(descriptor)
        // type has no default, so it is written unconditionally.
        output.encodeSerializableElement(descriptor, 0, ExpressionProto.Type.serializer(), value.type)
        // shouldEncodeElementDefault reflects the format's default-encoding setting; otherwise the
        // map is skipped when empty, which deserialize turns back into emptyMap, and the
        // comparison is by equality so any empty map counts.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.map != emptyMap<String, ExpressionProto>()) {
            output.encodeSerializableElement(
                descriptor,
                1,
                MapSerializer(String.serializer(), ExpressionProtoSerializer),
                value.map
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.list != emptyList<ExpressionProto>()) {
            output.encodeSerializableElement(
                descriptor,
                2,
                ListSerializer(ExpressionProtoSerializer),
                value.list
            )
        }
        // Nullable scalars are skipped when null, matching the null defaults that deserialize
        // leaves in place for absent elements.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.long != null) {
            output.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.long)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.string != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.string)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.double != null) {
            output.encodeNullableSerializableElement(descriptor, 5, Double.serializer(), value.double)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.boolean != null) {
            output.encodeNullableSerializableElement(descriptor, 6, Boolean.serializer(), value.boolean)
        }
        // Child nodes recurse into this same serializer, so encoding depth follows tree depth.
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.left != null) {
            output.encodeNullableSerializableElement(descriptor, 7, ExpressionProtoSerializer, value.left)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.right != null) {
            output.encodeNullableSerializableElement(descriptor, 8, ExpressionProtoSerializer, value.right)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.identifiers != emptyList<String>()) {
            output.encodeSerializableElement(
                descriptor,
                9,
                ListSerializer(String.serializer()),
                value.identifiers
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.condition != null) {
            output.encodeNullableSerializableElement(descriptor, 10, ExpressionProtoSerializer, value.condition)
        }
        // Sub-statements go through SubStatementProtoSerializer, whose expression element calls
        // back into this object.
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.subStatements != emptyList<SubStatementProto>()) {
            output.encodeSerializableElement(
                descriptor,
                11,
                ListSerializer(SubStatementProtoSerializer),
                value.subStatements
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.lineNumber != null) {
            output.encodeNullableSerializableElement(descriptor, 12, Int.serializer(), value.lineNumber)
        }
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.columnNumber != null) {
            output.encodeNullableSerializableElement(descriptor, 13, Int.serializer(), value.columnNumber)
        }
        // Closes the structure opened by beginStructure, and it must follow the last element
        // written.
        output.endStructure(descriptor)
    }

    /**
     * Reads elements in whatever order the decoder reports them, recording each in a local and a
     * bit, then builds the node once the decoder signals the end.
     */
    override fun deserialize(decoder: Decoder): ExpressionProto {
        // Bit 1 shl i is set when element i is read; only bit 0 is checked afterwards, and the
        // others just record presence.
        var bitMask0 = 0
        val input = decoder.beginStructure(descriptor)
        // A null local means the element was not seen; the constructor call below substitutes
        // defaults for those.
        var local0: ExpressionProto.Type? = null
        var local1: Map<String, ExpressionProto>? = null
        var local2: List<ExpressionProto>? = null
        var local3: Long? = null
        var local4: String? = null
        var local5: Double? = null
        var local6: Boolean? = null
        var local7: ExpressionProto? = null
        var local8: ExpressionProto? = null
        var local9: List<String>? = null
        var local10: ExpressionProto? = null
        var local11: List<SubStatementProto>? = null
        var local12: Int? = null
        var local13: Int? = null
        // Starting at 0 guarantees the loop body runs at least once.
        var index = 0
        eachField@ while (index != -1) {
            // -1 is CompositeDecoder.DECODE_DONE; any index outside 0..13 is rejected as an
            // UnknownFieldException.
            index = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break@eachField
                0 -> {
                    local0 = input.decodeSerializableElement(
                        descriptor,
                        0,
                        ExpressionProto.Type.serializer(),
                        local0
                    )
                    bitMask0 = bitMask0 or 1
                }

                1 -> {
                    // The previous local is passed back as the prior value, so when a collection
                    // element is read more than once the collection serializer merges into what
                    // was already read instead of starting over.
                    local1 = input.decodeSerializableElement(
                        descriptor,
                        1,
                        MapSerializer(String.serializer(), ExpressionProtoSerializer),
                        local1
                    )
                    bitMask0 = bitMask0 or 2
                }

                2 -> {
                    local2 = input.decodeSerializableElement(
                        descriptor,
                        2,
                        ListSerializer(ExpressionProtoSerializer),
                        local2
                    )
                    bitMask0 = bitMask0 or 4
                }

                3 -> {
                    // For single values, a later occurrence of the same element replaces the
                    // earlier one.
                    local3 = input.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), local3)
                    bitMask0 = bitMask0 or 8
                }

                4 -> {
                    local4 = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
                    bitMask0 = bitMask0 or 16
                }

                5 -> {
                    local5 = input.decodeNullableSerializableElement(descriptor, 5, Double.serializer(), local5)
                    bitMask0 = bitMask0 or 32
                }

                6 -> {
                    local6 = input.decodeNullableSerializableElement(
                        descriptor,
                        6,
                        Boolean.serializer(),
                        local6
                    )
                    bitMask0 = bitMask0 or 64
                }

                7 -> {
                    // Nested nodes decode recursively, each with its own element loop and its own
                    // required-type check.
                    local7 = input.decodeNullableSerializableElement(
                        descriptor,
                        7,
                        ExpressionProtoSerializer,
                        local7
                    )
                    bitMask0 = bitMask0 or 128
                }

                8 -> {
                    local8 = input.decodeNullableSerializableElement(
                        descriptor,
                        8,
                        ExpressionProtoSerializer,
                        local8
                    )
                    bitMask0 = bitMask0 or 256
                }

                9 -> {
                    local9 = input.decodeSerializableElement(
                        descriptor,
                        9,
                        ListSerializer(String.serializer()),
                        local9
                    )
                    bitMask0 = bitMask0 or 512
                }

                10 -> {
                    local10 = input.decodeNullableSerializableElement(
                        descriptor,
                        10,
                        ExpressionProtoSerializer,
                        local10
                    )
                    bitMask0 = bitMask0 or 1024
                }

                11 -> {
                    local11 = input.decodeSerializableElement(
                        descriptor,
                        11,
                        ListSerializer(SubStatementProtoSerializer),
                        local11
                    )
                    bitMask0 = bitMask0 or 2048
                }

                12 -> {
                    local12 = input.decodeNullableSerializableElement(
                        descriptor,
                        12,
                        Int.serializer(),
                        local12
                    )
                    bitMask0 = bitMask0 or 4096
                }

                13 -> {
                    local13 = input.decodeNullableSerializableElement(
                        descriptor,
                        13,
                        Int.serializer(),
                        local13
                    )
                    bitMask0 = bitMask0 or 8192
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs before the required-field check, so the structure is finished even
        // when that check then throws.
        input.endStructure(descriptor)
        // "type" is the only required element
        if ((bitMask0 and 1) == 0) {
            // A node with no type element fails here, even if every other element was present.
            throw MissingFieldException("type", descriptor.serialName)
        }
        // Bit 0 being set means local0 was assigned from the decoded type, which the not-null
        // assertion relies on. Absent collections become empty and absent scalars and children
        // stay null, so input holding only type = NOT and left decodes with an empty map, list,
        // identifiers and subStatements.
        return ExpressionProto(
            type = local0!!,
            map = local1 ?: emptyMap(),
            list = local2 ?: emptyList(),
            long = local3,
            string = local4,
            double = local5,
            boolean = local6,
            left = local7,
            right = local8,
            identifiers = local9 ?: emptyList(),
            condition = local10,
            subStatements = local11 ?: emptyList(),
            lineNumber = local12,
            columnNumber = local13,
        )
    }

    /**
     * ExpressionProto has no type parameters, so there are no serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
