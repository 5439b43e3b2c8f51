/*
 * Gives the adapters shared helpers for reading nested org.json trees, and failure handling that
 * logs through SdkLogger instead of throwing. The two recursive searches check the current
 * object's own keys before descending and stop at the first match. So a key at the top wins over
 * nested copies, and among nested ones the object's key iteration order decides.
 */
@file:JvmName("JsonUtilsKt")

package p.haeg.adapters

import kotlinx.coroutines.CoroutineExceptionHandler
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLDecoder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// Swallows uncaught coroutine exceptions without any handling
internal val exceptionHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler){
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
// The same search, called on the object.
@JvmName("findValueByKeyOn")
internal fun <T> JSONObject?.findValueByKey(targetKey: String): T? = findValueByKey<T>(this, targetKey)

/**
 * Recurses depth-first into nested objects and into objects inside arrays, returning the first
 * hit; an empty key or null obj gives null. Example: {"a":[{"k":"v"}]} with "k" gives "v".
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> findValueByKey(obj: JSONObject?, targetKey: String): T? {
    if (targetKey.isEmpty()) return null
    if (obj == null) return null

    if (obj.has(targetKey)) {
        return obj.get(targetKey) as? T
    }

    for (key in obj.keys()) {
        val value = obj.get(key)
        when (value) {
            is JSONObject -> {
                findValueByKey<T>(value, targetKey)?.let { return it }
            }
            is JSONArray -> {
                for (i in 0 until value.length()) {
                    val item = value.get(i)
                    if (item is JSONObject) {
                        findValueByKey<T>(item, targetKey)?.let { return it }
                    }
                }
            }
        }
    }
    return null
}
internal fun splitString(strData: String): List<String> {
    return listOf(strData)
}
internal fun toList(vararg listOfStrings: String): List<String> {
    return listOf(*listOfStrings)
}
/**
 * Same search as findValueByKey, but returns the object holding the key rather than its value, and
 * uses opt so a lookup never throws.
 */
fun findObjectWithKey(obj: JSONObject?, key: String?): JSONObject? {
    if (obj == null || key == null) return null
    if (obj.has(key)) return obj
    val keys: Iterator<String> = obj.keys()
    while (keys.hasNext()) {
        val value = obj.opt(keys.next())

        if (value is JSONObject) {
            val result = findObjectWithKey(value, key)
            if (result != null) return result
        } else if (value is JSONArray) {
            for (i in 0 until value.length()) {
                val item = value.opt(i)
                if (item is JSONObject) {
                    val result = findObjectWithKey(item, key)
                    if (result != null) return result
                }
            }
        }
    }

    return null
}
/**
 * Plus signs become %2B before decoding so they survive as plus signs: "a+b%20c" gives "a+b c".
 * Text with no % or + is returned as is, and a malformed escape is logged and the input returned.
 */
fun String?.urlDecodeIfNeeded(): String? {
    this ?: return null
    val looksEncoded = '%' in this || '+' in this
    if (!looksEncoded) return this
    return try {
        val fixed = this.replace("+", "%2B")
        URLDecoder.decode(fixed, "UTF-8")
    } catch (e: Exception) {
        SdkLogger.logException(e)
        this
    }
}

// Runs the block, logging any failure and returning null in that case
fun <R> runCatchingSafe(block: () -> R): R? = runCatching(block)
    .onFailure { e->
        SdkLogger.logException(e)
    }.getOrNull()
