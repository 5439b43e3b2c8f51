/*
 * Asks SearchHelper.validateLinking about an optional pair of Strings, and returns false straight
 * away when the first one is absent.
 */
package io.branch.sdk.workflows.discovery

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
internal class PreludeFunction9(private val delegate: SearchHelper) {
    /**
     * Null or missing values are accepted here. When index 0 is null the delegate is never called
     * and false is returned, while a null index 1 is forwarded to validateLinking as null.
     */
    suspend operator fun invoke(args: List<Any?>): Any? {
        // Both arguments are optional strings; a present value of another type is rejected.
        if (!TypeUtils.supportedTypes.contains(String::class)) throw UnsupportedArgumentTypeException(String::class); val value0 = args.getOrNull(0); if (value0 != null && value0 !is String) TypeUtils.throwUnexpectedType(0, value0, String::class); val arg0 = value0 as String?; if (!TypeUtils.supportedTypes.contains(String::class)) throw UnsupportedArgumentTypeException(String::class); val value1 = args.getOrNull(1); if (value1 != null && value1 !is String) TypeUtils.throwUnexpectedType(1, value1, String::class); val arg1 = value1 as String?; return if (arg0 != null) delegate.validateLinking(arg0, arg1) else false
    }
}
