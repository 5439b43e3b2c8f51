package io.branch.workfloworchestration.core

import app.compat.MultiListenerAdapter
import io.branch.vendor.antlr.v4.kotlinruntime.e_2
import io.branch.vendor.antlr.v4.kotlinruntime.k_2
import io.branch.workfloworchestration.expression.ExpressionParser
import io.branch.workfloworchestration.proto.convertNode
import io.branch.workfloworchestration.proto.parseFromBase64
import fennenor.TokenWrapper

/**
 * Only Long and Double numbers are accepted; an Int or any other type fails through error(). Map
 * keys become strings, so a null key turns into "null", and keys that stringify alike keep the
 * later value.
 */
fun toExpression(value: Any?): Expression {
    return when (value) {
        null -> NullExpression
        is Long -> LongExpression(ExpressionMetadata(null, null), value)
        is Boolean -> BooleanExpression(ExpressionMetadata(null, null), value)
        is Double -> DoubleExpression(ExpressionMetadata(null, null), value)
        is String -> StringExpression(ExpressionMetadata(null, null), value)
        is List<*> -> ListExpression(ExpressionMetadata(null, null), value.map {
            toExpression(it)
        })
        is Map<*, *> -> MapExpression(
            ExpressionMetadata(null, null),
            LinkedHashMap<Any, Expression>(value.mapKeys { it.key.toString() }.mapValues { toExpression(it.value) }),
        )
        else -> error("Got $value as ${value::class.simpleName}")
    }
}

/**
 * This function will evaluate an expression, but will catch any exceptions thrown and return 'false'.
 */
suspend fun Expression.evaluateBoolean(
    context: ExpressionContext,
    variables: VariableLookup,
): Boolean {
    return try {
        // A null or non-Boolean result counts as false, the same as a thrown Exception.
        evaluate(context, variables) as? Boolean ?: false
    } catch (exception: Exception) {
        false
    }
}

/**
 * Joins the text of the string literal parts, dropping the leading escape character of escaped characters.
 */
fun List<ExpressionParser.LineStringContentContext>.lineStringText(): String {
    val result = StringBuilder()
    val list = this
    list.forEach { ctx ->
        val wrapper = ctx.d?.firstOrNull() as? TokenWrapper
        // A null wrapper or any token type other than the two below throws InvalidSyntaxException.
        when ((wrapper?.token as e_2?)?.b_4) {
            ExpressionParser.Tokens.LineStrText.id -> {
                result.append(wrapper!!.text)
            }

            ExpressionParser.Tokens.LineStrEscapedChar.id -> {
                // Keeps everything after the first character, so a two-character escape yields
                // only its second character.
                result.append(wrapper!!.text.drop(1))
            }

            else -> {
                throw InvalidSyntaxException("Unknown string literal ${wrapper?.text}")
            }
        }
    }
    return result.toString()
}

fun k_2.getTokenMetadata(): ExpressionMetadata {
    return ExpressionMetadata(
        line = (this.e as e_2?)?.c,
        column = (this.e as e_2?)?.d,
    )
}

/**
 * Parses [value] as an embedded expression when it is wrapped in "#{{ }}" or starts with "#!" or "#protov1!".
 * Returns null for any other value.
 */
fun isVarEmbedded(value: String,antDslParser: MultiListenerAdapter): Expression? {
    val trimmed = value.trim()
    // Both "#{{" and "}}" are required; "#{{x" alone falls through and returns null.
    return if (trimmed.startsWith("#{{") && trimmed.endsWith("}}")) {
        // E.g. "#{{ a }}" (length 8) gives substring(3, 6) = " a ", then "a".
        antDslParser.parseExpression(value.substring(3, trimmed.length - 2).trim())
    } else if (trimmed.startsWith("#!")) {
        // E.g. "#!x + 1" parses "x + 1".
        antDslParser.parseExpression(value.substring(2, trimmed.length))
    } else if (trimmed.startsWith("#protov1!")) {
        // The whole trimmed string, prefix included, goes to parseFromBase64.
        convertNode(parseFromBase64(trimmed))
    } else {
        null
    }
}

fun illegalOperator(printer: ExpressionPrinter, op: String, leftValue: Any?, rightValue: Any?, expression: Expression): IllegalOperatorException {
    return IllegalOperatorException(printer, op, leftValue, rightValue, expression)
}

/**
 * Runs [block] and sends how long it took, in nanoseconds, as "time" under [metricName].
 */
suspend fun <T> ChannelExpressionTracker.trackDuration(
    metricName: String,
    block: suspend () -> T,
): T {
    // If block throws, no metric is sent.
    val start = clock.nanoTime()
    val result = block()
    sendVariable(metricName, mapOf("time" to (clock.nanoTime() - start)))
    return result
}
