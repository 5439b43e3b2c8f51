/*
 * Turns a Base64 text into a tree of core Expression objects in two steps. parseFromBase64 strips
 * a fixed prefix, decodes the Base64 by hand into bytes, and hands those bytes to kotlinx ProtoBuf
 * to get an ExpressionProto. convertNode then walks that proto recursively. For each node it picks
 * a core class by its type and copies line and column through metadataOf. Children are converted
 * before their parent is built, and the functions share no state.
 */
package io.branch.workfloworchestration.proto

import io.branch.workfloworchestration.core.AndExpression
import io.branch.workfloworchestration.core.ArrayAccessExpression
import io.branch.workfloworchestration.core.AssignmentStatement
import io.branch.workfloworchestration.core.BooleanExpression
import io.branch.workfloworchestration.core.CallExpression
import io.branch.workfloworchestration.core.DivisionExpression
import io.branch.workfloworchestration.core.DoubleExpression
import io.branch.workfloworchestration.core.ElvisExpression
import io.branch.workfloworchestration.core.EqExpression
import io.branch.workfloworchestration.core.Expression
import io.branch.workfloworchestration.core.ExpressionBase
import io.branch.workfloworchestration.core.ExpressionMetadata
import io.branch.workfloworchestration.core.ExpressionStatement
import io.branch.workfloworchestration.core.GtExpression
import io.branch.workfloworchestration.core.GteExpression
import io.branch.workfloworchestration.core.IdentifierExpression
import io.branch.workfloworchestration.core.LambdaExpression
import io.branch.workfloworchestration.core.LessThanExpression
import io.branch.workfloworchestration.core.LessThanOrEqualExpression
import io.branch.workfloworchestration.core.ListExpression
import io.branch.workfloworchestration.core.LongExpression
import io.branch.workfloworchestration.core.MapExpression
import io.branch.workfloworchestration.core.MemberAccessExpression
import io.branch.workfloworchestration.core.MinusExpression
import io.branch.workfloworchestration.core.ModularExpression
import io.branch.workfloworchestration.core.MultiExpression
import io.branch.workfloworchestration.core.NegativeUnaryExpression
import io.branch.workfloworchestration.core.NotEqExpression
import io.branch.workfloworchestration.core.NotExpression
import io.branch.workfloworchestration.core.NullExpression
import io.branch.workfloworchestration.core.OrExpression
import io.branch.workfloworchestration.core.PlusExpression
import io.branch.workfloworchestration.core.PositiveUnaryExpression
import io.branch.workfloworchestration.core.PowerExpression
import io.branch.workfloworchestration.core.StatementExpression
import io.branch.workfloworchestration.core.StringExpression
import io.branch.workfloworchestration.core.TernaryExpression
import io.branch.workfloworchestration.core.TryExpression
import kotlinx.serialization.protobuf.ProtoBuf

// The standard Base64 alphabet; a character's index is its 6-bit value.
private const val Base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"

// Extracts the metadata (line and column) from a node.
fun ExpressionProto.metadataOf(): ExpressionMetadata = ExpressionMetadata(this.lineNumber, this.columnNumber)

/**
 * The input must be at least 9 characters long, or substring throws. The result is only as valid
 * as the protobuf bytes that remain once the prefix and padding are handled.
 */
fun parseFromBase64(base64String: String): ExpressionProto {
    // Skip the 9-character prefix, then pad to a multiple of 4 and turn padding into zero digits
    val trimmed = base64String.substring(9 until base64String.length).trim()
    // The pad amount is (4 - length % 4) % 4. A 6-character text gets 2 pad characters and becomes
    // 8, while an 8-character text gets 0 because (4 - 0) % 4 is 0.
    val decodedString = trimmed.let {
        it.padEnd(it.length + ((4 - it.length % 4) % 4), '=')
    }.replace("=", "A")

    // Decode the base64 string to ByteArray: every 4 characters carry 24 bits, i.e. 3 bytes
    val paddingCount = trimmed.count { it == '=' } + (4 - trimmed.length % 4) % 4
    // Each group of 4 characters folds into a 24-bit int by shifting 6 bits per character, then
    // splits into 3 bytes, high byte first. Each padding character stands for one byte with no
    // data behind it, so paddingCount bytes are dropped from the end. For example, 6 characters
    // with no '=' become 8 characters and 6 bytes, and dropping 2 leaves 4 bytes.
    val decodedValue = decodedString
        .chunkedSequence(4) { chunk -> chunk.fold(0) { bits, char -> (bits shl 6) or Base64Alphabet.indexOf(char) } }
        .map { bits -> listOf((bits shr 16) and 0xFF, (bits shr 8) and 0xFF, bits and 0xFF) }
        .flatten()
        .map { it.toByte() }
        .toList()
        .dropLast(paddingCount)
        .toByteArray()

    // Deserialize the ByteArray to ExpressionProto
    return ProtoBuf.decodeFromByteArray(ExpressionProto.serializer(), decodedValue)
}

/**
 * Any child or payload field marked with !! must be present for its node type, or the conversion
 * throws a NullPointerException. Deep trees recurse once per level.
 */
