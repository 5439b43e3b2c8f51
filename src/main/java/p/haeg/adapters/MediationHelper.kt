package p.haeg.adapters

import android.util.Patterns

/**
 * Finds the URLs an ad object carries: in a text itself, or in the strings held in its fields
 * down to the config's depth (ml / jsonMD).
 */
object MediationHelper {

    /** Every URL found, in the order found; empty when the source is null or holds none. */
    @JvmStatic
    fun getUrlsOrEmpty(source: Any?, depth: Int?): List<String> {
        val texts = when (source) {
            null -> emptyList()
            is String -> listOf(source)
            else -> ReflectionUtils.findAll(String::class.java, source, depth)
        }
        return texts.flatMap { ActivityUtils.extractUrls(it, Patterns.WEB_URL) }
    }

    /** Hands the ad's URL set to the callback; null when the ad holds no URL. */
    @JvmStatic
    fun attach(adRef: Any?, depth: Int?, callback: (Set<String>?) -> Unit) {
        callback(getUrlsOrEmpty(adRef, depth).toSet().ifEmpty { null })
    }
}
