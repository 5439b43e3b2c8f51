/*
 * Function object returning an array class's element type, or null for non-arrays.
 */
package kotlin.reflect

private object ComponentTypeUnwrap : (Class<*>) -> Class<*>? {
    override fun invoke(clazz: Class<*>): Class<*>? = clazz.componentType
}
