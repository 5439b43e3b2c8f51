package p.haeg.adapters

import android.app.Activity
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.ArrayDeque
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Finds objects of a given class inside an ad object by walking its fields, breadth first, down
 * to a maximum depth: the ad network's view, web view, listener or data object that the
 * adapters inspect. Arrays, collections and map values are walked like fields. Framework
 * objects (java.*, android.*, kotlin.*) are not walked into, but can still be found.
 *
 * The first argument of the keyed lookups names the object being looked for (an AdObjectType
 * or another key). A found object is remembered under that key for the same
 * source until reset(). The depth arguments come from the remote config and may be missing; a
 * missing or negative depth searches the source's own fields only. A deep search (the player
 * config's flag) walks into framework objects too.
 */
object ReflectionUtils {

    /** Receives the object a lookup found; it is not called when nothing was found. */
    fun interface OnFound<T> {
        fun onFound(found: T)
    }

    /** An object found under a network name: a mediation adapter or its holder. */
    class AdapterHolder(val value: Any) {
        val adapter: Any get() = value
        val target: Any get() = value
        fun getObject(): Any = value
        fun getInstance(): Any = value
    }

    /** A found object together with the object whose field held it. */
    class OwnedObject<O, T>(private val ownerObject: O?, val value: T) {
        val adapter: O? get() = ownerObject
        fun getOwner(): O? = ownerObject
    }

    private class Node(val value: Any, val owner: Any?, val depth: Int)

    private data class CacheKey(val key: Any, val sourceId: Int)

    private val found = ConcurrentHashMap<CacheKey, Any>()
    private val fieldCache = ConcurrentHashMap<Class<*>, List<Field>>()
    private val deepFieldCache = ConcurrentHashMap<Class<*>, List<Field>>()

    /** Forgets every remembered object. */
    @JvmStatic
    fun reset() {
        found.clear()
    }

    // ------------------------------------------------------------------ the search

    private fun isFramework(cls: Class<*>): Boolean {
        val name = cls.name
        return cls.isPrimitive || name.startsWith("java.") || name.startsWith("javax.") ||
            name.startsWith("android.") || name.startsWith("kotlin.") || name.startsWith("dalvik.")
    }

