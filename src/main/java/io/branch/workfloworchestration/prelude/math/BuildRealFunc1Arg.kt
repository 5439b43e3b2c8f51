/*
 * Returns the square root of the first argument as a Double. It first checks that Number is a type
 * the engine supports. It then checks that the argument is a Number held as a Double or a Long.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.math.sqrt
import kotlin.reflect.KClass

/**
 * The result comes from kotlin.math.sqrt, so a negative input such as -4L gives NaN rather than an
 * error.
 */
internal val buildRealFunc1Arg: suspend (List<Any?>) -> Any = { arguments ->
    // every declared parameter type has to be one the engine supports
    for (type in arrayOf<KClass<*>>(Number::class)) {
        // The array holds only Number, so this throws only when Number is absent from the
        // supported set.
        if (!TypeUtils.supportedTypes.contains(type)) {
            throw UnsupportedArgumentTypeException(type)
        }
    }
    val target = arguments.getOrNull(0)
    if (target !is Number) {
        // An empty argument list gives null here, which fails the check at index 0; the smart cast
        // below relies on this call never returning.
        TypeUtils.throwUnexpectedType(0, target, Number::class)
    }
    MathSupport.checkNumbers(target)
    sqrt(target.toDouble())
}
