/*
 * One entry of an ExpressionProto's subStatements: type chooses assignment or expression
 * statement, with optional identifier and expression, encoded by SubStatementProtoSerializer.
 */
package io.branch.workfloworchestration.proto

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable(with = SubStatementProtoSerializer::class)
data class SubStatementProto(
    @ProtoNumber(0)
    val type: Type,

    @ProtoNumber(1)
    val identifier: String? = null,

    @ProtoNumber(2)
    val expression: ExpressionProto? = null,
) {
    @Serializable
    enum class Type { ASSIGNMENT_STATEMENT, EXPRESSION_STATEMENT }
}
