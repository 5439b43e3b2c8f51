/*
 * Turns a loosely typed map, such as decoded JSON, into one image case: a url with an optional
 * icon fallback, a large image with aspect ratio, an app icon, a shortcut icon or none.
 * ImageFactory.fromMap picks the case, and parseAppIcon and parseShortcutIcon serve both as its
 * fallback builders and as its last resorts.
 */
package io.branch.sdk.workflows.discovery

import kotlinx.serialization.Serializable

@Serializable
sealed class PseudoImage {
    companion object {
        const val defaultId = 0
    }

    object NoImage : PseudoImage()

    data class ShortcutIcon(val packageName: String, val usedId: Long, val id: String) : PseudoImage()

    data class AppIcon(
        val packageName: String,
        val usedId: Long,
        val activityClassName: String?,
    ) : PseudoImage()

    data class Url(
        val url: String,
        val resultType: String,
        val fallback: PseudoImage?,
        val extraParams: Map<String, String>,
    ) : PseudoImage()

    data class LargeImage(
        val url: Url,
        val aspectRatio: Float,
    ) : PseudoImage()

    object ImageFactory {

        @Suppress("UNCHECKED_CAST")
        fun fromMap(imageMap: Map<String, Any?>): PseudoImage {
            val urlMap = imageMap["url"] as Map<String, Any?>?

            if (urlMap != null) {
                val url = urlMap["url"] as String
                val resultType = urlMap["resultType"] as String
                // An app icon is preferred over a shortcut icon as what to show if the url cannot
                // be used.
                val fallback = parseAppIcon(imageMap) ?: parseShortcutIcon(imageMap)
                val extraParams = (urlMap["params"] as? Map<String, Any?>)?.let { map -> toStringMap(map) } ?: emptyMap()

                // An empty url skips to the largeUrl and icon checks, discarding the fallback
                // built above.
                if (url.isNotEmpty()) {
                    return Url(url, resultType, fallback, extraParams)
                }
            }
            val largeUrlMap = imageMap["largeUrl"] as Map<String, Any?>?
            if (largeUrlMap != null) {
                // Must be a Double, e.g. 1.5 for an image half again as wide as tall; it is stored
                // as Float.
                val aspectRatio = largeUrlMap["width_to_height_ratio"] as Double
                val url = largeUrlMap["url"] as String
                val resultType = largeUrlMap["resultType"] as String
                val extraParams = (largeUrlMap["params"] as? Map<String, Any?>)?.let { map -> toStringMap(map) } ?: emptyMap()
                return LargeImage(Url(url, resultType, null, extraParams), aspectRatio.toFloat())
            }
            return parseAppIcon(imageMap) ?: parseShortcutIcon(imageMap) ?: NoImage
        }

        // Image request params go into the url as text, so each value is taken as its string form.
        private fun toStringMap(map: Map<String, Any?>): Map<String, String> = map.mapValues { it.value.toString() }

        @Suppress("UNCHECKED_CAST")
        fun parseAppIcon(imageMap: Map<String, Any?>): AppIcon? {
            return (imageMap["appIcon"] as Map<String, Any?>?)?.let { details ->
                AppIcon(
                    details["packageName"] as String,
                    details["userId"] as Long,
                    details["activityClassName"] as String?
                )
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun parseShortcutIcon(imageMap: Map<String, Any?>): ShortcutIcon? {
            return (imageMap["shortcutIcon"] as Map<String, Any?>?)?.let { details ->
                ShortcutIcon(
                    details["packageName"] as String,
                    details["userId"] as Long,
                    details["id"] as String
                )
            }
        }
    }
}
