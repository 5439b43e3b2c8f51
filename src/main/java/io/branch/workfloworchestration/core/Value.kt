package io.branch.workfloworchestration.core

/**
 * A workflow function.
 * Args are provided positionally: arguments[0] is the first argument, etc.
 */
public typealias WorkflowFunction = suspend (arguments: List<Any?>) -> Any?

/**
 * Adapts a typed one-argument function to a positional [WorkflowFunction].
 */
public inline fun <reified A> toFuncValue(noinline function: suspend (A) -> Any?): WorkflowFunction =
    { arguments -> function(arguments[0] as A) }

/**
 * Adapts a typed two-argument function to a positional [WorkflowFunction].
 */
public inline fun <reified A, reified B> toFuncValue(noinline function: suspend (A, B) -> Any?): WorkflowFunction =
    { arguments -> function(arguments[0] as A, arguments[1] as B) }

/**
 * Adapts a typed three-argument function to a positional [WorkflowFunction].
 */
public inline fun <reified A, reified B, reified C> toFuncValue(
    noinline function: suspend (A, B, C) -> Any?
): WorkflowFunction =
    { arguments -> function(arguments[0] as A, arguments[1] as B, arguments[2] as C) }

/**
 * Same as toFuncValue. Argument count and types are checked only when the returned function is
 * called. Too few arguments throw IndexOutOfBoundsException, extra ones are ignored, and a value
 * of the wrong type fails the cast.
 */
public inline fun <reified A> wrapFuncValue(noinline function: suspend (A) -> Any?): WorkflowFunction =
    toFuncValue(function)

public inline fun <reified A, reified B> wrapFuncValue(noinline function: suspend (A, B) -> Any?): WorkflowFunction =
    toFuncValue(function)

public inline fun <reified A, reified B, reified C> wrapFuncValue(
    noinline function: suspend (A, B, C) -> Any?
): WorkflowFunction =
    toFuncValue(function)
