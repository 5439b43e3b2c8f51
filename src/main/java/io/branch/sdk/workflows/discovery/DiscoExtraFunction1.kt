/*
 * Builds a HashSet from the list given as the first argument, so duplicates collapse by equals and
 * order is not kept; for example, [a, b, a] gives {a, b}.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

suspend fun discoExtraFunction1(arguments: List<Any?>): Any? {
	// the workflow engine has to support the argument type
	arrayOf<KClass<*>>(List::class).forEach {
		if (!TypeUtils.supportedTypes.contains(it))
			throw UnsupportedArgumentTypeException(it)
	}
	val list = arguments.getOrNull(0)
	if (list !is List<*>)
		// The call returns Nothing, so a missing or non-list argument always throws here.
		TypeUtils.throwUnexpectedType(0, list, List::class)
	return HashSet(list)
}
