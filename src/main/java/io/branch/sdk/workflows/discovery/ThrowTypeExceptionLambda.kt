/*
 * Turns a class reference into its simple name, or empty text when unnamed.
 */
package io.branch.sdk.workflows.discovery

import kotlin.reflect.KClass

internal object ThrowTypeExceptionLambda : Function1<KClass<*>, CharSequence> {
    override fun invoke(it: KClass<*>): CharSequence = it.simpleName ?: ""
}
