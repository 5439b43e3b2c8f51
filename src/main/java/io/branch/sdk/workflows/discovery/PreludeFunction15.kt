/*
 * Builds an inclusive list of Long values between two Long arguments, with no delegate or other
 * state involved.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
internal class PreludeFunction15 {
    suspend operator fun invoke(args: List<Any?>): Any? {
        // Both bounds are included, so (2, 5) yields [2, 3, 4, 5]. If the first bound exceeds the
        // second, the range is empty and [] is returned. A boxed Int fails the Long cast and
        // throws.
        if (!TypeUtils.supportedTypes.contains(Long::class)) throw UnsupportedArgumentTypeException(Long::class); val arg0 = (args.getOrNull(0) as? Long) ?: TypeUtils.throwUnexpectedType(0, args.getOrNull(0), Long::class); if (!TypeUtils.supportedTypes.contains(Long::class)) throw UnsupportedArgumentTypeException(Long::class); val arg1 = (args.getOrNull(1) as? Long) ?: TypeUtils.throwUnexpectedType(1, args.getOrNull(1), Long::class); return (arg0..arg1).toList()
    }
}
