/*
 * Formats a class as its simple name, or empty when it has none.
 */
package io.branch.sdk.workflows.discovery

import kotlin.reflect.KClass

private object TypeNameFormatter : (KClass<*>) -> CharSequence {
  override fun invoke(type: KClass<*>): CharSequence {
    return type.simpleName ?: ""
  }
}
