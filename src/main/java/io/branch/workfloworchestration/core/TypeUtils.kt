/*
 * Type helpers: a fixed set of supported classes, an error builder for arguments of the wrong
 * type, and a truthiness test that maps any value to a Boolean.
 */
package io.branch.workfloworchestration.core

import kotlin.reflect.KClass
import kotlinx.coroutines.channels.Channel

public object TypeUtils {
  public val supportedTypes: Set<KClass<*>> =
      setOf(
          Double::class,
          Long::class,
          Number::class,
          String::class,
          MutableList::class,
          MutableMap::class,
          MutableSet::class,
          Channel::class,
          FuncValue::class,
          Any::class,
          Collection::class)

  public fun throwUnexpectedType(argIndex: Int, value: Any?, expectedType: KClass<*>?): Nothing {
    // Uses the runtime class's simple name, or "null" when the value is null.
    val type = value?.let { it::class.simpleName } ?: "null"

    throw IllegalArgumentException(
        buildString {
          append("unexpected type(")
          append(type)
          append(") received for argument($argIndex): ")
          append(value)

          // With no expected type, the message ends at the offending value.
          if (expectedType != null) {
            append(" : expected type ")
            append(expectedType.simpleName)
          }
        })
  }

  public fun isTruthy(value: Any?): Boolean {
    if (value == null) {
      return false
    }

    // Falsy values are null, an empty string, an empty map or collection, false, and a Long or
    // Double that is not above zero, so -1L, 0.0 and NaN are false while 3L is true. Int and Float
    // match no branch and fall to else, so an Int 0 counts as true.
    when (value) {
      is String -> {
        if (value.length > 0) {
          return true
        }
      }
      is Map<*, *> -> {
        if (value.isNotEmpty()) {
          return true
        }
      }
      is Collection<*> -> {
        if (value.isNotEmpty()) {
          return true
        }
      }
      is Boolean -> return value
      is Long -> {
        if (value > 0) {
          return true
        }
      }
      is Double -> {
        if (value > 0) {
          return true
        }
      }
      // any other non-null value counts as true
      else -> return true
    }

    // Reached only from the empty or non-positive branches above.
    return false
  }
}
