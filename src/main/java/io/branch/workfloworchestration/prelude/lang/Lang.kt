package io.branch.workfloworchestration.prelude.lang

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.prelude.hexDigest

suspend fun toStringValue(arguments: List<*>): String {
    if (Any::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    // An empty list or a null first element yields the text "null", not an exception.
    return arguments.getOrNull(0).toString()
}

/**
 * Create a MD5 hash of the supplied value (if any).
 *
 * Null values result in a null result.
 */
suspend fun md5Of(arguments: List<*>): String? {
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val argument = arguments.getOrNull(0)
    if (argument != null && argument !is String) TypeUtils.throwUnexpectedType(0, argument, String::class)
    // Cannot fail, because any non-null non-String was rejected above.
    val value = argument as String?
    return value?.let { hexDigest("MD5", value) }
}

/**
 * Coerce a value to Long.
 *
 * Null and unsupported values throw an IllegalStateException.
 */
suspend fun toLongValue(arguments: List<*>): Long {
    if (Any::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    val receiver = arguments.getOrNull(0)
    // Float and Double are truncated toward zero, so 2.9 becomes 2. Strings must be whole
    // integers: "2.9" or " 2" throw NumberFormatException, not IllegalStateException.
    return when (receiver) {
        is Int -> receiver.toLong()
        is Long -> receiver.toLong()
        is Float -> receiver.toLong()
        is Double -> receiver.toLong()
        is String -> receiver.toLong()
        else -> throw IllegalStateException()
    }
}

/**
 * Coerce a value to either a Long or null.
 *
 * Unsupported values result in null.
 */
suspend fun toLongOrNullValue(arguments: List<*>): Long? {
    if (Any::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    // Only strings can give null here. NaN becomes 0, and values out of range clamp to
    // Long.MIN_VALUE or Long.MAX_VALUE.
    return when (val receiver = arguments.getOrNull(0)) {
        is Int -> receiver.toLong()
        is Long -> receiver.toLong()
        is Float -> receiver.toLong()
        is Double -> receiver.toLong()
        is String -> receiver.toLongOrNull()
        else -> null
    }
}

/**
 * Coerce a value to Double.
 *
 * Null and unsupported values throw an IllegalStateException.
 */
suspend fun toDoubleValue(arguments: List<*>): Double {
    if (Any::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    return when (val receiver = arguments.getOrNull(0)) {
        is Int -> receiver.toDouble()
        is Long -> receiver.toDouble()
        is Float -> receiver.toDouble()
        is Double -> receiver.toDouble()
        is String -> receiver.toDouble()
        else -> throw IllegalStateException()
    }
}

/**
 * Coerce a value to either a Double or null.
 *
 * Unsupported values result in null.
 */
suspend fun toDoubleOrNullValue(arguments: List<*>): Double? {
    if (Any::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    return when (val receiver = arguments.getOrNull(0)) {
        is Int -> receiver.toDouble()
        is Long -> receiver.toDouble()
        is Float -> receiver.toDouble()
        is Double -> receiver.toDouble()
        is String -> receiver.toDoubleOrNull()
        else -> null
    }
}

suspend fun toListValue(arguments: List<*>): List<*> {
    if (Collection::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
    val value = arguments.getOrNull(0)
    // The smart cast on the next line compiles only because argumentTypeMismatch never returns. A
    // missing or null argument also ends up here.
    if (value !is Collection<*>) TypeUtils.throwUnexpectedType(0, value, Collection::class)
    // Returns a new list, so later changes to the source collection do not show in it.
    return value.toList()
}

/**
 * Coerce a value to a boolean.
 */
suspend fun isTruthyValue(arguments: List<*>): Boolean {
    if (Any::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    val value = arguments.getOrNull(0)
    return TypeUtils.isTruthy(value)
}

/**
 * Get an object's hashCode value.
 *
 * Returns 0 (zero) when the object is null.
 */
suspend fun hashCodeValue(arguments: List<*>): Int {
    if (Any::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
    // An empty argument list also yields 0.
    return arguments.getOrNull(0)?.hashCode() ?: 0
}

/**
 * Create a SHA-256 hash of the supplied value (if any).
 *
 * Null values result in a null result.
 */
suspend fun sha256Of(arguments: List<*>): String? {
    if (String::class !in TypeUtils.supportedTypes) throw UnsupportedArgumentTypeException(String::class)
    val argument = arguments.getOrNull(0)
    if (argument != null && argument !is String) TypeUtils.throwUnexpectedType(0, argument, String::class)
    return (argument as String?)?.let {
        // This return exits sha256Of itself with the hash. A null argument skips the let block and
        // the function returns null.
        return hexDigest("SHA-256", it)
    }
}
