/*
 * Defines prelude conversion, truthiness, hashing and digest functions as FuncValue lambdas that
 * read only the first element of their argument list. Each lambda first runs the declared-type
 * check, then validates the argument if it needs a specific type, then computes a result. The
 * plain conversions throw on input they cannot convert, while the OrNull variants return null.
 * None of them keep state between calls.
 */
package io.branch.workfloworchestration.prelude.lang

import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils.isTruthy
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
import io.branch.workfloworchestration.prelude.hexDigest
import kotlin.reflect.KClass

public val asString: FuncValue = FuncValue { list ->
    for (argType in arrayOf<KClass<*>>(Any::class)) {
        // Each function checks its declared parameter types against supportedTypes before
        // reading any argument, so an unsupported type fails even when no arguments are passed.
        if (argType !in supportedTypes) {
            throw UnsupportedArgumentTypeException(argType)
        }
    }
    // getOrNull turns a missing argument into null, and null.toString() gives "null", so an empty
    // list yields "null".
    val arg = list.getOrNull(0)

    arg.toString()
}

public val asLong: FuncValue = FuncValue { list ->
    for (argType in arrayOf<KClass<*>>(Any::class)) {
        if (argType !in supportedTypes) {
            throw UnsupportedArgumentTypeException(argType)
        }
    }
    val arg = list.getOrNull(0)

    // Float and Double truncate toward zero (2.9 gives 2, -2.9 gives -2). A String must be an
    // integer literal, so "1.5" throws NumberFormatException. Null and any other type reach
    // IllegalStateException.
    when (arg) {
        is Int -> arg.toLong()
        is Long -> arg
        is Float -> arg.toLong()
        is Double -> arg.toLong()
        is String -> arg.toLong()

        else -> throw IllegalStateException()
    }
}

public val asLongOrNull: FuncValue = FuncValue { list ->
    for (argType in arrayOf<KClass<*>>(Any::class)) {
        if (argType !in supportedTypes) {
            throw UnsupportedArgumentTypeException(argType)
        }
    }
    val arg = list.getOrNull(0)

    // Same conversions as asLong, but an unparsable String such as "abc" and any other type,
    // including null, give null instead of throwing.
    when (arg) {
        is Int -> arg.toLong()
        is Long -> arg
        is Float -> arg.toLong()
        is Double -> arg.toLong()
        is String -> arg.toLongOrNull()
        else -> null
    }
}

public val asDouble: FuncValue = FuncValue { list ->
    for (argType in arrayOf<KClass<*>>(Any::class)) {
        if (argType !in supportedTypes) {
            throw UnsupportedArgumentTypeException(argType)
        }
    }
    val arg = list.getOrNull(0)

    // A String may use exponent form, so "1e3" gives 1000.0. A Long beyond 2^53 in magnitude
    // rounds to the nearest representable Double.
    when (arg) {
        is Int -> arg.toDouble()
        is Long -> arg.toDouble()
        is Float -> arg.toDouble()
        is Double -> arg
        is String -> arg.toDouble()
        else -> throw IllegalStateException()
    }
}

public val asDoubleOrNull: FuncValue = FuncValue { list ->
    for (argType in arrayOf<KClass<*>>(Any::class)) {
        if (argType !in supportedTypes) {
            throw UnsupportedArgumentTypeException(argType)
        }
    }
    val arg = list.getOrNull(0)

    when (arg) {
        is Int -> arg.toDouble()
        is Long -> arg.toDouble()
        is Float -> arg.toDouble()
        is Double -> arg
        is String -> arg.toDoubleOrNull()
        else -> null
    }
}

public val asList: FuncValue = FuncValue { list ->
    for (argType in arrayOf<KClass<*>>(Collection::class)) {
        if (argType !in supportedTypes) {
            throw UnsupportedArgumentTypeException(argType)
        }
    }
    val arg = list.getOrNull(0)
    // This check also rejects a missing or null argument. throwUnexpectedType must not return, or
    // the smart cast used by toList would not compile.
    if (arg !is Collection<*>) {
        throwUnexpectedType(0, arg, Collection::class)
    }

    // toList copies into a new List in the collection's iteration order, so a Set becomes an
    // ordered list.
    arg.toList()
}

public val asBoolean: FuncValue = FuncValue { list ->
    for (argType in arrayOf<KClass<*>>(Any::class)) {
        if (argType !in supportedTypes) {
            throw UnsupportedArgumentTypeException(argType)
        }
    }
    val arg = list.getOrNull(0)

    // A missing argument is passed to isTruthy as null.
    isTruthy(arg)
}

public val asHashCode: FuncValue = FuncValue { list ->
    for (argType in arrayOf<KClass<*>>(Any::class)) {
        if (argType !in supportedTypes) {
            throw UnsupportedArgumentTypeException(argType)
        }
    }
    val arg = list.getOrNull(0)

    // null.hashCode() is 0, so a missing argument hashes to 0.
    arg.hashCode()
}

public val sha256: FuncValue = FuncValue { list ->
    for (argType in arrayOf<KClass<*>>(String::class)) {
        if (argType !in supportedTypes) {
            throw UnsupportedArgumentTypeException(argType)
        }
    }
    val arg = list.getOrNull(0)
    // Null is allowed through, so a missing or null argument yields null instead of a digest.
    if (arg != null && arg !is String) {
        throwUnexpectedType(0, arg, String::class)
    }

    (arg as String?)?.let { hexDigest("SHA-256", it) }
}

public val md5: FuncValue = FuncValue { list ->
    for (argType in arrayOf<KClass<*>>(String::class)) {
        if (argType !in supportedTypes) {
            throw UnsupportedArgumentTypeException(argType)
        }
    }
    val arg = list.getOrNull(0)
    // Same rules as sha256, only the digest algorithm differs.
    if (arg != null && arg !is String) {
        throwUnexpectedType(0, arg, String::class)
    }

    (arg as String?)?.let { hexDigest("MD5", it) }
}
