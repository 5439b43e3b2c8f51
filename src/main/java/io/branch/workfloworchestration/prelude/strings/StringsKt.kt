package io.branch.workfloworchestration.prelude.strings

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
import io.branch.workfloworchestration.core.TypeUtils.isTruthy
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import java.util.Locale

/** Returns true if the input string (argument 0) ends with the suffix (argument 1). */
val endsWith = FuncValue {
    it.requireArgument<String>(0).endsWith(it.requireArgument<String>(1))
}

/** Returns true if the input string (argument 0) starts with the prefix (argument 1). */
val startsWith = FuncValue {
    it.requireArgument<String>(0).startsWith(it.requireArgument<String>(1))
}

/** Returns the input string (argument 0) converted to upper case using [Locale.ROOT]. */
val toUpperCase = FuncValue {
    // Locale.ROOT keeps the result independent of the device locale, for example the Turkish
    // dotted and dotless i.
    it.requireArgument<String>(0).uppercase(Locale.ROOT)
}

/** Returns the input string (argument 0) converted to lower case using [Locale.ROOT]. */
val toLowerCase = FuncValue {
    it.requireArgument<String>(0).lowercase(Locale.ROOT)
}

/**
 * Returns the input string (argument 0) with its first character converted to title case
 * when that character is lower case.
 */
val capitalize = FuncValue {
    val input = it.requireArgument<String>(0)
    // Titlecase differs from uppercase for digraph letters. An empty string is returned unchanged.
    @Suppress("MoveLambdaOutsideParentheses")
    input.replaceFirstChar({ if (it.isLowerCase()) it.titlecase() else it.toString() })
}

/**
 * Returns the input string (argument 0) with all occurrences of argument 1 replaced with argument 2.
 */
val replace = FuncValue {
    it.requireArgument<String>(0).replace(it.requireArgument<String>(1), it.requireArgument<String>(2))
}

/**
 * Splits the input string (argument 0) around occurrences of the delimiters given as a list of strings (argument 1).
 */
val split = FuncValue {
    val input = it.requireArgument<String>(0)
    @Suppress("UNCHECKED_CAST")
    val delimiters = it.requireArgument<List<*>>(1) as List<String>
    input.split(*delimiters.toTypedArray<String>())
}

/**
 * Joins the elements of the list (argument 0) into a string separated by the separator (argument 1).
 */
val joinToString = FuncValue {
    // Elements are rendered with toString, so a null element becomes "null".
    it.requireArgument<List<*>>(0).joinToString(separator = it.requireArgument<String>(1))
}

/**
 * Returns the substring of the input string (argument 0) from the start index (argument 1)
 * up to, but not including, the optional end index (argument 2).
 *
 * If no end index is given, the length of the string is used.
 */
val substring = FuncValue {
    val input = it.requireArgument<String>(0)
    // The Long is narrowed to Int, so values beyond the Int range wrap before reaching substring.
    val startIndex = it.requireArgument<Long>(1).toInt()
    // With no end index, the substring runs to the end. For "hello" with 1 and 3 the result is
    // "el". With 1 and nothing it is "ello".
    val endIndex = it.nullableArgument<Long>(2)?.toInt() ?: input.length

    // An index outside 0..length, or a start past the end, makes this throw rather than clamp.
    input.substring(startIndex, endIndex)
}

/**
 * Drops leading elements of a collection or leading characters of a string (argument 0).
 *
 * Argument 1 is either a count of elements to drop, or a function value; in the latter case
 * elements are dropped while the function returns a truthy value.
 */
val drop = FuncValue {
    val target = it.requireArgument<Any>(0)
    val countOrPredicate = it.requireArgument<Any>(1)
    // A negative count makes drop throw. A count larger than the size yields an empty result.
    when (target) {
        is Collection<*> -> when (countOrPredicate) {
            is Long -> target.drop(countOrPredicate.toInt())
            is FuncValue -> target.dropWhile { element ->
                isTruthy(countOrPredicate.func(listOf(element)))
            }
            else -> throwUnexpectedType(1, countOrPredicate, null)
        }
        is String -> when (countOrPredicate) {
            is Long -> target.drop(countOrPredicate.toInt())
            is FuncValue -> target.dropWhile { char ->
                isTruthy(countOrPredicate.func(listOf(char)))
            }
            else -> throwUnexpectedType(1, countOrPredicate, null)
        }
        else -> throwUnexpectedType(0, target, null)
    }
}

