/*
 * Carries the rejected KClass; message is built from it on every read.
 */
package io.branch.workfloworchestration.core

import kotlin.reflect.KClass

class UnsupportedArgumentTypeException(val type: KClass<*>) : Exception() {
    override val message: String
        get() = "$type is not supported function argument type"
}
