/*
 * Passes a Collection and a Long to SearchHelper.ssml_scoreUsageTimes and returns its result to
 * the workflow.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
internal class PreludeFunction8(private val delegate: SearchHelper) {
    suspend operator fun invoke(args: List<Any?>): Any? {
        // The Collection cast does not check elements, so only the container type is verified and
        // elements of any type reach the delegate. The second argument must be a boxed Long, so an
        // Int there is rejected.
        if (!TypeUtils.supportedTypes.contains(Collection::class)) throw UnsupportedArgumentTypeException(Collection::class); val arg0 = (args.getOrNull(0) as? Collection<Any?>) ?: TypeUtils.throwUnexpectedType(0, args.getOrNull(0), Collection::class); if (!TypeUtils.supportedTypes.contains(Long::class)) throw UnsupportedArgumentTypeException(Long::class); val arg1 = (args.getOrNull(1) as? Long) ?: TypeUtils.throwUnexpectedType(1, args.getOrNull(1), Long::class); return delegate.ssml_scoreUsageTimes(arg0, arg1)
    }
}
