/*
 * Builds Gson parameterized Types for generic classes and maps. It chooses between Gson's internal
 * type helper and TypeToken.getParameterized according to the Gson version found at runtime.
 */
package p.haeg.adapters

import com.google.gson.internal.`$Gson$Types`
import com.google.gson.internal.GsonBuildConfig
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal object GsonTypeFactory {
    private var gsonVersion: String? = null

    private fun isLegacyGson(): Boolean {
        if (gsonVersion == null) {
            // The version is read once and cached. If the lookup returns null, it is tried again
            // on every later call.
            gsonVersion = AdMarkupFetcher.getStaticFieldValue(GsonBuildConfig::class.java, "VERSION")
        }
        // Lexicographic comparison of the Gson version against 2.10.1
        return (gsonVersion
            ?: "") <= "2.10.1"
    }

    @JvmStatic
    fun <T, I> createParameterizedType(
        classDataStructure: Class<T>,
        valueClass: Class<I>,
    ): Type {
        // Both branches produce an ownerless type whose raw type is classDataStructure and whose
        // type arguments are the given classes in order.
        return if (isLegacyGson()) {
            `$Gson$Types`.newParameterizedTypeWithOwner(null, classDataStructure, valueClass)
        } else {
            val typeToken = TypeToken.getParameterized(classDataStructure, valueClass)
            typeToken.type
        }
    }

    @JvmStatic
    fun <T, K, V> createMapType(classDataStructure: Class<T>, keyClass: Class<K>, valueClass: Class<V>): Type {
        return if (isLegacyGson()) {
            `$Gson$Types`.newParameterizedTypeWithOwner(null, classDataStructure, keyClass, valueClass)
        } else {
            val typeToken = TypeToken.getParameterized(classDataStructure, keyClass, valueClass)
            typeToken.type
        }
    }
}
