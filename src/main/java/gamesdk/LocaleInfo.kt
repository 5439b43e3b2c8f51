package gamesdk

import java.util.Locale

/** The locale, language, country, region and language tag that GamesSDK.initialize works out. */
object LocaleInfo {
    @JvmField
    var locale: Locale? = null

    @JvmField
    var language: String? = null

    @JvmField
    var country: String? = null

    @JvmField
    var region: String? = null

    @JvmField
    var languageTag: String? = null
}