    private fun fieldsOf(cls: Class<*>, deep: Boolean = false): List<Field> = (if (deep) deepFieldCache else fieldCache).getOrPut(cls) {
        val fields = ArrayList<Field>()
        var c: Class<*>? = cls
        while (c != null && (deep || !isFramework(c))) {
            for (f in c.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || f.type.isPrimitive) continue
                try {
                    f.isAccessible = true
                    fields.add(f)
                } catch (e: Exception) {
                    // Fields the runtime refuses to open are skipped.
                }
            }
            c = c.superclass
        }
        fields
    }

    private fun children(value: Any, deep: Boolean): List<Any?> = when (value) {
        is Array<*> -> value.asList()
        is Collection<*> -> ArrayList(value)
        is Map<*, *> -> ArrayList(value.values)
        else -> if (!deep && isFramework(value.javaClass)) emptyList() else fieldsOf(value.javaClass, deep).map {
            try {
                it.get(value)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Walks the object graph under source and hands every object found within depth levels,
     * with the object that held it, to visit; stops when visit returns true.
     */
    private fun walk(source: Any?, depth: Int?, skip: Array<out Class<*>>?, deep: Boolean = false, visit: (Any, Any?) -> Boolean) {
        if (source == null) return
        val maxDepth = if (depth == null || depth < 0) 0 else depth
        val seen = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        val queue = ArrayDeque<Node>()
        seen.add(source)
        queue.add(Node(source, null, 0))
        while (queue.isNotEmpty()) {
            val node = queue.poll()!!
            for (child in children(node.value, deep)) {
                if (child == null || !seen.add(child)) continue
                if (skip != null && skip.any { it.isInstance(child) }) continue
                if (visit(child, node.value)) return
                if (node.depth < maxDepth) queue.add(Node(child, node.value, node.depth + 1))
            }
        }
    }

    private fun <T> first(cls: Class<T>, source: Any?, depth: Int?, skip: Array<out Class<*>>? = null, deep: Boolean = false): OwnedObject<Any, T>? {
        var result: OwnedObject<Any, T>? = null
        walk(source, depth, skip, deep) { value, owner ->
            if (cls.isInstance(value)) {
                result = OwnedObject(owner, cls.cast(value)!!)
                true
            } else false
        }
        return result
    }

    private fun <T> all(cls: Class<T>, source: Any?, depth: Int?): List<T> {
        val result = ArrayList<T>()
        walk(source, depth, null) { value, _ ->
            if (cls.isInstance(value)) result.add(cls.cast(value)!!)
            false
        }
        return result
    }

    private fun <T> keyed(key: Any?, cls: Class<T>, source: Any?, depth: Int?, deep: Boolean = false): T? {
        if (source == null) return null
        val cacheKey = if (key != null && key != AdObjectType.UNCACHEABLE) CacheKey(key, System.identityHashCode(source)) else null
        if (cacheKey != null) {
            val cached = found[cacheKey]
            if (cached != null && cls.isInstance(cached)) return cls.cast(cached)
        }
        val value = first(cls, source, depth, deep = deep)?.value ?: return null
        if (cacheKey != null) found[cacheKey] = value as Any
        return value
    }

    private fun <T> keyed(key: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>?): T? {
        val value = keyed(key, cls, source, depth)
        if (value != null) callback?.onFound(value)
        return value
    }

    /** The first object under source whose class name contains name, ignoring case. */
    private fun byName(source: Any?, name: String, depth: Int?): AdapterHolder? {
        var result: AdapterHolder? = null
        walk(source, depth, null) { value, _ ->
            if (value.javaClass.name.contains(name, ignoreCase = true)) {
                result = AdapterHolder(value)
                true
            } else false
        }
        return result
    }

    // ------------------------------------------------------------------ plain lookups: (class, source, depth)

    @JvmStatic fun <T> findInstance(cls: Class<T>, source: Any?, depth: Int?): T? = first(cls, source, depth)?.value
    @JvmStatic fun <T> findInstanceOf(cls: Class<T>, source: Any?, depth: Int?): T? = findInstance(cls, source, depth)
    @JvmStatic fun <T> findObject(cls: Class<T>, source: Any?, depth: Int?): T? = findInstance(cls, source, depth)
    @JvmStatic fun <T> findObjectOfClass(cls: Class<T>, source: Any?, depth: Int?): T? = findInstance(cls, source, depth)
    @JvmStatic fun <T> findObjectOfType(type: Class<T>, source: Any?, requestCode: Int?): T? = findInstance(type, source, requestCode)
    @JvmStatic fun <T> findByType(cls: Class<T>, source: Any?, depth: Int?): T? = findInstance(cls, source, depth)
    @JvmStatic fun <T> findFieldByClass(cls: Class<T>, source: Any?, depth: Int?): T? = findInstance(cls, source, depth)
    @JvmStatic fun <T> findFieldOfType(cls: Class<T>, source: Any?, depth: Int?): T? = findInstance(cls, source, depth)
    @JvmStatic fun <T> findFieldValue(cls: Class<T>, source: Any?, depth: Int?): T? = findInstance(cls, source, depth)
    @JvmStatic fun <T> findInActivity(cls: Class<T>, activity: Activity?, depth: Int?): T? = findInstance(cls, activity, depth)
    @JvmStatic fun <T> getValue(cls: Class<T>, source: Any?, depth: Int?): T? = findInstance(cls, source, depth)
    @JvmStatic fun <T> resolveInstance(cls: Class<T>, source: Any?, depth: Int?): T? = findInstance(cls, source, depth)
    @JvmStatic fun <T> invokeMethod(cls: Class<T>, source: Any?, depth: Int?): T? = findInstance(cls, source, depth)
    @JvmStatic fun <T> getReflection(cls: Class<T>, source: Any?, depth: Int?): T? = findInstance(cls, source, depth)

    @JvmStatic
    fun <T> withFieldOfType(cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? {
        val value = findInstance(cls, source, depth)
        if (value != null) callback.onFound(value)
        return value
    }

    @JvmStatic fun <T> findObjectAsync(cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = withFieldOfType(cls, source, depth, callback)
    @JvmStatic fun <T> findViewByClass(cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = withFieldOfType(cls, source, depth, callback)

    // ------------------------------------------------------------------ every match

    @JvmStatic fun <T> findAllByType(cls: Class<T>, source: Any?, depth: Int?): List<T> = all(cls, source, depth)
    @JvmStatic fun <T> findAll(cls: Class<T>, source: Any?, depth: Int?): List<T> = all(cls, source, depth)
    @JvmStatic fun <T> findObjects(cls: Class<T>, source: Any?, depth: Int?): List<T> = all(cls, source, depth)
    @JvmStatic fun <T> findFieldsOfType(cls: Class<T>, source: Any?, depth: Int?): List<T> = all(cls, source, depth)
    @JvmStatic fun <T> getObjectsOrEmpty(cls: Class<T>, source: Any?, depth: Int?): List<T> = all(cls, source, depth)

    /** Every match is handed to mapListener; returns them all. */
    @JvmStatic
    fun <T> findObjects(adObjectType: Any?, className: Class<T>, adObject: Any?, methodName: Int?, mapListener: OnFound<T>): List<T> {
        val list = all(className, adObject, methodName)
        for (value in list) mapListener.onFound(value)
        return list
    }

    // ------------------------------------------------------------------ keyed lookups: (key, class, source, depth)

    @JvmStatic fun <T> findObject(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> findObject(type: Any?, cls: Class<T>, source: Any?, depth: Int?, deepSearch: Boolean): T? = keyed(type, cls, source, depth, deepSearch)
    @JvmStatic fun <T> findInstance(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> findKeyedInstance(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> findTypedInstance(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> findField(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> findFieldByKey(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> findFieldValue(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> findInObject(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> getFieldObject(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> getFieldValue(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> getObject(type: Any?, cls: Class<T>, target: Any?, deepLevelOrNull: Int?): T? = keyed(type, cls, target, deepLevelOrNull)
    @JvmStatic fun <T> getReflection(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> newInstance(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> createInstance(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> createAdObject(type: Any?, cls: Class<T>, source: Any?, parameterCount: Int?): T? = keyed(type, cls, source, parameterCount)
    @JvmStatic fun <T> extract(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> extractObject(objectType: Any?, returnType: Class<T>, key: Any?, methodsToInvoke: Int?): T? = keyed(objectType, returnType, key, methodsToInvoke)
    @JvmStatic fun <T> extractPlayerData(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> resolve(type: Any?, cls: Class<T>, source: Any?, depth: Int?): T? = keyed(type, cls, source, depth)
    @JvmStatic fun <T> findAdObject(type: Any?, clazz: Class<T>, source: Any?, requestCode: Int?): T? = keyed(type, clazz, source, requestCode)

    /** As findInstance, but objects of the skipped classes are neither matched nor walked into. */
    @JvmStatic
    fun <T> findTypedInstanceSkipping(type: Any?, cls: Class<T>, source: Any?, skip: Array<out Class<*>>, depth: Int?): T? =
        first(cls, source, depth, skip)?.value

    /** The found object with the object whose field held it. */
    @JvmStatic
    fun <O, T> findObjectWithOwner(type: Any?, cls: Class<T>, source: Any?, depth: Int?): OwnedObject<O, T>? {
        val match = first(cls, source, depth) ?: return null
        @Suppress("UNCHECKED_CAST")
        return OwnedObject(match.getOwner() as O?, match.value)
    }

    @JvmStatic
    fun <T> getAdapterWrapper(type: Any?, cls: Class<T>, source: Any?, depth: Int?): OwnedObject<Any, T>? =
        findObjectWithOwner(type, cls, source, depth)

    // ------------------------------------------------------------------ keyed lookups with a callback

    @JvmStatic fun <T> findField(type: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = keyed(type, cls, source, depth, callback)
    @JvmStatic fun <T> findView(type: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = keyed(type, cls, source, depth, callback)
    @JvmStatic fun <T> findByClass(type: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = keyed(type, cls, source, depth, callback)
    @JvmStatic fun <T> bindCallback(type: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = keyed(type, cls, source, depth, callback)
    @JvmStatic fun <T> searchFor(type: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = keyed(type, cls, source, depth, callback)
    @JvmStatic fun <T> searchForObject(type: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = keyed(type, cls, source, depth, callback)
    @JvmStatic fun <T> setWebViewListener(type: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = keyed(type, cls, source, depth, callback)
    @JvmStatic fun <T> invoke(type: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = keyed(type, cls, source, depth, callback)
    @JvmStatic fun <T> invokeWebView(type: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = keyed(type, cls, source, depth, callback)
    @JvmStatic fun <T> invokeWithListener(type: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = keyed(type, cls, source, depth, callback)
    @JvmStatic fun <T> observeAdObject(type: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = keyed(type, cls, source, depth, callback)
    @JvmStatic fun <T> observeField(type: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: OnFound<T>): T? = keyed(type, cls, source, depth, callback)
    @JvmStatic fun <T> castAndInvoke(type: Any?, cls: Class<T>, value: Any?, origin: Int?, callback: OnFound<T>): T? = keyed(type, cls, value, origin, callback)
    @JvmStatic fun <T> findInstance(type: Any?, cls: Class<T>, source: Any?, depth: Int?, callback: ResponseCallback<in T>): T? = keyed(type, cls, source, depth) { callback.onResponse(it) }

    @JvmStatic
    fun <T> findObjectWithCallback(type: Any?, clazz: Class<T>, target: Any?, methodModel: Int?, callback: OnFound<T>): T? =
        keyed(type, clazz, target, methodModel, callback)

    @JvmStatic
    fun <T> invokeMethod(methodType: Any?, clazz: Class<T>, obj: Any?, methodName: Int?, onObfuscatedDataExtracted: OnFound<T>): T? =
        keyed(methodType, clazz, obj, methodName, onObfuscatedDataExtracted)

    // ------------------------------------------------------------------ lookups by network name

    @JvmStatic fun findAdapter(source: Any?, networkName: String, depth: Int?): AdapterHolder? = byName(source, networkName, depth)
    @JvmStatic fun findAdapterByName(source: Any?, networkName: String, depth: Int?): AdapterHolder? = byName(source, networkName, depth)
    @JvmStatic fun findByName(source: Any?, networkName: String, depth: Int?): AdapterHolder? = byName(source, networkName, depth)
    @JvmStatic fun getAdapterWrapper(source: Any?, networkName: String, depth: Int?): AdapterHolder? = byName(source, networkName, depth)
    @JvmStatic fun wrapAdapter(source: Any?, networkName: String, depth: Int?): AdapterHolder? = byName(source, networkName, depth)
    @JvmStatic fun getReflection(source: Any?, networkName: String, depth: Int?): AdapterHolder? = byName(source, networkName, depth)

    /** The object found under the network name itself, for callers that take its type. */
    @JvmStatic
    fun <T> findAdapterWrapper(source: Any?, networkName: String, depth: Int?): T? {
        @Suppress("UNCHECKED_CAST")
        return byName(source, networkName, depth)?.value as T?
    }
}
