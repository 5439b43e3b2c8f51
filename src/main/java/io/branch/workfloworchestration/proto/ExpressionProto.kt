/*
 * Holds one node of an expression tree for ProtoBuf encoding; type is the only field without a
 * default, while the rest carry literals, child nodes, identifiers, sub-statements and a source
 * position.
 */
package io.branch.workfloworchestration.proto

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Encoding goes through ExpressionProtoSerializer, so any field change here must be mirrored
 * there.
 */
@Serializable(with = ExpressionProtoSerializer::class)
data class ExpressionProto(
    @ProtoNumber(0)
    val type: Type,

    @ProtoNumber(1)
    val map: Map<String, ExpressionProto> = mapOf(),

    @ProtoNumber(2)
    val list: List<ExpressionProto> = listOf(),

    @ProtoNumber(3)
    val long: Long? = null,

    @ProtoNumber(4)
    val string: String? = null,

    @ProtoNumber(5)
    val double: Double? = null,

    @ProtoNumber(6)
    val boolean: Boolean? = null,

    @ProtoNumber(7)
    val left: ExpressionProto? = null,

    @ProtoNumber(8)
    val right: ExpressionProto? = null,

    @ProtoNumber(9)
    val identifiers: List<String> = emptyList(),

    @ProtoNumber(10)
    val condition: ExpressionProto? = null,

    @ProtoNumber(11)
    val subStatements: List<SubStatementProto> = emptyList(),

    @ProtoNumber(12)
    val lineNumber: Int? = null,

    @ProtoNumber(13)
    val columnNumber: Int? = null,
) {
    @Serializable
    enum class Type {
        /**
         * ProtoBuf writes enum values by ordinal unless entries carry ProtoNumber, so new entries
         * belong at the end.
         */
        NULL, MAP, LIST, LONG, STRING, DOUBLE, BOOLEAN, IDENTIFIER, ARRAY_ACCESS, MEMBER_ACCESS, EQ, PLUS, MINUS,
        EXPONENTIAL, MULTI, MOD, DIV, LT_EQ, GT_EQ, LT, LE, ELVIS, TERNARY, PLUS_UNARY, MINUS_UNARY, NE, AND, OR, NOT,
        FUNCTION_CALL, FUNCTION_DECLARATION, STATEMENT_EXPRESSION, TRY
    }
}