fun convertNode(node: ExpressionProto): Expression = when (node.type) {
    // NULL yields the shared NullExpression value, so this node's line and column are not kept.
    ExpressionProto.Type.NULL -> NullExpression
    // Keys are copied unchanged and only values are converted. The LinkedHashMap keeps the
    // iteration order of node.map.
    ExpressionProto.Type.MAP -> MapExpression(node.metadataOf(),LinkedHashMap<Any, Expression>(node.map.mapValues { convertNode(it.value) }))
    // Elements are converted one by one, in their proto order.
    ExpressionProto.Type.LIST -> ListExpression(node.metadataOf(),node.list.map { convertNode(it) })
    // Literal nodes read their value from the field that matches the type, and that field must be
    // set.
    ExpressionProto.Type.LONG -> LongExpression(node.metadataOf(),node.long!!)
    ExpressionProto.Type.DOUBLE -> DoubleExpression(node.metadataOf(),node.double!!)
    ExpressionProto.Type.BOOLEAN -> BooleanExpression(node.metadataOf(),node.boolean!!)
    ExpressionProto.Type.STRING -> StringExpression(node.metadataOf(),node.string!!)
    // An identifier carries its name in the string field, the same field STRING uses.
    ExpressionProto.Type.IDENTIFIER -> IdentifierExpression(node.metadataOf(),node.string!!)
    // The left child is the accessed value and the right child is the index expression.
    ExpressionProto.Type.ARRAY_ACCESS -> ArrayAccessExpression(
        node.metadataOf(),
        convertNode(node.left!!),
        convertNode(node.right!!)
    )

    // The member name comes from the string field rather than from a child node, so right is not
    // read.
    ExpressionProto.Type.MEMBER_ACCESS -> MemberAccessExpression(
        node.metadataOf(),
        convertNode(node.left!!),
        node.string!!
    )

    // The binary operators below all convert left as the first operand and right as the second,
    // and each requires both.
    ExpressionProto.Type.EQ -> EqExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    ExpressionProto.Type.PLUS -> PlusExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    ExpressionProto.Type.MINUS -> MinusExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    ExpressionProto.Type.EXPONENTIAL -> PowerExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    ExpressionProto.Type.MULTI -> MultiExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    ExpressionProto.Type.MOD -> ModularExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    ExpressionProto.Type.DIV -> DivisionExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    // LT_EQ is the ">" node: ProtoSwitchMaps and the printer give this place to GT (" > ").
    ExpressionProto.Type.LT_EQ -> GtExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    // Less-or-equal comes from LE further down, not from LT_EQ.
    ExpressionProto.Type.GT_EQ -> GteExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    ExpressionProto.Type.LT -> LessThanExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    ExpressionProto.Type.LE -> LessThanOrEqualExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    // Unlike its neighbours, ELVIS is built without metadataOf, so its line and column are
    // dropped.
    ExpressionProto.Type.ELVIS -> ElvisExpression(convertNode(node.left!!), convertNode(node.right!!))
    // Only TERNARY reads the condition field. Left becomes the true branch and right the false
    // branch.
    ExpressionProto.Type.TERNARY -> TernaryExpression(
        node.metadataOf(),
        condition = convertNode(node.condition!!),
        ifTrue = convertNode(node.left!!),
        ifFalse = convertNode(node.right!!)
    )

    // Unary nodes use only the left child, and any right child is ignored.
    ExpressionProto.Type.PLUS_UNARY -> PositiveUnaryExpression(node.metadataOf(),convertNode(node.left!!))
    ExpressionProto.Type.MINUS_UNARY -> NegativeUnaryExpression(node.metadataOf(),convertNode(node.left!!))
    ExpressionProto.Type.NE -> NotEqExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    ExpressionProto.Type.AND -> AndExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    ExpressionProto.Type.OR -> OrExpression(node.metadataOf(),convertNode(node.left!!), convertNode(node.right!!))
    ExpressionProto.Type.NOT -> NotExpression(node.metadataOf(),convertNode(node.left!!))
    // The left child is converted as the callee and the right child as a single argument
    // expression.
    ExpressionProto.Type.FUNCTION_CALL -> CallExpression(
        node.metadataOf(),
        convertNode(node.left!!),
        convertNode(node.right!!)
    )
    // The identifiers list is passed through unconverted, and left is converted as the lambda's
    // expression.
    ExpressionProto.Type.FUNCTION_DECLARATION -> LambdaExpression(
        node.metadataOf(),
        node.identifiers,
        convertNode(node.left!!)
    )

    // Sub-statements keep their proto order, and left is converted as finalExpression. No metadata
    // is attached.
    ExpressionProto.Type.STATEMENT_EXPRESSION -> StatementExpression(
        node.subStatements.mapTo(ArrayList<ExpressionBase>()) { subProto ->
            when (subProto.type) {
                // An assignment needs both its identifier and its expression.
                SubStatementProto.Type.ASSIGNMENT_STATEMENT -> {
                    AssignmentStatement(
                        identifier = subProto.identifier!!,
                        expression = convertNode(subProto.expression!!)
                    )
                }

                // An expression statement keeps only its converted expression and has no
                // identifier.
                SubStatementProto.Type.EXPRESSION_STATEMENT -> {
                    ExpressionStatement(
                        expression = convertNode(subProto.expression!!)
                    )
                }
            }
        },
        finalExpression = convertNode(node.left!!)
    )

    // right is the only optional child here. When it is absent, catch is null and
    // nothing throws.
    ExpressionProto.Type.TRY -> TryExpression(
        node.metadataOf(),
        main = convertNode(node.left!!),
        catch = node.right?.let { convertNode(it) }
    )
}
