/*
 * Checks that the first argument is a DiscoveryCallback and the second a map. It then passes the
 * map to the callback, cast to QueryExecutor, through updateParameters, and returns null.
 */
package io.branch.sdk.workflows.discovery

import callback.DiscoveryCallback
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

suspend fun discoExtraFunction15(arguments: List<Any?>): Any? {
	val callback = arguments.getOrNull(0)
	if (callback !is DiscoveryCallback)
		TypeUtils.throwUnexpectedType(0, callback, DiscoveryCallback::class)

	arrayOf<KClass<*>>(Map::class).forEach {
		if (!TypeUtils.supportedTypes.contains(it))
			throw UnsupportedArgumentTypeException(it)
	}
	val parameterArgument = arguments.getOrNull(1)
	// Unlike the optional parameters in discoExtraFunction14, a null or missing map is rejected
	// here.
	if (parameterArgument !is Map<*, *>)
		TypeUtils.throwUnexpectedType(1, parameterArgument, Map::class)

	@Suppress("UNCHECKED_CAST")
	val parameters = parameterArgument as Map<String, Any>

	(callback as QueryExecutor).updateParameters(parameters)
	return null
}
