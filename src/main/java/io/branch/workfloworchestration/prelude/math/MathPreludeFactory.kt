package io.branch.workfloworchestration.prelude.math

import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import kotlin.math.E
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.acosh
import kotlin.math.asin
import kotlin.math.asinh
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.atanh
import kotlin.math.cos
import kotlin.math.cosh
import kotlin.math.sin
import kotlin.math.sinh
import kotlin.math.sqrt
import kotlin.math.tan
import kotlin.math.tanh
import kotlin.reflect.KFunction1
import kotlin.reflect.KFunction2

/**
 * Builds the math prelude as a name-to-value map, mixing plain constants with callable entries,
 * hence the Any value type.
 */
object MathPreludeFactory {

    @JvmStatic
    fun createFunctions(): Map<String, Any> {
        // A new map is built on each call, so separate callers never share entries.
        val functions = mutableMapOf<String, Any>()

        // Constants are stored as raw Double values, not as callables.
        functions["PI"] = PI
        functions["E"] = E

        functions["log"] = logBase
        functions["ln"] = ln
        functions["log2"] = log2
        functions["log10"] = log10

        functions["min"] = min
        functions["max"] = max

        functions["pow"] = power
        functions["sqrt"] = FuncValue { args ->
            // Number must be an accepted argument type before any argument is read.
            if (Number::class !in supportedTypes) {
                throw UnsupportedArgumentTypeException(Number::class)
            }
            // getOrNull turns a missing argument into null, which then fails the Number check
            // instead of raising an index error.
            val x = args.getOrNull(0)
            // throwUnexpectedType must never return, since the smart cast to Number below depends
            // on it.
            if (x !is Number) throwUnexpectedType(0, x, Number::class)
            checkSupportedNumbers(x)
            // Any Number is widened to Double, so an Int argument of 9 yields 3.0.
            sqrt(x.toDouble())
        }

        functions["floor"] = floor
        functions["ceil"] = ceil
        functions["round"] = round

        functions["abs"] = abs

        // Function references are used so their name property can supply the map key, for example
        // ::sin becomes "sin".
        val baseDoubleList = listOf<KFunction1<Double, Double>>(
            ::sin, ::asin, ::sinh, ::asinh,
            ::cos, ::acos, ::cosh, ::acosh,
            ::tan, ::atan, ::tanh, ::atanh
        )
        // Each wrapper applies the same checks as sqrt before calling its referenced function; a
        // key equal to an earlier one would overwrite it.
        functions.putAll(baseDoubleList.map { function ->
            function.name to FuncValue { args ->
                if (Number::class !in supportedTypes) {
                    throw UnsupportedArgumentTypeException(Number::class)
                }
                val x = args.getOrNull(0)
                if (x !is Number) throwUnexpectedType(0, x, Number::class)
                checkSupportedNumbers(x)
                function(x.toDouble())
            }
        })

        // Two-argument functions get their own list because they need a KFunction2 wrapper.
        val returnsDouble = listOf<KFunction2<Double, Double, Double>>(::atan2)

        functions.putAll(returnsDouble.map { function ->
            function.name to FuncValue { args ->
                if (Number::class !in supportedTypes) {
                    throw UnsupportedArgumentTypeException(Number::class)
                }
                val x = args.getOrNull(0)
                if (x !is Number) throwUnexpectedType(0, x, Number::class)
                if (Number::class !in supportedTypes) {
                    throw UnsupportedArgumentTypeException(Number::class)
                }
                val y = args.getOrNull(1)
                // Index 1 is passed so the error names the second argument.
                if (y !is Number) throwUnexpectedType(1, y, Number::class)
                checkSupportedNumbers(x, y)
                // Argument 0 goes to the first parameter, so args 1 and 0 give atan2(1.0, 0.0),
                // which is PI / 2.
                function(x.toDouble(), y.toDouble())
            }
        })

        return functions
    }
}
