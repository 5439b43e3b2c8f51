package p.haeg.adapters

import java.lang.ref.WeakReference
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * Finds an ad's markup text: the first string held in the ad object's fields, or in the lists,
 * maps and arrays they hold, within md levels, that contains the configured key. The lookup type
 * names the lookup, as in ReflectionUtils; a string found for a type and ad is remembered until
 * reset(). Also reads a class's static text fields (SDK versions).
 */
object AdMarkupFetcher {

    private val found = ConcurrentHashMap<Pair<Any, Int>, AdapterWrapper<String>>()
    private val foundSources = ConcurrentHashMap<Pair<Any, Int>, WeakReference<Any>>()

    @JvmStatic
    fun fetch(type: Any?, source: Any?, key: String?, md: Int?): AdapterWrapper<String>? {
        if (source == null || key.isNullOrEmpty()) return null
        val cacheKey = type?.takeIf { it != AdObjectType.UNCACHEABLE }?.let { it to System.identityHashCode(source) }
        cacheKey?.takeIf { foundSources[it]?.get() === source }?.let { found[it] }?.let { return it }
        val result = search(source, key, md ?: 0) ?: return null
        cacheKey?.let {
            found[it] = result
            foundSources[it] = WeakReference(source)
        }
        return result
    }

    /**
     * As fetch, but only a string at least minLength long counts; not remembered. The flag's meaning is
     * given nowhere, so it is not read.
     */
    @JvmStatic
    fun fetch(type: Any?, source: Any?, key: String?, flag: Boolean, minLength: Int?, md: Int?): AdapterWrapper<String>? =
        getStringOrEmpty(type, source, key, minLength, md).firstOrNull()

    /** The text of the class's static field, or null when it has none of that name. */
    @JvmStatic
    fun getVersionField(clazz: Class<*>, fieldName: String): String? = try {
        ReflectionUtils2.findField(clazz, fieldName)
            ?.takeIf { Modifier.isStatic(it.modifiers) }
            ?.get(null)
            ?.toString()
    } catch (e: Exception) {
        SdkLogger.logException(e)
        null
    }

    @JvmStatic
    fun getStaticFieldValue(clazz: Class<*>, fieldName: String): String? = getVersionField(clazz, fieldName)

    /** Forgets the strings found. */
    @JvmStatic
    fun reset() {
        found.clear()
        foundSources.clear()
    }

    /**
     * Every string under source, within md levels, that contains key and is at least minLength
     * long, in the order found; empty when there is none. Not remembered.
     */
    @JvmStatic
    fun getStringOrEmpty(source: Any?, key: String?, md: Int?): List<AdapterWrapper<String>> =
        getStringOrEmpty(null, source, key, null, md)

    @JvmStatic
    fun getStringOrEmpty(type: Any?, source: Any?, key: String?, minLength: Int?, md: Int?): List<AdapterWrapper<String>> {
        if (source == null || key.isNullOrEmpty()) return emptyList()
        val result = ArrayList<AdapterWrapper<String>>()
        walk(source, key, md ?: 0, minLength ?: 0) { result.add(it); false }
        return result
    }

    private fun search(source: Any, key: String, depth: Int): AdapterWrapper<String>? {
        var result: AdapterWrapper<String>? = null
        walk(source, key, depth, 0) { result = it; true }
        return result
    }

    // Visits the matching strings level by level until visit answers true.
    private fun walk(source: Any, key: String, depth: Int, minLength: Int, visit: (AdapterWrapper<String>) -> Boolean) {
        var level = listOf<Pair<Any, Any?>>(source to null)
        val seen = HashSet<Int>()
        for (d in 0..depth) {
            val next = ArrayList<Pair<Any, Any?>>()
            for ((candidate, owner) in level) {
                if (candidate is String) {
                    if (candidate.contains(key) && candidate.length >= minLength &&
                        visit(AdapterWrapper(candidate, owner))
                    ) return
                    continue
                }
                if (!seen.add(System.identityHashCode(candidate)) || d == depth) continue
                val children = when (candidate) {
                    is Map<*, *> -> candidate.values.filterNotNull()
                    is Collection<*> -> candidate.filterNotNull()
                    is Array<*> -> candidate.filterNotNull()
                    else -> AdJsonBuilder.fieldValues(candidate)
                }
                children.forEach { next.add(it to candidate) }
            }
            level = next
        }
    }
}