/**
 * Returns the last n characters (argument 1) of the input string (argument 0),
 * or the entire string if it is shorter.
 */
val takeLast = FuncValue {
    // A negative count throws. A count larger than the length returns the whole string.
    it.requireArgument<String>(0).takeLast(it.requireArgument<Long>(1).toInt())
}

/** Returns the input string (argument 0) without its last n characters (argument 1). */
val dropLast = FuncValue {
    it.requireArgument<String>(0).dropLast(it.requireArgument<Long>(1).toInt())
}

/**
 * Returns the index of the first occurrence of argument 1 in a string or collection (argument 0), or -1 if there is none.
 *
 * Argument 1 may be a function value, in which case the index of the first element for which it returns
 * a truthy value is returned. For a string searched for a substring, argument 2 is an optional start index.
 */
val indexOf = FuncValue {
    val target = it.nullableArgument<Any>(0)
    val element = it.nullableArgument<Any>(1)
    val startIndex = it.nullableArgument<Long>(2)
    when (target) {
        is String -> when (element) {
            is FuncValue -> target.indexOfFirst { char -> isTruthy(element.func(listOf(char))) }
            is String -> target.indexOf(element, startIndex?.toInt() ?: 0)
            else -> throwUnexpectedType(1, element, null)
        }
        is Collection<*> -> when (element) {
            is FuncValue -> target.indexOfFirst { item -> isTruthy(element.func(listOf(item))) }
            else -> target.indexOf(element)
        }
        else -> throwUnexpectedType(0, target, null)
    }.toLong()
}

/**
 * Returns the index of the last occurrence of argument 1 in a string or list (argument 0), or -1 if there is none.
 *
 * Argument 1 may be a function value, in which case the index of the last element for which it returns
 * a truthy value is returned. For a string searched for a substring, argument 2 is an optional start index
 * searched backwards from.
 */
val lastIndexOf = FuncValue {
    val target = it.nullableArgument<Any>(0)
    val element = it.nullableArgument<Any>(1)
    val startIndex = it.nullableArgument<Long>(2)
    when (target) {
        is String -> when (element) {
            is FuncValue -> target.indexOfLast { char -> isTruthy(element.func(listOf(char))) }
            is String -> target.lastIndexOf(element, startIndex?.toInt() ?: target.length)
            else -> throwUnexpectedType(1, element, null)
        }
        is List<*> -> when (element) {
            is FuncValue -> target.indexOfLast { item -> isTruthy(element.func(listOf(item))) }
            else -> target.lastIndexOf(element)
        }
        else -> throwUnexpectedType(0, target, null)
    }.toLong()
}

/** Returns the argument at [index] after checking that [T] is a supported type and the argument is a [T]. */
private inline fun <reified T : Any> List<Any?>.requireArgument(index: Int): T {
    // The type check runs before the argument is read, so an unsupported T fails even when the
    // argument is present and matches.
    val type = T::class
    if (type !in supportedTypes) {
        throw UnsupportedArgumentTypeException(type)
    }
    // A missing index reads as null, which is never a T, so too few arguments end in a type
    // mismatch for that index.
    val value = getOrNull(index)
    if (value !is T) {
        throwUnexpectedType(index, value, type)
    }
    return value
}

/** Like [requireArgument], but a missing or null argument is allowed and returned as null. */
private inline fun <reified T : Any> List<Any?>.nullableArgument(index: Int): T? {
    val type = T::class
    if (type !in supportedTypes) {
        throw UnsupportedArgumentTypeException(type)
    }
    val value = getOrNull(index)
    // Null or a missing index is accepted here. Only a present value of another type is rejected,
    // so the cast below cannot hold a wrong type.
    if (value != null && value !is T) {
        throwUnexpectedType(index, value, type)
    }
    return value as T?
}
