package p.haeg.adapters

/**
 * The field named [name] on this object, searched up to [depth] superclasses, when it holds a [T].
 */
internal fun <T> Any?.readField(name: String, depth: Int, type: Class<T>): T? =
    ReflectionUtils2.getField(this, name, depth, type)
