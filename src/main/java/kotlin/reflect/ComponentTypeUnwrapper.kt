/*
 * Exposes Class.getComponentType as a one-argument function reference, yielding an array class's
 * element type or null.
 */
package kotlin.reflect

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.functions.Function1

internal object ComponentTypeUnwrapper : FunctionReferenceImpl(1, Class::class.java, "getComponentType", "getComponentType()Ljava/lang/Class;", 0), Function1<Any?, Any?> {
    fun invoke(p0: Class<*>): Class<*>? = p0.componentType

    /**
     * Non-Class arguments throw ClassCastException at the cast.
     */
    override fun invoke(p1: Any?): Any? = invoke(p1 as Class<*>)
}
