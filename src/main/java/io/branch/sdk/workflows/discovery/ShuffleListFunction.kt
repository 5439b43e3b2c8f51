/*
 * Returns a shuffled copy of the collection given as the first workflow parameter, after checking
 * that Collection is a registered supported type and that the argument is one.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.WorkflowFunction
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import java.util.Collections
import kotlin.reflect.KClass

class ShuffleListFunction : WorkflowFunction {
    override suspend fun invoke(parameters: List<Any?>): Any {
        for (kClass in arrayOf<KClass<*>>(Collection::class)) {
            if (!TypeUtils.supportedTypes.contains(kClass)) {
                throw UnsupportedArgumentTypeException(kClass)
            }
        }
        val list = parameters.getOrNull(0)
        if (list !is Collection<*>) {
            TypeUtils.throwUnexpectedType(0, list, Collection::class)
        }
        // toMutableList copies, so the caller's collection keeps its order while
        // Collections.shuffle permutes the copy.
        return list.toMutableList().apply { Collections.shuffle(this) }
    }
}
