package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.ArgumentTypeChecker
import io.branch.workfloworchestration.core.ArgumentValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.collections.o_2
import kotlinx.coroutines.channels.h

/**
 * Adapts a two-argument suspend function (channel, argument value) to a list function,
 * checking the type of each list argument before the call.
 */
internal class ToFuncValueTwo(private val transform: suspend (h<*>, ArgumentValue) -> Any?) : suspend (List<Any?>) -> Any? {
    /**
     * Checks run argument by argument, registration before value. Entries past index 1 are
     * ignored.
     */
    override suspend fun invoke(args: List<Any?>): Any? {
        if (!ArgumentTypeChecker.supportedArgumentTypes.contains(h::class)) {
            throw UnsupportedArgumentTypeException(h::class)
        }
        val p0 = o_2.C0(0, args)
        // argumentTypeMismatch must not return normally, or p0 would not smart-cast to h<*> here.
        if (p0 !is h<*>) {
            ArgumentTypeChecker.argumentTypeMismatch(0, p0, h::class)
        }
        if (!ArgumentTypeChecker.supportedArgumentTypes.contains(ArgumentValue::class)) {
            throw UnsupportedArgumentTypeException(ArgumentValue::class)
        }
        val p1 = o_2.C0(1, args)
        // The same rule holds for p1 and ArgumentValue.
        if (p1 !is ArgumentValue) {
            ArgumentTypeChecker.argumentTypeMismatch(1, p1, ArgumentValue::class)
        }

        return transform(p0, p1)
    }
}
