/*
 * Wraps TextNormalizer.normalize as a workflow function: after confirming the needed types are in
 * TypeUtils.supportedTypes, it takes an optional string and a truthiness flag from the parameters
 * and returns what normalize produces.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.WorkflowFunction
import io.branch.sdk.workflows.discovery.normalizer.TextNormalizer.normalize
import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import kotlin.reflect.KClass

class NormalizerFunction : WorkflowFunction {
    override suspend fun invoke(parameters: List<Any?>): Any? {
        for (kClass in arrayOf<KClass<*>>(String::class)) {
            if (!TypeUtils.supportedTypes.contains(kClass)) {
                throw UnsupportedArgumentTypeException(kClass)
            }
        }
        val str = parameters.getOrNull(0)
        // A null or missing input passes through to normalize as null; any other non-String value
        // goes to throwUnexpectedType.
        if (str != null && str !is String) {
            TypeUtils.throwUnexpectedType(0, str, String::class)
        }
        for (kClass in arrayOf<KClass<*>>(Any::class)) {
            if (!TypeUtils.supportedTypes.contains(kClass)) {
                throw UnsupportedArgumentTypeException(kClass)
            }
        }
        // getOrNull also yields null for an explicit null, so that case defaults to true as well.
        val flagValue = parameters.getOrNull(1)
        // A missing second argument counts as true
        val excludeAlphabetic = if (flagValue != null) TypeUtils.isTruthy(flagValue) else true
        return normalize(str as String?, excludeAlphabetic)
    }
}
