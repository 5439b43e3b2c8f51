package p.haeg.adapters

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds a JSON of an ad's inner values from a remote-config lookup (me, keys, md): each method
 * named in me is called, with no arguments, on the first object that has it (the source, or an
 * object its fields hold within md levels), and its result goes under the key at the same place in
 * keys (the method name when keys is shorter). JSON text, maps and lists become JSON. Null when
 * nothing was found. The lookup type names the lookup, as in ReflectionUtils; methods found are
 * remembered by class until reset().
 */
object AdJsonBuilder {

    private val methods = ConcurrentHashMap<Pair<Class<*>, String>, Method>()

    @JvmStatic
    fun build(source: Any?, me: List<String>?, keys: List<String>?, md: Int?): JSONObject? =
        build(null, source, me, keys, md)

    @JvmStatic
    fun build(type: Any?, source: Any?, me: List<String>?, keys: List<String>?, md: Int?): JSONObject? {
        if (source == null || me.isNullOrEmpty()) return null
        val json = JSONObject()
        me.forEachIndexed { index, name ->
            try {
                val owner = findOwner(source, name, md ?: 0) ?: return@forEachIndexed
                val value = methodOf(owner.javaClass, name)?.invoke(owner)
                json.put(keys?.getOrNull(index) ?: name, toJsonValue(value))
            } catch (e: Exception) {
                SdkLogger.logException(e)
            }
        }
        return if (json.length() > 0) json else null
    }

    /** Forgets the methods found. */
    @JvmStatic
    fun reset() {
        methods.clear()
    }

    internal fun findOwner(source: Any, name: String, depth: Int): Any? {
        var level = listOf(source)
        val seen = HashSet<Int>()
        for (d in 0..depth) {
            val next = ArrayList<Any>()
            for (candidate in level) {
                if (!seen.add(System.identityHashCode(candidate))) continue
                if (methodOf(candidate.javaClass, name) != null) return candidate
                if (d < depth) next.addAll(fieldValues(candidate))
            }
            level = next
        }
        return null
    }

    private fun methodOf(cls: Class<*>, name: String): Method? {
        methods[cls to name]?.let { return it }
        var current: Class<*>? = cls
        while (current != null && current != Any::class.java) {
            current.declaredMethods.firstOrNull { it.name == name && it.parameterTypes.isEmpty() }?.let {
                it.isAccessible = true
                methods[cls to name] = it
                return it
            }
            current = current.superclass
        }
        return null
    }

    /** The objects an object's own fields hold; framework and plain values are not walked into. */
    internal fun fieldValues(value: Any): List<Any> {
        val cls = value.javaClass
        if (cls.isPrimitive || cls.isArray || value is String || value is Number || value is Boolean ||
            cls.name.startsWith("java.") || cls.name.startsWith("android.") || cls.name.startsWith("kotlin.")
        ) return emptyList()
        val result = ArrayList<Any>()
        var current: Class<*>? = cls
        while (current != null && current != Any::class.java) {
            for (field in current.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.type.isPrimitive) continue
                try {
                    field.isAccessible = true
                    field.get(value)?.let { result.add(it) }
                } catch (e: Exception) {
                    // an unreadable field is skipped
                }
            }
            current = current.superclass
        }
        return result
    }

    private fun toJsonValue(value: Any?): Any? = when (value) {
        null -> JSONObject.NULL
        is JSONObject, is JSONArray, is Number, is Boolean -> value
        is String -> {
            val text = value.trim()
            try {
                when {
                    text.startsWith("{") -> JSONObject(text)
                    text.startsWith("[") -> JSONArray(text)
                    else -> value
                }
            } catch (e: Exception) {
                value
            }
        }
        is Map<*, *> -> JSONObject(value)
        is Collection<*> -> JSONArray(value)
        else -> value.toString()
    }
}
