/*
 * Encodes and decodes SubStatementProto with the same three-element pattern as
 * ExpressionProtoSerializer: a lazily built descriptor tagged with ProtoNumbers, a matching
 * childSerializers array, a serialize that skips null optional elements, and a deserialize that
 * gathers elements by index. Its expression element hands off to ExpressionProtoSerializer, so the
 * two serializers call each other for nested statements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package io.branch.workfloworchestration.proto

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.protobuf.ProtoNumber

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SubStatementProtoSerializer : GeneratedSerializer<SubStatementProto> {
    override val descriptor: SerialDescriptor
        get() = descriptorInstance
    // Each element carries its ProtoNumber so ProtoBuf uses the declared field numbers
    private val descriptorInstance: SerialDescriptor by lazy {
        // The count 3 must equal the addElement calls, and each pushAnnotation tags the element
        // added just before it.
        PluginGeneratedSerialDescriptor("io.branch.workfloworchestration.proto.SubStatementProto", this, 3).apply {
            addElement("type", false)
            pushAnnotation(ProtoNumber(0))
            addElement("identifier", true)
            pushAnnotation(ProtoNumber(1))
            addElement("expression", true)
            pushAnnotation(ProtoNumber(2))
        }
    }

    /**
     * Index order matches the descriptor: the required type, then the nullable identifier and
     * expression.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            SubStatementProto.Type.serializer(),
            String.serializer().nullable,
            ExpressionProtoSerializer.nullable,
        )
    }

    /**
     * type is always written; under a format that skips defaults, SubStatementProto(type =
     * EXPRESSION_STATEMENT, expression = e) produces elements 0 and 2 only, and e is encoded by
     * ExpressionProtoSerializer.
     */
    override fun serialize(encoder: Encoder, value: SubStatementProto) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, SubStatementProto.Type.serializer(), value.type)
        // The null check mirrors the null defaults, so a statement without an identifier simply
        // omits element 1.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.identifier != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.identifier)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.expression != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                2,
                ExpressionProtoSerializer,
                value.expression
            )
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SubStatementProto {
        var bitMask0 = 0
        val input = decoder.beginStructure(descriptor)
        var local0: SubStatementProto.Type? = null
        var local1: String? = null
        var local2: ExpressionProto? = null
        var index = 0
        // Loops until decodeElementIndex returns -1, and any index other than 0, 1 or 2 raises
        // UnknownFieldException.
        eachField@ while (index != -1) {
            index = input.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break@eachField
                0 -> {
                    local0 = input.decodeSerializableElement(
                        descriptor,
                        0,
                        SubStatementProto.Type.serializer(),
                        local0
                    )
                    bitMask0 = bitMask0 or 1
                }

                1 -> {
                    // A repeated identifier or expression element replaces the earlier value.
                    local1 = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
                    bitMask0 = bitMask0 or 2
                }

                2 -> {
                    local2 = input.decodeNullableSerializableElement(
                        descriptor,
                        2,
                        ExpressionProtoSerializer,
                        local2
                    )
                    bitMask0 = bitMask0 or 4
                }

                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // "type" is the only required element
        if ((bitMask0 and 1) == 0) {
            throw MissingFieldException("type", descriptor.serialName)
        }
        // Absent identifier and expression stay null, so input with only type =
        // ASSIGNMENT_STATEMENT decodes to SubStatementProto(ASSIGNMENT_STATEMENT, null, null).
        return SubStatementProto(type = local0!!, identifier = local1, expression = local2)
    }

    /**
     * There are no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
