/*
 * Checks the callback, view number, query string and optional parameter map in order, throwing on
 * the first bad argument. It then drives the callback as a QueryExecutor. A Long view number runs
 * the query on that one view and then adds any parameters to it. A list runs the query on each
 * listed view. The return value is always null.
 */
package io.branch.sdk.workflows.discovery

import callback.DiscoveryCallback
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

suspend fun discoExtraFunction14(arguments: List<Any?>): Any? {
	val callback = arguments.getOrNull(0)
	if (callback !is DiscoveryCallback)
		TypeUtils.throwUnexpectedType(0, callback, DiscoveryCallback::class)

	arrayOf<KClass<*>>(Any::class).forEach {
		if (!TypeUtils.supportedTypes.contains(it))
			throw UnsupportedArgumentTypeException(it)
	}
	val viewNumber = arguments.getOrNull(1)
	// Only null is rejected here; the when below decides which non-null types are accepted.
	if (viewNumber == null)
		TypeUtils.throwUnexpectedType(1, viewNumber, Any::class)

	arrayOf<KClass<*>>(String::class).forEach {
		if (!TypeUtils.supportedTypes.contains(it))
			throw UnsupportedArgumentTypeException(it)
	}
	val query = arguments.getOrNull(2)
	if (query !is String)
		TypeUtils.throwUnexpectedType(2, query, String::class)

	arrayOf<KClass<*>>(Map::class).forEach {
		if (!TypeUtils.supportedTypes.contains(it))
			throw UnsupportedArgumentTypeException(it)
	}
	// the parameters are optional
	val parameterArgument = arguments.getOrNull(3)
	// A null or missing argument passes; anything else must be a map.
	if (parameterArgument != null && parameterArgument !is Map<*, *>)
		TypeUtils.throwUnexpectedType(3, parameterArgument, Map::class)
	@Suppress("UNCHECKED_CAST")
	val parameters = parameterArgument as Map<String, Any>?

	when (viewNumber) {
		is Long -> {
			// The callback must implement QueryExecutor too, or this cast throws
			// ClassCastException.
			val executor = callback as QueryExecutor
			// Long to Int keeps only the low 32 bits, so views beyond the Int range wrap around.
			executor.execute(viewNumber.toInt(), query)
			if (parameters != null)
				executor.addParameters(viewNumber.toInt(), parameters)
		}
		is List<*> -> {
			arrayOf<KClass<*>>(List::class).forEach {
				if (!TypeUtils.supportedTypes.contains(it))
					throw UnsupportedArgumentTypeException(it)
			}
			@Suppress("UNCHECKED_CAST")
			val values = viewNumber as Iterable<Number>
			// Each element goes through Long to Int, so 2.7 becomes view 2; a non-number element
			// throws ClassCastException.
			for (value in values)
				(callback as QueryExecutor).execute(value.toLong().toInt(), query)
		}
		else -> {
			// Reached for any other non-null type, such as a String or Double view number.
			val expectedTypes = setOf(Long::class, List::class)
			throw IllegalArgumentException(
				"unexpected type(${viewNumber::class.simpleName ?: "null"}) received for argument(1): $viewNumber" +
					" : expected type one of " + expectedTypes.joinToString { it.simpleName ?: "null" }
			)
		}
	}
	return null
}
