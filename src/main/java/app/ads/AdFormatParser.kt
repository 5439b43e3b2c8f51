/*
 * Converts a format name to s6_2 ignoring case: "app_open_ad" maps to APP_OPEN, and any other name
 * is upper-cased and passed to valueOf.
 */
package app.ads

import dramerex.s6_2
import java.util.Locale

class AdFormatParser {
  companion object {
    @JvmStatic
    fun parseAdFormat(supportedFallbackTypes: String): s6_2 =when (supportedFallbackTypes.lowercase(Locale.ROOT)) {
        "app_open_ad" ->s6_2.APP_OPEN
        else -> s6_2.valueOf(supportedFallbackTypes.uppercase(Locale.ROOT))
    }
}
}
