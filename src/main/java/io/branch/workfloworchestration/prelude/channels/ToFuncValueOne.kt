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
internal class ToFuncValueOne(private val transform: suspend (h<*>, ArgumentValue) -> Any?) : suspend (List<Any?>) -> Any? {
    /**
     * Arguments are checked in order, and each type's registration is checked before its value.
     * The first failing argument therefore decides the exception. Entries past index 1 are never
     * read.
     */
    override suspend fun invoke(args: List<Any?>): Any? {
        // An unregistered type fails with UnsupportedArgumentTypeException before any argument is
        // looked up.
        if (!ArgumentTypeChecker.supportedArgumentTypes.contains(h::class)) {
            throw UnsupportedArgumentTypeException(h::class)
        }
        val p0 = o_2.C0(0, args)
        // argumentTypeMismatch must not return normally. The smart cast of p0 to h<*> at the
        // transform call relies on that.
        if (p0 !is h<*>) {
            ArgumentTypeChecker.argumentTypeMismatch(0, p0, h::class)
        }
        if (!ArgumentTypeChecker.supportedArgumentTypes.contains(ArgumentValue::class)) {
            throw UnsupportedArgumentTypeException(ArgumentValue::class)
        }
        val p1 = o_2.C0(1, args)
        if (p1 !is ArgumentValue) {
            ArgumentTypeChecker.argumentTypeMismatch(1, p1, ArgumentValue::class)
        }

        // transform is reached only after both arguments have passed their checks.
        return transform(p0, p1)
    }
}
