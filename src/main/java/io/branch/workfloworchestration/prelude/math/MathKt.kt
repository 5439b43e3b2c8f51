/*
 * Defines number built-ins as values made by wrapFuncValue: min, max, power, floor, ceil, round,
 * abs and the logarithms, plus helpers that lift Double functions. The Number-typed values call
 * requireSupportedNumbers first, so only Long and Double reach their when branches and each
 * trailing else cannot be reached. Mixed Long and Double inputs are promoted to Double, while two
 * Longs stay Long. The logarithm values take Any?, check types themselves and always return
 * Double.
 */
package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.wrapFuncValue
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.log
import kotlin.math.log10
import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.round

////////////////////////////
// MATH NUMBER FUNCTIONS  //
////////////////////////////

val min = wrapFuncValue { number1: Number, number2: Number ->
    requireSupportedNumbers(number1, number2)
    // Either argument being Double switches to a Double comparison, so min(3, 2.5) gives 2.5. A
    // tie or a NaN makes the comparison false and returns the first argument: min(NaN, 1.0) is
    // NaN, but min(1.0, NaN) is 1.0.
    when {
        number1 is Double || number2 is Double -> {
            val n1ToD = number1.toDouble()
            val n2ToD = number2.toDouble()
            if (n1ToD > n2ToD) n2ToD else n1ToD
        }
        number1 is Long || number2 is Long -> {
            val n1ToL = number1.toLong()
            val n2ToL = number2.toLong()
            if (n1ToL > n2ToL) n2ToL else n1ToL
        }
        else -> throw IllegalStateException()
    }
}

val max = wrapFuncValue { number1: Number, number2: Number ->
    requireSupportedNumbers(number1, number2)
    when {
        number1 is Double || number2 is Double -> {
            val n1ToD = number1.toDouble()
            val n2ToD = number2.toDouble()
            // As in min, a tie or a NaN comparison returns the first argument.
            if (n1ToD < n2ToD) n2ToD else n1ToD
        }
        number1 is Long || number2 is Long -> {
            val n1ToL = number1.toLong()
            val n2ToL = number2.toLong()
            if (n1ToL < n2ToL) n2ToL else n1ToL
        }
        else -> throw IllegalStateException()
    }
}

val power = wrapFuncValue { number1: Number, number2: Number ->
    requireSupportedNumbers(number1, number2)
    when {
        // A negative Long exponent also takes the Double path, because the integer loop below
        // cannot produce fractions: power(2, -1) gives 0.5.
        number1 is Double || number2 is Double || number2.toLong() < 0 -> {
            val n1ToD = number1.toDouble()
            val n2ToD = number2.toDouble()
            n1ToD.pow(n2ToD)
        }
        number1 is Long || number2 is Long -> {
            val n1ToL = number1.toLong()
            val n2ToL = number2.toLong()
            // exponentiation by squaring
            fun fastPow(b: Long, power: Long): Long {
                var base = b
                var pow = power
                var result = 1L
                while (true) {
                    // Trace of 3^5: pow 5 sets result 3 and base 9. Pow 2 is skipped and base
                    // becomes 81. Pow 1 sets result 243 and stops. Exponent 0 returns 1. Long
                    // products wrap on overflow without an error.
                    if ((pow and 1L) == 1L)
                        result *= base
                    pow = pow shr 1
                    // Breaking before squaring skips one extra multiply after the last exponent
                    // bit.
                    if (pow == 0L)
                        break
                    base *= base
                }
                return result
            }

            fastPow(n1ToL, n2ToL)
        }
        else -> throw IllegalStateException()
    }
}

val floor = wrapFuncValue { number1: Number ->
    requireSupportedNumbers(number1)
    when {
        number1 is Double -> {
            floor(number1)
        }
        number1 is Long -> {
            // A Long is already whole and is returned unchanged, so the result type follows the
            // input type.
            number1
        }
        else -> throw IllegalStateException()
    }
}

val ceil = wrapFuncValue { number1: Number ->
    requireSupportedNumbers(number1)
    when {
        number1 is Double -> {
            ceil(number1)
        }
        number1 is Long -> {
            number1
        }
        else -> throw IllegalStateException()
    }
}

val round = wrapFuncValue { number1: Number ->
    requireSupportedNumbers(number1)
    when {
        // banker's rounding
        number1 is Double -> {
            // Halves go to the even neighbour: 2.5 becomes 2.0 and 3.5 becomes 4.0. The result
            // stays a Double, not a Long.
            round(number1)
        }
        number1 is Long -> {
            number1
        }
        else -> throw IllegalStateException()
    }
}

val abs = wrapFuncValue { number1: Number ->
    requireSupportedNumbers(number1)
    when {
        number1 is Double -> {
            abs(number1)
        }
        number1 is Long -> {
            // Long.MIN_VALUE has no positive Long counterpart, so abs returns it unchanged and
            // still negative.
            abs(number1)
        }
        else -> throw IllegalStateException()
    }
}

////////////////////////////
// MATHEMATICAL FUNCTIONS //
////////////////////////////

val logBase = wrapFuncValue { number1: Any?, number2: Any? ->
    val number2Double = when (number2) {
        is Long -> number2.toDouble()
        is Double -> number2.toDouble()
        else -> throw IllegalStateException()
    }
    // The base is converted first, so a base of any other type throws even when number1 is valid.
    when (number1) {
        is Long -> log(number1.toDouble(), number2Double)
        is Double -> log(number1, number2Double)
        else -> throw IllegalStateException()
    }
}

val ln = wrapFuncValue { number1: Any? ->
    when (number1) {
        is Long -> {
            ln(number1.toDouble())
        }
        is Double -> {
            ln(number1)
        }
        else -> throw IllegalStateException()
    }
}

val log2 = wrapFuncValue { number1: Any? ->
    when (number1) {
        is Long -> {
            log2(number1.toDouble())
        }
        is Double -> {
            log2(number1)
        }
        else -> throw IllegalStateException()
    }
}

val log10 = wrapFuncValue { number1: Any? ->
    when (number1) {
        is Long -> {
            log10(number1.toDouble())
        }
        is Double -> {
            log10(number1)
        }
        else -> throw IllegalStateException()
    }
}

fun requireSupportedNumbers(
    vararg numbers: Number
) {
    // The index in the message tells which argument was rejected. Int, Float and other Number
    // types fail here with an IllegalStateException from error.
    numbers.forEachIndexed { i, number ->
        when (number) {
            is Long, is Double -> {}
            else -> error("Number $number($i) of type is ${number::class.simpleName} is not supported")
        }
    }
}

/**
 * Adapts a Double function to a wrapped value. A Long argument is converted first and loses
 * precision above 2^53.
 */
internal fun realFunc1Arg(function: (Double) -> Any?) = wrapFuncValue { number1: Number ->
    requireSupportedNumbers(number1)
    val x1Double = number1.toDouble()
    function(x1Double)
}

/**
 * Same as realFunc1Arg for two arguments; both are checked before either one is converted.
 */
internal fun realFunc2Arg(function: (Double, Double) -> Any?) = wrapFuncValue { number1: Number, number2: Number ->
    requireSupportedNumbers(number1, number2)
    val x1ToD = number1.toDouble()
    val x2ToD = number2.toDouble()
    function(x1ToD, x2ToD)
}
