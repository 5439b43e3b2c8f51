package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

private suspend fun discoExtraFunction19(args: List<Any?>): Any? {
    if (List::class !in TypeUtils.supportedTypes) {
        throw UnsupportedArgumentTypeException(List::class)
    }
    val array = args.getOrNull(0)?.let { arg0 ->
        if (arg0 !is List<*>) {
            TypeUtils.throwUnexpectedType(0, arg0, List::class)
            throw NullPointerException()
        } else { 
            arg0
        }
    }
    // Required even when the list is null, because it is checked first.
    val key = args.getOrNull(1).let { arg1 ->
        if (FuncValue::class !in TypeUtils.supportedTypes) {
            throw UnsupportedArgumentTypeException(FuncValue::class)
        }
        if (arg1 !is FuncValue) {
            TypeUtils.throwUnexpectedType(1, arg1, FuncValue::class)
            throw NullPointerException()
        } else { 
            arg1
        }
    }

    // A null list returns null with no calls; otherwise key.func runs once per element in
    // order, and Unit is returned, even for an empty list.
    return array?.let {
        it.forEach { value ->
            key.func(listOf(value))
        }
        Unit
    }
}
